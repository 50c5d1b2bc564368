package com.app.foodmandu.feature.offersOnShake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Handler
import com.app.foodmandu.util.Util
import java.util.Locale

/**
 * Reads accelerometer samples and triggers the shake flow on the activity once enough of a short
 * window is shaking.
 */
class ShakeDetector(private val activity: OffersOnDeviceShakeActivity) : SensorEventListener {
    interface Listener

    // A shake needs at least 3/4 of the samples in the window to be accelerating.
    private val sampleQueue = SampleQueue()

    var sensor: Sensor? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // ignore
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Squared magnitude is compared with 169, that is 13 m/s², which avoids a square root;
        // gravity alone is about 9.8.
        val isShaking = (event.values[0] * event.values[0]
                + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]).toDouble() > 169

        // Sensor timestamps are in nanoseconds, matching the window constants.
        val now = event.timestamp
        sampleQueue.add(now, isShaking)

        if (sampleQueue.isShaking()) {
            // Clearing after a shake means the next one needs a fresh window of samples.
            sampleQueue.clear()
            activity.apply {
                if (!isShakeHandled){
                    isShakeHandled = true
                    // A claim is attempted only when the prize is not a try again value.
                    val isLoginned = (prize.trim().uppercase(Locale.getDefault()) != "TRYAGAIN" && prize.trim().uppercase(Locale.getDefault()) != "TRY AGAIN")
                    if (isLoginned) {
                        // A user who is not logged in is marked lost without a claim call.
                        if (!Util.isLogin(this)) {
                            isLost = true
                        } else {
                            shakeService.shakeClaim(
                                this,
                                coupon = code,
                                requestCallback = ShakeCallApiCallback(this),
                            )
                        }
                    }
                    // Play the shake animation
                    binding?.webViewFestOnShake?.playAnimation()

                    val handler by lazy { Handler() }
                    // The posted task is empty, so this delay has no effect.
                    handler.postDelayed({ }, 2_860)
                }
            }
        }
    }

    /** Data point in our shake queue. */
    class Sample {
        var timestamp: Long = 0
        var isAbove = false

        /** The next sample in the free list or backing queue. */
        var next: Sample? = null
    }

    /** Queue of samples. Acts as a stack for the free list, and a queue for the sample data. */
    private class SampleQueue {
        /** Pool of samples available for recycling, to minimize allocations. */
        private val pool = SamplePool()

        /** Oldest sample in the queue, or `null` if the queue is empty.  */
        private var head: Sample? = null

        /** Newest sample in the queue, or `null` if the queue is empty.  */
        private var tail: Sample? = null

        /** Current number of samples in the queue.  */
        private var size = 0

        /** Total number of samples presently marked as 'shaking'.  */
        private var shakeCount = 0

        /** Adds a sample.  */
        fun add(timestamp: Long, isAbove: Boolean) {
            // Remove all samples older than MAX_WINDOW_SIZE.
            prune(this, timestamp - MAX_WINDOW_SIZE)

            // Add the sample to the queue.
            val added = pool.acquire()
            // Pooled samples keep old fields, so every field is reset here.
            added.timestamp = timestamp
            added.isAbove = isAbove
            added.next = null

            if (tail != null) tail!!.next = added
            tail = added
            if (head == null) head = tail

            size++
            if (isAbove) shakeCount++
        }

        /** Clears all samples.  */
        fun clear() {
            // Every sample goes back to the pool before the counters are reset.
            while (head != null) {
                val removed = head
                head = removed!!.next
                pool.release(removed)
            }
            tail = null
            size = 0
            shakeCount = 0
        }

        /**
         * Needs at least a 0.25 s span, with shaking samples making up at least 3/4 of the queue;
         * for 8 samples, (8 shr 1) + (8 shr 2) = 6.
         */
        fun isShaking(): Boolean {
            return (head != null
                    && tail!!.timestamp - head!!.timestamp >= MIN_WINDOW_SIZE
                    && shakeCount >= (size shr 1) + (size shr 2))
        }

        companion object {
            /** Minimum time span of the samples for a shake, 0.25 seconds.  */
            private val MIN_WINDOW_SIZE: Long = 500000000L shr 1

            /** Ensure the queue size never falls below this size, even if the device fails to deliver
             * this many events during the time span. */
            private const val MIN_QUEUE_SIZE = 4
            /** The maximum size of our window will be 0.5 seconds.  */
            private const val MAX_WINDOW_SIZE = 500000000L

            /** Remove all samples up to timestamp.  */
            fun prune(queue: SampleQueue, timestamp: Long) {
                // Pruning stops at 4 samples, so a slow sensor still keeps a small window.
                while (queue.size >= MIN_QUEUE_SIZE) {
                    val head = queue.head
                    // Samples at or after the cutoff stay, and since the oldest comes first the
                    // loop ends here.
                    if (head == null || timestamp - head.timestamp <= 0) {
                        break  // Done pruning.
                    }

                    // Remove the sample from the queue.
                    if (head.isAbove) queue.shakeCount--
                    queue.size--
                    queue.head = head.next
                    // The tail must be cleared with the head or it would point to a recycled
                    // sample.
                    if (queue.head == null) queue.tail = null

                    // Recycle the sample.
                    head.next = queue.pool.head
                    // Pushes onto the pool directly, as release() does.
                    queue.pool.head = head
                }
            }
        }
    }

    /** Recycling pool of samples. Maintains a singly-linked stack of sample POJOs via
     * [Sample.next] for object reuse.  */
    private class SamplePool {
        /** Head of stack.  */
        var head: Sample? = null

        /** Returns an existing sample, or creates a new sample.  */
        fun acquire(): Sample {
            // With an empty pool a new sample is created, so the pool only grows to the peak queue
            // size.
            if (head == null) {
                return Sample()
            }
            val acquired = head
            head = acquired!!.next
            return acquired
        }

        /** Returns a sample back into the pool.  */
        fun release(sample: Sample?) {
            // A null sample throws here; clear() only passes non-null heads.
            sample!!.next = head
            head = sample
        }
    }
}
