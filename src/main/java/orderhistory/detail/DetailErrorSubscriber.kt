package orderhistory.detail

import app.api.task.ResultHandler
import app.callback.OnRecyclerViewFilterLoadMore
import app.callbacks2.LambdaDispatcher
import app.callbacks2.UIScoreManager
import app.cartdialog.CartDialogAction
import app.cartdialog.ShoppingCartDialogCallback
import app.orderfilter.OrderFilterAction

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.app.foodmandu.R
import com.app.foodmandu.databinding.LayoutCustomNotificationTabViewBinding
import com.app.foodmandu.mvpArch.feature.notification.NotificationFragment
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap

import modeltask.ModelTaskCallback

import org.json.JSONObject

import rx.functions.Action1

// The branch selects which wrapped callback runs; each interface is reached only with its own branches.
class DetailErrorSubscriber(
    private val target: Any?,
    private val branch: Int
) : Consumer<Any?>, TabLayoutMediator.TabConfigurationStrategy, Function<Any, Any>, Action1<Any?>,
    FileDownloadTask.Callback {

    /**
     * Reads a model weight file, renames its layers, builds a Model and queues one task for each
     * handler in target. Any failure along the way leaves model null, and then no handler runs.
     */
    override fun a(file: File) {
        val taskHandlers = target as ArrayList<*>
        var tensors: HashMap<String, MTensor>? = null
        if (!CrashShieldHandler.b(Utils::class.java)) {
            try {
                // Layout: little-endian header length, JSON header of tensor shapes, then float data.
                val fis: InputStream = FileInputStream(file)
                // available() is taken as the whole file size, and the entire file is read into
                // memory.
                val length = fis.available()
                val dis = DataInputStream(fis)
                val buffer = ByteArray(length)
                dis.readFully(buffer)
                dis.close()
                // A file shorter than 4 bytes, or one whose header runs past the end, yields no
                // tensors.
                if (length >= 4) {
                    var bb = ByteBuffer.wrap(buffer, 0, 4)
                    bb.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLen = bb.int
                    if (length >= jsonLen + 4) {
                        val jsonCharArray = String(buffer, 4, jsonLen, Charsets.UTF_8)
                        val weights = JSONObject(jsonCharArray)
                        val keys = weights.names()
                        val size = keys.length()
                        val sortedKeys = arrayOfNulls<String>(size)
                        for (i in 0 until size) {
                            sortedKeys[i] = keys.getString(i)
                        }
                        // Float blocks are read in sorted name order, so the file must store them
                        // in that order too. For example, with jsonLen 20 the data starts at
                        // offset 24. A layer of shape [3,2] then takes 6 floats, which is 24 bytes
                        // at offsets 24 to 47.
                        if (size > 1) {
                            Arrays.sort(sortedKeys)
                        }
                        val result = HashMap<String, MTensor>()
                        tensors = result
                        var offset = 4 + jsonLen
                        for (layerName in sortedKeys) {
                            if (layerName != null) {
                                val dims = weights.getJSONArray(layerName)
                                val rank = dims.length()
                                val shape = IntArray(rank)
                                var total = 1
                                for (i in 0 until rank) {
                                    shape[i] = dims.getInt(i)
                                    total *= shape[i]
                                }
                                val numBytes = total * 4
                                // If any layer is truncated, the whole map is dropped, including
                                // layers already read.
                                if (offset + numBytes > length) {
                                    tensors = null
                                    break
                                }
                                bb = ByteBuffer.wrap(buffer, offset, numBytes)
                                offset += numBytes
                                bb.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = MTensor(shape)
                                val floatBuffer = bb.asFloatBuffer()
                                // Copies total little-endian floats into tensor.c, starting at
                                // index 0.
                                floatBuffer[tensor.c, 0, total]
                                result[layerName] = tensor
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                tensors = null
            } catch (e: Throwable) {
                CrashShieldHandler.a(Utils::class.java, e)
                tensors = null
            }
        }
        // Layer names found in Model.m are replaced by their mapped value, and names not in it are
        // kept. A name mapped to null discards the whole map.
        var normalizedTensors: HashMap<String, MTensor>? = null
        if (tensors != null) {
            var name2Symbol: Map<String, String>? = null
            if (!CrashShieldHandler.b(Model::class.java)) {
                try {
                    name2Symbol = Model.m
                } catch (e: Throwable) {
                    CrashShieldHandler.a(Model::class.java, e)
                    name2Symbol = null
                }
            }
            val normalized = HashMap<String, MTensor>()
            normalizedTensors = normalized
            for ((key, value) in tensors) {
                var newKey: String? = key
                if (name2Symbol!!.containsKey(key)) {
                    newKey = name2Symbol[key]
                    if (newKey == null) {
                        normalizedTensors = null
                        break
                    }
                }
                // If two names map to the same key, the later entry replaces the earlier one.
                normalized[newKey] = value
            }
        }
        var model: Model? = null
        if (normalizedTensors != null) {
            try {
                // If the Model constructor throws, no model is built and no handler is scheduled.
                model = Model(normalizedTensors)
            } catch (e: Exception) {
                model = null
            }
        }
        if (model != null) {
            // Each handler is queued under the key "<a>_<d>_rule". For example, a printing as X
            // with d of 3 gives "X_3_rule".
            for (item in taskHandlers) {
                val handler = item as ModelManager.TaskHandler
                ModelManager.TaskHandler.Companion.b(
                    handler.c,
                    handler.a.toString() + '_' + handler.d + "_rule",
                    ModelTaskCallback(handler, model, 11)
                )
            }
        }
    }

    /**
     * Values not listed, such as 6 or 9, go to OnRecyclerViewFilterLoadMore.
     */
    override fun accept(value: Any?) {
        when (branch) {
            0 -> (target as ResultHandler).invoke(value)
            1 -> (target as DetailResultAction).invoke(value)
            2 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            3 -> (target as LambdaDispatcher).invoke(value)
            4 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            5 -> (target as DetailResultAction).invoke(value)
            7 -> (target as LambdaDispatcher).invoke(value)
            8 -> (target as LambdaDispatcher).invoke(value)
            10 -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
            11 -> (target as UIScoreManager).invoke(value)
            18 -> (target as ShoppingCartDialogCallback).invoke(value)
            19 -> (target as ShoppingCartDialogCallback).invoke(value)
            21 -> (target as ShoppingCartDialogCallback).invoke(value)
            22 -> (target as ShoppingCartDialogCallback).invoke(value)
            28 -> (target as ResultHandler).invoke(value)
            else -> (target as OnRecyclerViewFilterLoadMore).invoke(value)
        }
    }

    /**
     * Only branch 9 uses ResultHandler, and every other value uses UIScoreManager. A result that
     * is not a SingleSource throws ClassCastException.
     */
    override fun apply(value: Any): Any {
        if (branch == 9) {
            return (target as ResultHandler).invoke(value) as SingleSource<*>
        } else {
            if (branch == 12) {
                return (target as UIScoreManager).invoke(value) as SingleSource<*>
            } else {
                return if (branch == 20) {
                    (target as UIScoreManager).invoke(value) as SingleSource<*>
                } else {
                    (target as UIScoreManager).invoke(value) as SingleSource<*>
                }
            }
        }
    }

    /**
     * Values not listed go to OrderFilterAction.
     */
    override fun call(value: Any?) {
        when (branch) {
            13 -> (target as CartDialogAction).invoke(value)
            14 -> (target as CartDialogAction).invoke(value)
            15 -> (target as CartDialogAction).invoke(value)
            16 -> (target as CartDialogAction).invoke(value)
            17 -> (target as CartDialogAction).invoke(value)
            25 -> (target as OrderFilterAction).invoke(value)
            26 -> (target as OrderFilterAction).invoke(value)
            else -> (target as OrderFilterAction).invoke(value)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val notificationFragment = target as NotificationFragment
        val context = notificationFragment.context
        val badgeCounts = notificationFragment.badgeCounts

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_custom_notification_tab_view, null, false)
        // missingId always holds the id about to be checked. If a lookup fails, the exception
        // below names the first missing view, for example badge_icon when block_list exists but
        // badge_icon does not.
        var missingId = R.id.block_list
        val blockList = ViewBindings.findChildViewById<ImageView>(view, R.id.block_list)
        if (blockList != null) {
            missingId = R.id.badge_icon
            val badgeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.badge_icon)
            if (badgeIcon != null) {
                missingId = R.id.badge_text
                val badgeText = ViewBindings.findChildViewById<TextView>(view, R.id.badge_text)
                if (badgeText != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                    if (title != null) {
                        // The fragment's binding is replaced for every tab configured. All the
                        // reads below depend on it being the binding just built here.
                        notificationFragment.binding =
                            LayoutCustomNotificationTabViewBinding(view as ConstraintLayout, blockList, badgeIcon, badgeText, title)
                        val titleView = notificationFragment.titles[position]
                        title.setText(titleView)
                        val i: Int? = badgeCounts?.get(position)
                        // A null or zero count hides both badge views.
                        if (i == null || i == 0) {
                            val binding1 = notificationFragment.binding
                            if (binding1 != null) {
                                binding1.badgeText.visibility = View.GONE
                            }

                            val binding2 = notificationFragment.binding
                            if (binding2 != null) {
                                binding2.badgeIcon.visibility = View.GONE
                            }

                        } else {
                            val binding2 = notificationFragment.binding
                            if (binding2 != null) {
                                binding2.badgeText.setVisibility(View.VISIBLE)
                            }

                            val binding3 = notificationFragment.binding
                            if (binding3 != null) {
                                binding3.badgeIcon.setVisibility(View.VISIBLE)
                            }

                            val binding4 = notificationFragment.binding
                            if (binding4 != null) {
                                val countText = binding4.badgeText
                                // Any count of three or more characters shows the _99 string
                                // instead, for example 150, and also -10 because the sign counts.
                                // A count of 99 shows as "99".
                                if (i.toString().length >= 3) countText.setText(notificationFragment.requireContext().getString(R.string._99))
                                else countText.setText(i.toString())
                            }

                            val binding5 = notificationFragment.binding
                            if (binding5 != null) {
                                val i2 = notificationFragment.badgeIcons[position]
                                binding5.badgeIcon.setImageResource(i2)
                            }
                        }

                        // Only position 0 gets the active icon, colour and font; every other
                        // position gets the inactive set.
                        if (position == 0) {
                            val binding6 = notificationFragment.binding
                            if (binding6 != null) {
                                val i3 = notificationFragment.activeIcons[position]
                                // The !! throws NullPointerException when no icon is stored for
                                // this position.
                                binding6.blockList.setImageResource(i3!!)
                            }
                            val activeColor = notificationFragment.activeColor

                            // When no colour is set, the title keeps the colour from the layout.
                            if (activeColor != null) {
                                val aInt = activeColor.toInt()
                                val binding7 = notificationFragment.binding
                                if (binding7 != null) {
                                    binding7.title.setTextColor(aInt)
                                }
                            }
                            val binding8 = notificationFragment.binding
                            if (binding8 != null) {
                                binding8.title.typeface = notificationFragment.activeFontFamily
                            }

                        } else {
                            val binding9 = notificationFragment.binding
                            if (binding9 != null) {
                                val i4 = notificationFragment.inactiveIcons[position]
                                binding9.blockList.setImageResource(i4!!)
                            }
                            val inactiveColor = notificationFragment.inactiveColor

                            if (inactiveColor != null) {
                                val anInt = inactiveColor.toInt()
                                val binding10 = notificationFragment.binding
                                if (binding10 != null) {
                                    binding10.title.setTextColor(anInt)
                                }
                            }
                            val binding11 = notificationFragment.binding
                            if (binding11 != null) {
                                binding11.title.typeface = notificationFragment.inActiveFontFamily
                            }
                        }

                        val binding12 = notificationFragment.binding
                        // If the binding is null, tab.d becomes null.
                        tab.d = binding12?.root

                        val tabLayoutView = tab.f
                        if (tabLayoutView != null) {
                            tabLayoutView.d()
                        }
                        return
                    }
                }
            }
        }

        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
