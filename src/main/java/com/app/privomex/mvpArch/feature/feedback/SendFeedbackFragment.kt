/*
 * Reads its arguments when the view is created, then asks the presenter for the order's form or
 * the general rating title. The reply sets the title and builds one rating bar per question.
 * Submitting shows a progress dialog and sends the rated answers with the text, or the text alone.
 * showProgress and hideProgress both end in one exit: dismiss the dialog, thank the user, post the
 * row position, set RESULT_OK and go back. The message callbacks only dismiss the dialog and show
 * their text.
 */
package com.app.foodmandu.mvpArch.feature.feedback

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.storesearch.actions.FeedbackClickListener
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentFeedbackBinding
import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.RateFeedBack
import com.app.foodmandu.model.event.FeedbackSuccessEvent
import com.app.foodmandu.model.request.feedback.SendOrderFeedbackRequest
import com.app.foodmandu.model.response.customerFeedback.CustomerFeedBack
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew
import com.app.foodmandu.mvpArch.feature.base.MasterFragmentNew
import com.app.foodmandu.util.Util
import org.greenrobot.eventbus.EventBus

/**
 * Feedback: for an order ("inter_order_id") the order's feedback form is loaded and the answer sent
 * with it; otherwise the text goes to the app's general feedback. The order list hears which row
 * was rated (FeedbackSuccessEvent).
 */
class SendFeedbackFragment : MasterFragmentNew<SendFeedbackView, SendFeedbackPresenter>(), SendFeedbackView {

    @JvmField
    var binding: FragmentFeedbackBinding? = null

    /** The signed-in user's name; an anonymous answer shows only its first letter. */
    @JvmField
    var userName: String? = null

    /** Images attached to the order's feedback, opened full screen when tapped. */
    var images: MutableList<String> = ArrayList()

    /**
     * Null or empty chooses the general-feedback path, both when loading and when submitting.
     */
    private var orderId: String? = null
    /**
     * Read with getInt, so a missing entry gives 0 whenever arguments exist; the value is null
     * only when there are no arguments.
     */
    private var feedbackPosition: Int? = null

    /** The order form's questions, each with the rating bar that answers it. */
    private val ratings = ArrayList<Pair<QaFeedback, RatingBar>>()

    override fun createPresenter() = SendFeedbackPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        binding = FragmentFeedbackBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userName = Util.getLoggedInUser()?.fullName
        orderId = arguments?.getString("inter_order_id")
        feedbackPosition = arguments?.getInt("inter_order_feedback_position")
        binding?.toolbar?.title?.setText(R.string.feedback_title)
        binding?.toolbar?.backButton?.visibility = View.VISIBLE
        binding?.toolbar?.backButton?.setOnClickListener(FeedbackClickListener(this, 1))
        binding?.anonymousCheckBox?.setOnClickListener(FeedbackClickListener(this, 0))
        binding?.feedbackText?.setText(arguments?.getString("inter_feedback_note"))
        binding?.submitFeedback?.setOnClickListener { submit() }
        // Copied to a local so the smart cast from isNullOrEmpty holds for the presenter call.
        val order = orderId
        if (order.isNullOrEmpty()) presenter.getRatingFeedback() else presenter.getOrderFeedback(order)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun submit() {
        val text = binding?.feedbackText?.text?.toString()?.trim() ?: ""
        // Shown before either request; every success and message callback below dismisses it.
        Util.showProgressDialog(context)
        val order = orderId
        if (order.isNullOrEmpty()) {
            presenter.sendCustomerFeedback(CustomerFeedBack(text))
        } else {
            // Only the questions the user rated are answered.
            val answers = ratings.filter { it.second.rating > 0f }
                .map { mapOf("questionId" to it.first.questionId, "rating" to it.second.rating) }
            // Example: three questions rated 4, 0 and 5 give two answers, with ratings 4.0 and
            // 5.0. The rating is the bar's Float.
            presenter.sendOrderFeedback(SendOrderFeedbackRequest(order, answers, text))
        }
    }

    /** The order's feedback was sent. */
    override fun showProgress() {
        onFeedbackDone()
    }

    /** The general feedback was sent. */
    override fun hideProgress() {
        onFeedbackDone()
    }

    private fun onFeedbackDone() {
        Util.dismissProgressDialog()
        Util.showMessage(context, getString(R.string.feedback_thanks))
        // Carries feedbackPosition, possibly null or 0, so the order list knows which row was
        // rated.
        EventBus.getDefault().post(FeedbackSuccessEvent(feedbackPosition))
        // Set before going back, so the result is in place if going back finishes the activity.
        activity?.setResult(Activity.RESULT_OK)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /** The order's feedback form: its title, and a rating bar for each question, set to its stored stars. */
    override fun onFeedbackSent(response: FeedbackResponseNew) {
        binding?.feedbackTitle?.text = response.title
        val layout = binding?.ratingLayout ?: return
        // Old views and pairs are cleared together, so ratings stays in step with the bars on
        // screen when the form loads again.
        layout.removeAllViews()
        ratings.clear()
        response.questionaries?.forEach { question ->
            val title = TextView(requireContext())
            title.text = question.title
            val bar = RatingBar(requireContext())
            // Five stars with stepSize 1, so each rating is a whole number from 0 to 5.
            bar.numStars = 5
            bar.stepSize = 1f
            // Example: defaultValue "3" starts the bar at 3 stars. Null or a non-number starts it
            // at 0, which submit treats as unanswered.
            bar.rating = question.defaultValue?.toFloatOrNull() ?: 0f
            layout.addView(title)
            layout.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            ratings.add(question to bar)
        }
    }

    override fun showRatingFeedback(data: RateFeedBack) {
        binding?.feedbackTitle?.text = data.title
    }

    override fun showErrorMessage(resId: String) {
        Util.dismissProgressDialog()
        Util.showMessage(context, resId)
    }

    override fun showSuccessMessage(resId: String) {
        Util.dismissProgressDialog()
        Util.showMessage(context, resId)
    }

    override fun showWarningMessage(resId: String) {
        Util.dismissProgressDialog()
        Util.showMessage(context, resId)
    }
}
