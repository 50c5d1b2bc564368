/*
 * Starts restaurant-related API requests when a Single is subscribed. It wires each request's
 * result back into that Single's emitter. kind 0 calls makeVendorFavouriteUnFavourite, and any
 * other value calls getFoodMenu; both receive the user token and the coordinates. Each request is
 * subscribed with a ConsumerSingleObserver built from a success callback and an error callback.
 * The observer is then added to the shared CompositeDisposable, so the owner can dispose the
 * in-flight request.
 */
package app.core.shared;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.shared.repository.RestaurantRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class RestaurantActionSubscriber implements SingleOnSubscribe {
    public final CompositeDisposable disposables;
    public final String latitude;
    public final String longitude;
    public final RestaurantRepository repository;
    public final String userToken;
    /**
     * Chooses the API call in subscribe: 0 is the favourite toggle, and anything else is the food
     * menu.
     */
    public final int kind;

    /**
     * The three strings arrive in the order user token, latitude, longitude.
     */
    public RestaurantActionSubscriber(RestaurantRepository restaurantRepository, String string, String string2, String string3, CompositeDisposable compositeDisposable, int n) {
        this.kind = n;
        this.repository = restaurantRepository;
        this.userToken = string;
        this.latitude = string2;
        this.longitude = string3;
        this.disposables = compositeDisposable;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        switch (this.kind) {
            case 0: {
                RestaurantRepository repository = this.repository;
                FoodmanduApiInterface api = repository.defaultApi;
                // When defaultApi is null, null is passed to applySchedulers instead of a request.
                Single single = ExtensionsKt.applySchedulers(api != null ? api.makeVendorFavouriteUnFavourite(this.userToken, this.latitude, this.longitude) : null);
                // When no Single is produced, nothing is subscribed and singleEmitter is left
                // without a result.
                if (single != null) {
                    // Kind 4 of RestaurantResponseHandler takes the Response. The
                    // MultiplexedCallback around it is the success consumer.
                    RestaurantResponseHandler responseHandler = new RestaurantResponseHandler(singleEmitter, repository, 4);
                    MultiplexedCallback onSuccess = new MultiplexedCallback(responseHandler, 3);
                    ErrorHandler errorHandler = new ErrorHandler(singleEmitter, 19);
                    MultiplexedCallback onError = new MultiplexedCallback(errorHandler, 4);
                    // ConsumerSingleObserver takes the success consumer first and the error
                    // consumer second.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    // The observer is added after subscribe. A null disposables leaves the request
                    // untracked, so it cannot be cancelled through this object.
                    CompositeDisposable compositeDisposable = this.disposables;
                    if (compositeDisposable != null) {
                        compositeDisposable.add(observer);
                    }
                }
                return;
            }
            default: {
                RestaurantRepository repository = this.repository;
                FoodmanduApiInterface api = repository.defaultApi;
                // The same userToken, latitude and longitude fields feed the menu request.
                Single single = ExtensionsKt.applySchedulers(api != null ? api.getFoodMenu(this.userToken, this.latitude, this.longitude) : null);
                if (single != null) {
                    // Kind 2 of RestaurantResponseHandler handles the menu response.
                    RestaurantResponseHandler responseHandler = new RestaurantResponseHandler(singleEmitter, repository, 2);
                    // The menu success path uses ConsumerAdapter instead of MultiplexedCallback.
                    ConsumerAdapter consumerAdapter = new ConsumerAdapter(responseHandler, 29);
                    ErrorHandler errorHandler = new ErrorHandler(singleEmitter, 17);
                    MultiplexedCallback onError = new MultiplexedCallback(errorHandler, 0);
                    // Each path gets its own ErrorHandler kind, 19 or 17, so that handler can tell
                    // the two requests apart.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumerAdapter, onError);
                    single.subscribe(observer);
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
