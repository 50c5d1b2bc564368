/*
 * Defers a category list load until a view is attached. When run, it checks the view's network
 * state and packs the stored location, paging, sort, query and flag values into a
 * CategoryListRequest. It uses that request as the source of an RxJava Single and subscribes with
 * success and error callbacks that both report to the same CategoryListView. The observer is then
 * handed to the presenter's disposables.
 */
package app.callback;

import com.app.foodmandu.feature.homeCategories.CategoryListPresenter;
import com.app.foodmandu.feature.homeCategories.CategoryListView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.core.shared.CategoryListRequest;
import app.login.callback.DispatchingCallback;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;

public final class CategoryListLoadAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final Double latitude;
    public final Double longitude;
    public final Integer pageNumber;
    public final Integer pageSize;
    public final Integer sortOrder;
    public final String query;
    public final int mode;
    public final boolean refresh;
    public final CategoryListPresenter presenter;
    public final boolean cached;

    public CategoryListLoadAction(CategoryListPresenter presenter, Double latitude, Double longitude, Integer pageNumber, Integer pageSize, Integer sortOrder, String query, int mode, boolean refresh, boolean cached) {
        this.presenter = presenter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        this.query = query;
        this.mode = mode;
        this.refresh = refresh;
        this.cached = cached;
    }

    @Override
    public void run(MvpView view) {
        // Any view that is not a CategoryListView fails here with a ClassCastException.
        CategoryListView viewStateViewSync = (CategoryListView) view;
        // Without network only the loading state is shown, and no request is built or subscribed.
        if (!viewStateViewSync.hasNetwork()) {
            viewStateViewSync.showLoading();
            return;
        }
        CategoryListRequest request = new CategoryListRequest(this.latitude, this.longitude, this.pageNumber, this.pageSize, this.sortOrder, this.query, this.mode, this.refresh, this.cached);

        Single single = ExtensionsKt.prepareSingle(new SingleCreate<>(request));
        // If prepareSingle yields null, nothing is subscribed and neither callback will run.
        if (single != null) {
            DispatchingCallback onSuccess = new DispatchingCallback(new CategoryResultMapper(viewStateViewSync, 1), 19);
            DispatchingCallback onError = new DispatchingCallback(new CategoryResultMapper(viewStateViewSync, 0), 15);
            // ConsumerSingleObserver is itself a Disposable, which is what lets it be added to the
            // presenter's set below.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            // keep the subscription so the presenter can dispose it later
            CompositeDisposable disposables = presenter.disposables;
            if (disposables != null) {
                disposables.add(observer);
            }
        }
    }
}
