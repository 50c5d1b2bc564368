/*
 * Runs one of two deferred view actions for the account-deletion screen, chosen by the integer
 * type given at construction. Type 0 builds a Single from an emitter, passes it through
 * prepareSingle and subscribes wrapped success and error handlers. Any other type hides the
 * loading indicator, then chains the presenter's request Single into a flatMap step bound to the
 * presenter. It subscribes handlers bound to the view and registers the subscription in the
 * presenter's CompositeDisposable. Mosby hands run the attached view, and the cast to
 * DeleteAccountView assumes the presenter was attached to that view type.
 */
package account;

import app.api.task.AdapterItemCallback;

import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountPresenter;
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccount.DeleteAccountView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;



import listeners.mainactivity.FunctionWrapper;

import app.privomex.tasks.EmitterAction;

import app.api.task.ResultHandler;

public final class DeleteAccountViewAction implements MvpBasePresenter.ViewAction<MvpView>
{
    /**
     * Selects the branch in run: 0 for the emitter-only subscription, every other value for the
     * delete request.
     */
    public final int type;
    public final DeleteAccountPresenter presenter;

    public DeleteAccountViewAction(DeleteAccountPresenter deleteAccountPresenter, int i) {
        this.type = i;
        this.presenter = deleteAccountPresenter;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        int i = this.type;
        DeleteAccountPresenter deleteAccountPresenter = this.presenter;
        // The cast happens before the switch, so even type 0, which never uses the view, throws
        // ClassCastException if the view is not a DeleteAccountView.
        DeleteAccountView deleteAccountView = (DeleteAccountView) mvpView;
        switch (i) {
            case 0:
                SingleCreate singleCreate = new SingleCreate<>(new EmitterAction(18));
                Single single = ExtensionsKt.prepareSingle(singleCreate);
                // prepareSingle can return null here; then nothing is subscribed and run just
                // returns.
                if (single != null) {
                    // This subscription is not added to the presenter's disposables
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(new FunctionWrapper(new ResultHandler(1), 13), new FunctionWrapper(new androidx.room.IgnoredErrorCallback(23), 28));
                    single.subscribe(consumerSingleObserver);
                    return;
                }
                return;
            default:
                deleteAccountView.hideLoading();
                SingleCreate request = deleteAccountPresenter.createRequest();
                // SingleFlatMap runs the presenter's request first, and only on success maps its
                // result through the presenter-bound callback into the next Single; a failed
                // request skips that step and goes straight to the error handler.
                Single deleteSingle = ExtensionsKt.prepareSingle(new SingleFlatMap<>(request, new FunctionWrapper(new AdapterItemCallback(deleteAccountPresenter, 16), 29)));
                // As in type 0, a null result from prepareSingle means nothing is subscribed or
                // tracked.
                if (deleteSingle != null) {
                    ConsumerSingleObserver consumerSingleObserver2 = new ConsumerSingleObserver<>(new FunctionWrapper(new DeleteAccountCallback(deleteAccountView, 2), 0), new FunctionWrapper(new DeleteAccountCallback(deleteAccountView, 3), 1));
                    deleteSingle.subscribe(consumerSingleObserver2);
                    // Adding the observer lets the presenter dispose it together with its other
                    // subscriptions; if disposables is null the request still runs but is not
                    // tracked.
                    CompositeDisposable compositeDisposable2 = deleteAccountPresenter.disposables;
                    if (compositeDisposable2 != null) {
                        compositeDisposable2.add(consumerSingleObserver2);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
