/*
 * Runs the shake-for-an-offer game. Prize, code and rules arrive as intent extras, a ShakeDetector
 * on the accelerometer reads and sets this activity's public fields, and a one-shot Lottie
 * animation reveals the result. On the first shake the detector sets isShakeHandled and marks
 * isLost if a real prize is shaken without login; otherwise it claims the code through
 * shakeService. It then plays the animation. When the animation ends, the prize text is shown, the
 * sound stops, and a win dialog opens if isWon is set, or a lose dialog if neither flag is set.
 */
package com.app.foodmandu.feature.offersOnShake

import android.animation.Animator
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.R
import com.app.foodmandu.databinding.ActivityOffersOnShakeBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.http.ShakeHttpService
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.applySystemBarInsets
import java.util.Locale

class OffersOnDeviceShakeActivity : GodFatherActivity(), ShakeDetector.Listener {
    var binding: ActivityOffersOnShakeBinding? = null
    /**
     * Set to true by ShakeDetector on the first detected shake, after which any later shake is
     * ignored.
     */
    var isShakeHandled = false
    /**
     * While false, pressing back finishes the activity; onResume restarts the sound only when this
     * is true.
     */
    var isActive = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Forces the try-again text; when isWon is not also set, no dialog is opened at the end of the
     * animation.
     */
    var isLost = false
    var isWon = false
    var prize: String = ""
    var code: String = ""
    /**
     * Compiled as a plain Java field, with no getter or setter.
     */
    @JvmField
    var rules: String = ""
    var gameId: String = ""
    var offerText: String = ""

    val shakeService = ShakeHttpService()

    private var shakeDetector: ShakeDetector? = null
    private var shakeSensorManager: SensorManager? = null

    /**
     * Back always sets skipSplash, but it finishes the activity only while isActive is false.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!isActive) finish()
            BaseMvpActivity.skipSplash = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOffersOnShakeBinding.inflate(layoutInflater)

        enableEdgeToEdge()
        setContentView(binding?.root)
        if (binding?.root != null) applySystemBarInsets(binding!!.root)

        // Each extra keeps its empty default when it is absent or null.
        if (intent.hasExtra("INTENT_PRIZE")) {
            prize = intent.getStringExtra("INTENT_PRIZE") ?: ""
        }
        if (intent.hasExtra("INTENT_CODE")) {
            code = intent.getStringExtra("INTENT_CODE") ?: ""
        }
        if (intent.hasExtra("INTENT_RULES")) {
            rules = intent.getStringExtra("INTENT_RULES") ?: ""
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        binding?.backBtn?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Listen to the accelerometer for shakes
        ShakeDetector(this).apply {
            val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            // A new detector starts with a null sensor, so this branch runs on each onCreate.
            // Without an accelerometer nothing is registered and no shake is ever detected.
            if (sensor == null) {
                val defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                sensor = defaultSensor
                if (defaultSensor != null) {
                    // The detector is kept so that onDestroy can unregister it; until then the
                    // sensor manager delivers events at the fastest rate.
                    shakeDetector = this
                    shakeSensorManager = sensorManager
                    sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST)
                }
            }
        }

        binding?.webViewFestOnShake?.apply {
            imageAssetsFolder = "images/beer"
            setAnimation(R.raw.beer)
            // A repeat count of 0 plays the animation once, so onAnimationEnd fires once for each
            // playAnimation call.
            repeatCount = 0
            adjustViewBounds = true
            // End listener
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    binding?.txtPrize?.visibility = View.VISIBLE
                    // Both spellings count as try-again. For example, "Try Again" uppercases to
                    // "TRY AGAIN" and shows the try_again string instead of the prize.
                    if (prize.uppercase(Locale.getDefault()) == "TRYAGAIN" || prize.uppercase(Locale.getDefault()) == "TRY AGAIN" || isLost) {
                        binding?.txtPrize?.text = getString(R.string.try_again)
                    } else {
                        binding?.txtPrize?.text = prize
                    }
                    mediaPlayer?.stop()

                    if (isWon) {
                        isWonApiCall()
                    } else if (!isLost) {
                        isLostApiCall()
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // The sound is started only from onResume when isActive is set; onPause mutes it rather
        // than pausing it.
        mediaPlayer = MediaPlayer.create(this, R.raw.shake_so)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        // Unregistering stops sensor events from reaching a detector that still holds this
        // destroyed activity.
        shakeDetector?.let { shakeSensorManager?.unregisterListener(it) }
        shakeDetector = null
        backPressedCallback.remove()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through the same back callback, so it follows the isActive
        // rule.
        if (item.itemId == android.R.id.home) onBackPressedDispatcher.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.setVolume(0F, 0F)
    }

    override fun onResume() {
        super.onResume()
        if (isActive) {
            isActive = true
            mediaPlayer?.start()
            mediaPlayer?.setVolume(1F, 1F)
        }
    }

    /**
     * Opens the message dialog with gameId and the Game_Win key, passing a lambda that finishes
     * the activity.
     */
    private fun isWonApiCall() {
        Util.showMessageDialog(
            this, gameId, "Game_Win", { finish() },
            false, ProperMessageCallbackWin(this),
        )
    }

    companion object {
        private const val defaultState = FestConstants.defaultState
    }

    /**
     * Same as the win path, but with the Game_Loose key and the lose callback.
     */
    private fun isLostApiCall() {
        Util.showMessageDialog(
            this, gameId, "Game_Loose", { finish() },
            false, ProperMessageCallbackLoose(this)
        )
    }
}
