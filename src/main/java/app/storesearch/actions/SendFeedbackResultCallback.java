/*
 * Maps each emitted value or error to one SendFeedbackView call chosen by the kind fixed at
 * construction. Kinds 1, 3, 5 and the default expect a Throwable. Kinds 0, 2, 4 and 6 expect a
 * SendFeedbackResponse, GeneralSuccessResponse, FeedbackResponseNew and RateFeedBack respectively.
 * A value of another type fails the unchecked cast with ClassCastException. Kinds 0 to 5 call
 * showLoading first, while 6 and the default only forward their value.
 */
package app.storesearch.actions;

import com.app.foodmandu.model.RateFeedBack;
import com.app.foodmandu.model.response.GeneralSuccessResponse;
import com.app.foodmandu.model.response.feedbackNew.FeedbackResponseNew;
import com.app.foodmandu.model.response.feedbackNew.SendFeedbackResponse;
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards feedback request results and errors to the send-feedback view, selected by kind.
 */
public final class SendFeedbackResultCallback implements Function1{
    public final SendFeedbackView view;
    /**
     * Kind 3 reports a warning, while 1, 5 and the default report an error message.
     */
    public final int kind;

    public SendFeedbackResultCallback(SendFeedbackView view, int kind) {
        super();
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        SendFeedbackView view = this.view;
        switch (this.kind) {
            case 0: {
                // The response is never read; its arrival alone triggers showLoading and
                // showProgress.
                SendFeedbackResponse result = (SendFeedbackResponse)o;
                (view).showLoading();
                (view).showProgress();
                break;
            }
            case 1: {
                Throwable result = (Throwable)o;
                (view).showLoading();
                view.showErrorMessage(result.getMessage());
                break;
            }
            case 2: {
                // As in case 0, the response body is ignored; only the loading and progress state
                // change.
                GeneralSuccessResponse result = (GeneralSuccessResponse)o;
                (view).showLoading();
                (view).hideProgress();
                break;
            }
            case 3: {
                Throwable result = (Throwable)o;
                (view).showLoading();
                view.showWarningMessage(result.getMessage());
                break;
            }
            case 4: {
                FeedbackResponseNew result = (FeedbackResponseNew)o;
                (view).showLoading();
                view.onFeedbackSent(result);
                break;
            }
            case 5: {
                Throwable result = (Throwable)o;
                (view).showLoading();
                view.showErrorMessage(result.getMessage());
                break;
            }
            case 6: {
                RateFeedBack result = (RateFeedBack)o;
                // The rating result goes straight to the view without touching the loading state.
                view.showRatingFeedback(result);
                break;
            }
            default: {
                Throwable result = (Throwable)o;
                String message = result.getMessage();
                // getMessage may return null, and that null is forwarded as is.
                view.showErrorMessage(message);
            }
        }
        return Unit.INSTANCE;
    }
}
