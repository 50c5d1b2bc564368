/*
 * Fetches vendor information through PrivoMexRestClient.checkLogin and settles a Single with the
 * outcome. The constructor chosen fixes the behaviour. (Context, String) sets kind 0, which sends
 * a GetMessageHandler request answered through HostActivityTagHandler. (String, Context) sets kind
 * 1, which posts VendorId to "vendor/GetVendorDetail" and answers through
 * VendorItemWarningHandler.
 */
package app.core.shared;

import android.content.Context;

import com.app.foodmandu.apiInterface.RequestParams;
import com.app.foodmandu.feature.shared.repository.HostActivityTagHandler;
import com.app.foodmandu.feature.shared.repository.VendorItemWarningHandler;
import com.app.foodmandu.network.PrivoMexRestClient;

import app.network.handlers.GetMessageHandler;
import app.network.handlers.RequestParamsMessageHandler;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class VendorDetailFetcher implements SingleOnSubscribe {
    /**
     * Only the constructors set this: 0 for (Context, String) and 1 for (String, Context).
     */
    public final int kind;
    public final Context context;
    public final String vendorId;

    public VendorDetailFetcher(Context context, String string) {
        this.kind = 0;
        this.context = context;
        this.vendorId = string;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        switch (this.kind) {
            case 0: {
                // The handler wraps singleEmitter, so the request's result is delivered to this
                // Single through it.
                HostActivityTagHandler hostActivityRepository$getWithTag$1$1 = new HostActivityTagHandler(singleEmitter);
                PrivoMexRestClient.checkLogin(new GetMessageHandler(this.vendorId, hostActivityRepository$getWithTag$1$1, this.context, 1));
                return;
            }
            default: {
                RequestParams requestParams = new RequestParams();
                // The vendor id is sent under the key "VendorId".
                requestParams.put("VendorId", this.vendorId);
                VendorItemWarningHandler vendorRepository$checkVendorItemWarning$1$1 = new VendorItemWarningHandler(singleEmitter);
                // The request goes through checkLogin with the context, the handler, the params
                // and the endpoint path.
                PrivoMexRestClient.checkLogin(new RequestParamsMessageHandler(this.context, vendorRepository$checkVendorItemWarning$1$1, requestParams, "vendor/GetVendorDetail"));
                return;
            }
        }
    }

    /**
     * Swapping the argument order compared with the first constructor selects kind 1.
     */
    public VendorDetailFetcher(String string, Context context) {
        this.kind = 1;
        this.vendorId = string;
        this.context = context;
    }
}
