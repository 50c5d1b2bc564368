/*
 * Runs one of two delivery-address loads against a ManageDeliveryAddressView once a view is
 * attached. Action 0 builds a Single from a UserInfoSubscriber source over the presenter's
 * repository. Any other value first runs the presenter's token request and flat-maps its result
 * through a token handler into a second Single. In both branches loading is hidden before the work
 * starts, the chain passes through prepareSingle, and the subscribed observer goes into the
 * presenter's disposables when that set exists.
 */
package app.deliveryaddress;

import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressPresenter;
import com.app.foodmandu.mvpArch.feature.manageDeliveryAddress.ManageDeliveryAddressView;
import com.app.foodmandu.mvpArch.feature.repository.ManageDeliveryAddressRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.login.callback.DispatchingCallback;
import app.cart.callbacks2.UserInfoSubscriber;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class DeliveryAddressLoadAction implements MvpBasePresenter.ViewAction<MvpView> {

    /**
     * Only 0 is matched; every other value, including negatives, takes the default branch.
     */
    public final int action;
    public final ManageDeliveryAddressPresenter presenter;

    public DeliveryAddressLoadAction(ManageDeliveryAddressPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        switch (action) {
            case 0: {
                ManageDeliveryAddressView view = (ManageDeliveryAddressView) mvpView;
                view.hideLoading();
                // The repository is read from the presenter's use case each time the action runs,
                // not when the action is built.
                ManageDeliveryAddressRepository repository = presenter.useCase.repository;
                // Source 16 reads the stored user and its addresses; the repository only rides along.
                UserInfoSubscriber source = new UserInfoSubscriber(repository, 16);
                // A null result from prepareSingle means nothing is subscribed, so no success or
                // error handler runs for this load.
                Single single = ExtensionsKt.prepareSingle(new SingleCreate<>(source));
                if (single != null) {
                    PresenterActionWrapper onSuccess = new PresenterActionWrapper(new ManageAddressResultHandler(view, 5), 5);
                    DispatchingCallback onError = new DispatchingCallback(new ManageAddressResultHandler(view, 0), 25);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }
                return;
            }
            default: {
                ManageDeliveryAddressView view = (ManageDeliveryAddressView) mvpView;
                view.hideLoading();
                SingleCreate tokenRequest = presenter.createTokenRequest();
                ManageAddressTokenHandler tokenHandler = new ManageAddressTokenHandler(presenter, 1);
                PresenterActionWrapper mapper = new PresenterActionWrapper(tokenHandler, 2);
                // SingleFlatMap subscribes to the token request, passes its value to mapper to get
                // the next Single, and emits that Single's result; an error from either stage goes
                // straight to onError.
                Single single = ExtensionsKt.prepareSingle(new SingleFlatMap<>(tokenRequest, mapper));
                if (single != null) {
                    PresenterActionWrapper onSuccess = new PresenterActionWrapper(new ManageAddressResultHandler(view, 3), 3);
                    PresenterActionWrapper onError = new PresenterActionWrapper(new ManageAddressResultHandler(view, 4), 4);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                    single.subscribe(observer);
                    CompositeDisposable disposables = presenter.disposables;
                    if (disposables != null) {
                        disposables.add(observer);
                    }
                }
                return;
            }
        }
    }

}
