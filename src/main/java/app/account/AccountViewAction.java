/*
 * Runs one of two presenter requests against the attached view when the presenter invokes this
 * action. The default kind shows loading and takes the presenter's token single. It flat-maps that
 * single through an AccountTokenFunction, applies withSchedulers, and subscribes
 * AccountViewCallback handlers for success and error. Kind 0 instead wraps an EmitterAction in a
 * SingleCreate and subscribes consumers built from EmojiMatchMapper. Only the default path adds
 * its observer to the presenter's disposables.
 */
package app.account;

import com.app.foodmandu.mvpArch.feature.account.AccountPresenter;
import com.app.foodmandu.mvpArch.feature.account.AccountView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.functions.EmojiMatchMapper;
import app.functions.LambdaAdapter;
import app.privomex.tasks.EmitterAction;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

/**
 * View actions of AccountPresenter; {@code kind} selects which request is started.
 */
public final class AccountViewAction implements MvpBasePresenter.ViewAction<MvpView> {

    /**
     * Only 0 selects the second request; every other value, for example 1 or 5, takes the default
     * branch.
     */
    public final int kind;
    public final AccountPresenter presenter;

    public AccountViewAction(AccountPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void run(MvpView view) {
        // Although default is written first, Java still matches case 0 before falling back to it.
        switch (kind) {
            default: {
                AccountPresenter self = presenter;
                // The cast requires the attached view to be an AccountView; any other MvpView
                // throws ClassCastException here.
                AccountView view2 = (AccountView) view;

                SingleCreate callSingle;
                // Loading is shown before the request is built, so it is visible even if
                // withSchedulers returns null and nothing is subscribed.
                view2.showLoading();
                AccountPresenter accountPresenter2 = self;
                callSingle = accountPresenter2.getTokenSingle();
                AccountTokenFunction accountTokenFunction = new AccountTokenFunction(accountPresenter2, 1);
                LambdaAdapter lambdaAdapter3 = new LambdaAdapter(accountTokenFunction, 17);
                // The token emitted by getTokenSingle is passed to lambdaAdapter3, and the single
                // it returns is what the observer finally receives.
                Single req = ExtensionsKt.withSchedulers(new SingleFlatMap(callSingle, lambdaAdapter3));
                if (req != null) {
                    AccountViewCallback map = new AccountViewCallback(view2, 2);
                    LambdaAdapter lambdaAdapter = new LambdaAdapter(map, 18);
                    AccountViewCallback map3 = new AccountViewCallback(view2, 0);
                    LambdaAdapter lambdaAdapter4 = new LambdaAdapter(map3, 12);
                    // ConsumerSingleObserver takes the success consumer first and the error
                    // consumer second, so the kind 2 callback handles results and the kind 0
                    // callback handles errors.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(lambdaAdapter, lambdaAdapter4);
                    req.subscribe(observer);
                    CompositeDisposable disp = self.disposables;
                    if (disp != null) {
                        // Registering the observer lets the presenter dispose this subscription
                        // together with its others; when disposables is null the request still
                        // runs untracked.
                        disp.add(observer);
                    }
                }
                break;
            }


            case 0: {

                AccountPresenter self = presenter;
                {
                    AccountView view2 = (AccountView) view;

                    // Calling getClass throws NullPointerException when repository is null, so the
                    // request is not built in that case.
                    self.repository.getClass();
                    EmitterAction emitterAction = new EmitterAction(18);
                    SingleCreate create = new SingleCreate<>(emitterAction);
                    Single req = ExtensionsKt.withSchedulers(create);
                    if (req != null) {
                        EmojiMatchMapper mapMyResponse1 = new EmojiMatchMapper(1);
                        EmitterAction consumer = new EmitterAction(mapMyResponse1, 17);
                        EmojiMatchMapper mapMyError2 = new EmojiMatchMapper(2);
                        LambdaAdapter consumer2 = new LambdaAdapter(mapMyError2, 16);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver(consumer, consumer2);
                        // Subscribing starts the emitter; consumer receives the value and
                        // consumer2 the error.
                        req.subscribe(observer);
                    }
                }
                break;
            }
        }
    }
}
