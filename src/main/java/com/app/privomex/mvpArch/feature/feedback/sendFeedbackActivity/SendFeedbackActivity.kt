/*
 * Hosts the feedback screen: on creation it reads the launching intent's extras and shows a
 * SendFeedbackFragment, either with empty arguments or with the order details copied across. The
 * fromInterOrder flag set in onCreate is read later in finish to pick the exit animation, so the
 * two must stay in step.
 */
package com.app.foodmandu.mvpArch.feature.feedback.sendFeedbackActivity

import android.os.Bundle
import android.view.MenuItem

import androidx.activity.enableEdgeToEdge

import com.app.foodmandu.databinding.ActivityFeedbackBinding
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackFragment
import com.app.foodmandu.util.extensions.applyWindowInsets
import android.R

class SendFeedbackActivity : BaseMvpActivity<SendFeedbackActivityView, SendFeedbackActivityPresenter>(), SendFeedbackActivityView {

    var binding: ActivityFeedbackBinding? = null
    /**
     * Set only when the intent carries inter_order_id, and decides which closing transition finish
     * uses.
     */
    var fromInterOrder: Boolean = false

    override fun createPresenter(): SendFeedbackActivityPresenter {

      return SendFeedbackActivityPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding?.root)
        binding?.root?.applyWindowInsets()

        // The open feedback fragment key wins over inter_order_id when both are present; with
        // neither key, no fragment is shown but initializeViews still runs.
        if (intent?.extras != null && intent.extras!!.containsKey("open feedback fragment")) {
            val sendFeedbackFragment = SendFeedbackFragment()
            // The fragment gets an empty Bundle rather than null arguments.
            sendFeedbackFragment.arguments = Bundle()
            showFragment(sendFeedbackFragment)

        } else if (intent?.extras != null && intent.extras!!.containsKey("inter_order_id")) {
            fromInterOrder = true
            val orderId = intent.extras!!.getString("inter_order_id")
            // Missing ints read as 0 from the extras, so an absent feedback id or position is
            // forwarded as 0.
            val feedbackId = intent.extras!!.getInt("inter_order_feedback_id")
            val feedbackPosition =
                intent.extras!!.getInt("inter_order_feedback_position")
            val feedbackDescription =
                intent.extras!!.getString("inter_feedback_note") ?: ""

            val sendFeedbackFragment = SendFeedbackFragment()
            val bundle = Bundle()
            bundle.putString("inter_order_id", orderId)
            bundle.putInt("inter_order_feedback_id", feedbackId)
            bundle.putInt("inter_order_feedback_position", feedbackPosition)
            bundle.putString("inter_feedback_note", feedbackDescription)
            sendFeedbackFragment.arguments = bundle
            showFragment(sendFeedbackFragment)

        }
        initializeViews()

    }

    override fun onResume() {
        super.onResume()
        startSession()
        trackScreenView()
    }

    /**
     * The transition is applied after super.finish so that it replaces the default closing
     * animation.
     */
    override fun finish() {
        super.finish()
        if (fromInterOrder) {
            overridePendingTransition(com.app.foodmandu.R.anim.no_animation, com.app.foodmandu.R.anim.slide_down)

        } else {
            overridePendingTransition(com.app.foodmandu.R.anim.fade_in_enter, com.app.foodmandu.R.anim.slide_out_right)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // R here is the imported android.R, so this matches the system home (Up) id, which is
            // routed through the back dispatcher.
            R.id.home -> {
                isBackPressed = true
                onBackPressedDispatcher.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
