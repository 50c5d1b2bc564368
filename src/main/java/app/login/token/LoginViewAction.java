/*
 * Starts a token request on behalf of a login view and subscribes to its outcome. Both kinds
 * flat-map the Single from createTokenRequest through a LoginTokenFunction and pass the chain
 * through applySchedulers. They then subscribe a ConsumerSingleObserver whose success and error
 * consumers are wrapped callbacks. That observer is added to the presenter's CompositeDisposable,
 * so it is disposed together with the presenter's other subscriptions.
 */
package app.login.token;

import com.app.foodmandu.mvpArch.feature.login.LoginPresenter;
import com.app.foodmandu.mvpArch.feature.login.LoginView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import app.callbacks2.LambdaDispatcher;
import app.login.callback.DispatchingCallback;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;

/**
 * View action that runs the presenter's token request against the attached login view
 * and keeps the resulting subscription in the presenter's disposables.
 * Kinds other than 0 first update the loading state of the view.
 */
public final class LoginViewAction implements MvpBasePresenter.ViewAction<MvpView>{
    public final LoginPresenter presenter;
    /**
     * 0 uses LoginTokenFunction kind 1 with LoginResultCallback handlers for both outcomes. Any
     * other value uses kind 0, a LambdaDispatcher for success, and first calls hideLoading.
     */
    public final int kind;
    public LoginViewAction(LoginPresenter presenter, int kind) {
        super();
        this.presenter = presenter;
        this.kind = kind;
    }
    @Override
    public void run(MvpView view) {
        LoginPresenter loginPresenter = this.presenter;
        switch (this.kind) {
            case 0: {
                // The cast assumes the attached view is a LoginView; any other MvpView type throws
                // ClassCastException here.
                LoginView loginView = (LoginView) view;
                SingleCreate tokenSequence = loginPresenter.createTokenRequest();
                DispatchingCallback mapper = new DispatchingCallback(new LoginTokenFunction(loginPresenter, 1),9);
                // SingleFlatMap applies the mapper to the token value and continues with the
                // Single it returns, so the second step only starts once a token has been emitted.
                Single checked = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSequence, mapper));
                // When applySchedulers yields null, nothing is subscribed and the view receives no
                // callback.
                if (checked != null) {
                    DispatchingCallback onSuccess = new DispatchingCallback(new LoginResultCallback(loginView,  2),10);
                    DispatchingCallback onError = new DispatchingCallback(new LoginResultCallback(loginView, 3),11);
                    // ConsumerSingleObserver calls exactly one of its two consumers, success for a
                    // value or error for a failure, and is itself a Disposable.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                    checked.subscribe(observer);
                    // If compositeDisposable is null the request still runs but is not tracked. If
                    // the composite is already disposed, add disposes the observer at once.
                    CompositeDisposable subscriptions = loginPresenter.compositeDisposable;
                    if (subscriptions != null) {
                        subscriptions.add(observer);
                    }
                }
                break;
            }
            default: {
                LoginView loginView = (LoginView) view;
                (loginView).hideLoading();
                SingleCreate tokenSequence = loginPresenter.createTokenRequest();
                DispatchingCallback mapper = new DispatchingCallback(new LoginTokenFunction(loginPresenter, 0),6);
                Single checked = ExtensionsKt.applySchedulers(new SingleFlatMap(tokenSequence, mapper));
                if (checked != null) {
                    // Unlike the other branch, success goes to a LambdaDispatcher of kind 16,
                    // which holds both the view and the presenter.
                    DispatchingCallback onSuccess = new DispatchingCallback(new LambdaDispatcher(loginView,loginPresenter, 16),7);
                    // In this branch an error only prints its stack trace through
                    // LoginResultCallback kind 1; no message reaches the view.
                    DispatchingCallback onError = new DispatchingCallback(new LoginResultCallback(loginView, 1), 8);
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                    checked.subscribe(observer);
                    CompositeDisposable subscriptions = loginPresenter.compositeDisposable;
                    if (subscriptions != null) {
                        subscriptions.add(observer);
                    }
                }
            }
        }
    }
}
