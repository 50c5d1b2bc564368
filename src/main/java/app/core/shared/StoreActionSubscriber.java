/*
 * Starts store-related API requests when a Single is subscribed and routes their results into that
 * Single's emitter. kind 0 fetches favourite products for a vendor, and any other value fetches
 * vendor timing; both use the user token and vendor id. Each request is observed by a
 * ConsumerSingleObserver built from a success and an error MultiplexedCallback. That observer is
 * added to the shared CompositeDisposable for later disposal.
 */
package app.core.shared;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.shared.base.BaseRepository;
import com.app.foodmandu.feature.shared.repository.StoreRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class StoreActionSubscriber implements SingleOnSubscribe {
    public final CompositeDisposable disposables;
    public final StoreRepository repository;
    public final String userToken;
    public final String vendorId;
    /**
     * 0 selects getFavouriteProduct, and any other value selects getVendorTiming.
     */
    public final int kind;

    /**
     * The two strings are the user token and then the vendor id.
     */
    public StoreActionSubscriber(StoreRepository storeRepository, String string, String string2, CompositeDisposable compositeDisposable, int n) {
        this.kind = n;
        this.repository = storeRepository;
        this.userToken = string;
        this.vendorId = string2;
        this.disposables = compositeDisposable;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        switch (this.kind) {
            case 0: {
                StoreRepository repository = this.repository;
                FoodmanduApiInterface api = repository.defaultApi;
                // With a null defaultApi, applySchedulers gets null. The null check below then
                // skips subscribing.
                Single single = ExtensionsKt.applySchedulers(api != null ? api.getFavouriteProduct(this.userToken, this.vendorId) : null);
                if (single != null) {
                    // StoreResponseHandler kind 0 maps the favourite product response.
                    StoreResponseHandler responseHandler = new StoreResponseHandler(singleEmitter, repository, 0);
                    MultiplexedCallback onSuccess = new MultiplexedCallback(responseHandler, 7);
                    ErrorHandler errorHandler = new ErrorHandler(singleEmitter, 20);
                    MultiplexedCallback onError = new MultiplexedCallback(errorHandler, 8);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    // Subscribing starts the request. The result reaches singleEmitter only
                    // through the two callbacks.
                    single.subscribe(observer);
                    CompositeDisposable compositeDisposable = this.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(observer);
                    }
                }
                return;
            }
            default: {
                // The local is typed as BaseRepository, which is enough here because only
                // defaultApi and the repository reference are used.
                BaseRepository repository = this.repository;
                FoodmanduApiInterface api = repository.defaultApi;
                Single single = ExtensionsKt.applySchedulers(api != null ? api.getVendorTiming(this.userToken, this.vendorId) : null);
                if (single != null) {
                    // This success path uses the three-argument ErrorHandler, which carries the
                    // repository, instead of a StoreResponseHandler.
                    ErrorHandler successHandler = new ErrorHandler(singleEmitter, repository, 21);
                    MultiplexedCallback onSuccess = new MultiplexedCallback(successHandler, 9);
                    ErrorHandler errorHandler = new ErrorHandler(singleEmitter, 22);
                    MultiplexedCallback onError = new MultiplexedCallback(errorHandler, 10);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    // When disposables is null, the observer is not tracked.
                    CompositeDisposable compositeDisposable = this.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(observer);
                    }
                }
                return;
            }
        }
    }
}
