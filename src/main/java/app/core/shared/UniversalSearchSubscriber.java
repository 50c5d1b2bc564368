/*
 * Runs a universal restaurant search when a Single is subscribed. The filters captured in the
 * constructor (token, latitude, page, cuisine, sort order, price range, query text and open-now
 * flag) are passed to getUniversalSearchRestaurant with a page size of 20. The response goes
 * through ListResponseHandler kind 0. Errors go through ErrorHandler kind 28, each wrapped in a
 * MultiplexedCallback. The observer joins the shared CompositeDisposable so the search can be
 * cancelled.
 */
package app.core.shared;

import com.app.foodmandu.apiInterface.FoodmanduApiInterface;
import com.app.foodmandu.feature.shared.repository.UniversalSearchRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class UniversalSearchSubscriber implements SingleOnSubscribe {
    public final CompositeDisposable disposables;
    public final String latitude;
    public final String cuisine;
    public final String sortOrder;
    public final String query;
    public final String userToken;
    public final Boolean openNow;
    public final Integer page;
    public final Integer priceRange;
    public final UniversalSearchRepository repository;

    /**
     * Argument order maps to fields as follows: token, latitude, page, cuisine, sort order, price
     * range, query, open-now flag, disposables.
     */
    public UniversalSearchSubscriber(UniversalSearchRepository universalSearchRepository, String string, String string2, Integer n, String string3, String string4, Integer n2, String string5, Boolean bl, CompositeDisposable compositeDisposable) {
        this.repository = universalSearchRepository;
        this.userToken = string;
        this.latitude = string2;
        this.page = n;
        this.cuisine = string3;
        this.sortOrder = string4;
        this.priceRange = n2;
        this.query = string5;
        this.openNow = bl;
        this.disposables = compositeDisposable;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        // Every request asks for 20 results per page, whatever page is requested.
        Integer pageSize = 20;
        UniversalSearchRepository universalSearchRepository = this.repository;
        FoodmanduApiInterface api = universalSearchRepository.defaultApi;
        // The boxed filters are passed unchanged, including null. A null defaultApi makes the
        // argument to applySchedulers null.
        Single single = ExtensionsKt.applySchedulers(api != null
                ? api.getUniversalSearchRestaurant(this.userToken, this.latitude, this.page, pageSize, this.cuisine, this.sortOrder, this.priceRange, this.query, this.openNow) : null);
        // When no Single comes back, nothing is subscribed and singleEmitter gets no result.
        if (single != null) {
            // ListResponseHandler kind 0 receives the Response on the success path.
            ListResponseHandler responseHandler = new ListResponseHandler(singleEmitter, universalSearchRepository, 0);
            MultiplexedCallback onSuccess = new MultiplexedCallback(responseHandler, 18);
            ErrorHandler errorHandler = new ErrorHandler(singleEmitter, 28);
            MultiplexedCallback onError = new MultiplexedCallback(errorHandler, 19);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            // The observer is tracked only when a CompositeDisposable was supplied.
            CompositeDisposable compositeDisposable = this.disposables;
            if (compositeDisposable != null) {
                compositeDisposable.add(observer);
            }
        }
    }
}
