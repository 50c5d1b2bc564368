/*
 * Wraps one REST call as a Runnable so it can be handed to an executor or handler and sent later.
 * The text, request parameters and response handler are captured at construction and passed
 * unchanged to the client's static post or delete method when run, with the case index choosing
 * which.
 */
package app.network.handlers;

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler;
import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.network.PrivoMexRestClient;

public final class RestRequestTask implements Runnable {
    // 0 sends a post request, any other value a delete request
    public final int caseIndex;
    public final AsyncHttpResponseHandler handler;
    public final RequestParams params;
    public final String text;

    public RestRequestTask(String str, RequestParams requestParams, AsyncHttpResponseHandler asyncHttpResponseHandler, int caseIndex) {
        this.caseIndex = caseIndex;
        this.text = str;
        this.params = requestParams;
        this.handler = asyncHttpResponseHandler;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                // The client takes the handler first and the text last, the reverse of this
                // class's constructor order.
                PrivoMexRestClient.post(this.handler, this.params, this.text);
                return;
            default:
                PrivoMexRestClient.delete(this.handler, this.params, this.text);
                return;
        }
    }
}
