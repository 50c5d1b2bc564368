/*
 * Runs a single network request for whichever screen is attached. It hides the view's loading
 * state, then flat-maps the presenter's token Single into the request and applies the shared
 * schedulers. It subscribes with success and error consumers that hold the view, and adds the
 * observer to the presenter's CompositeDisposable so clearing it cancels the request. The type
 * picks the screen: 1 means the delete-account note, and any other value means home.
 */
package com.app.foodmandu.mvpArch.feature.customLocation;

import com.app.foodmandu.feature.bottomNav.home.HomePresenter;
import com.app.foodmandu.feature.bottomNav.home.HomeView;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.feature.shared.base.BaseView;
import com.app.foodmandu.mvpArch.feature.storeDetail.StoreDetailCallback;
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNotePresenter;
import com.app.foodmandu.mvpArch.feature.updateProfile.deleteAccountImportantNote.DeleteAccountImportantNoteView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.google.firebase.crashlytics.internal.a_2;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.synevik.library.ui.screens.chats_list.ActionDispatcher;

import listeners.mainactivity.FunctionWrapper;

import app.privomex.wiring.HomeFlatMapper;
import app.privomex.wiring.ViewCallback;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;

/**
 * presenter is held as Object and cast inside run. If it doesn't match the type, a
 * ClassCastException is raised only when the action runs, not when it is built.
 */
public final class HomeOrDeleteAccountViewAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final int type;
    public final Object presenter;
    /**
     * flag is passed unchanged to the success callback in both branches and is not read here.
     */
    public final boolean flag;

    public HomeOrDeleteAccountViewAction(int type, Object presenter, boolean flag) {
        this.type = type;
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override // com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
    public final void run(MvpView mvpView) {
        // Only 1 selects the delete-account note. Every other value, 0 included, falls to the home
        // branch.
        switch (this.type) {
            case 1:
                BasePresenter deleteAccountImportantNotePresenter = (DeleteAccountImportantNotePresenter) this.presenter;
                BaseView baseView = (DeleteAccountImportantNoteView) mvpView;
                // Loading is hidden before the request starts, so any later progress or result
                // display is up to the consumers.
                baseView.hideLoading();
                // The token is emitted first, and the flat-map then builds the request from it
                // using the presenter.
                Single deleteSingle = ExtensionsKt.applySchedulers(new SingleFlatMap(deleteAccountImportantNotePresenter.getTokenSingle(), new a_2(new ActionDispatcher(deleteAccountImportantNotePresenter, 4), 9)));
                // If applySchedulers returns null, nothing is subscribed or tracked and the action
                // ends silently.
                if (deleteSingle != null) {
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(new a_2(new StoreDetailCallback(baseView, this.flag, 3), 10), new a_2(new ActionDispatcher(baseView, 5), 11));
                    // The observer is itself a Disposable, so it can be added to the presenter's
                    // set once subscribed.
                    deleteSingle.subscribe(consumerSingleObserver);
                    CompositeDisposable compositeDisposable = deleteAccountImportantNotePresenter.disposables;
                    // With no disposables set, the request still runs but is not cancelled when
                    // the presenter clears.
                    if (compositeDisposable != null) {
                        compositeDisposable.add(consumerSingleObserver);
                    }
                    return;
                }
                return;
            default:
                HomePresenter homePresenter = (HomePresenter) this.presenter;
                HomeView homeView = (HomeView) mvpView;
                homeView.hideLoading();
                // Same token-then-request chain as the first branch, with the mapper built from
                // the home presenter.
                Single homeSingle = ExtensionsKt.applySchedulers(new SingleFlatMap(homePresenter.getTokenSingle(), new FunctionWrapper(new HomeFlatMapper(homePresenter, 0), 20)));
                if (homeSingle != null) {
                    // The success consumer receives homeView and flag; the error consumer receives
                    // homeView only.
                    ConsumerSingleObserver consumerSingleObserver2 = new ConsumerSingleObserver(new FunctionWrapper(new StoreDetailCallback(homeView, this.flag, 4), 21), new FunctionWrapper(new ViewCallback(homeView, 1), 22));
                    homeSingle.subscribe(consumerSingleObserver2);
                    CompositeDisposable compositeDisposable2 = ((BasePresenter) homePresenter).disposables;
                    if (compositeDisposable2 != null) {
                        compositeDisposable2.add(consumerSingleObserver2);
                    }
                    return;
                }
                return;
        }
    }
}
