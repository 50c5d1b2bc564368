/*
 * Chains a second request onto the presenter's buildSingle() result and routes the outcome,
 * holding the Context for the handlers that need it. SingleFlatMap hands the first success value
 * to a function built on HomeFlatMapper, which yields the Single whose result reaches the
 * observer; an error from either step goes straight to the error consumer. The observer then joins
 * the presenter's CompositeDisposable, as in HomeLoadAction.
 */
package app.privomex.wiring;

import app.api.task.ResultHandler;

import android.content.Context;

import com.app.foodmandu.feature.bottomNav.home.HomePresenter;
import com.app.foodmandu.feature.bottomNav.home.HomeView;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;

import listeners.mainactivity.FunctionWrapper;

/**
 * View actions of the home presenter that need a context; the mode picks
 * which flat-mapped request is made and how its result is handled.
 */
public final class HomeRefreshAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final HomePresenter presenter;
    public final Context context;
    public final int mode;

    public HomeRefreshAction(HomePresenter presenter, Context context, int mode) {
        this.presenter = presenter;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run(MvpView mvpView) {
        switch (mode) {
            case 0:
                HomePresenter presenter0 = this.presenter;
                HomeView view0 = (HomeView) mvpView;
                // buildSingle() is called on every run, so each run starts from the Single it
                // returns at that moment.
                SingleFlatMap flatMap0 = new SingleFlatMap<>(presenter0.buildSingle(), new FunctionWrapper(new HomeFlatMapper(presenter0, 3), 4));
                Single single0 = ExtensionsKt.toSingleOrNull(flatMap0);
                if (single0 != null) {
                    ResultConsumer2 consumer0 = new ResultConsumer2(view0, 6);
                    FunctionWrapper consumer1 = new FunctionWrapper(consumer0, 5);
                    // In mode 0 successes go to the view, while errors go to an OrderCreateMapper
                    // built with the stored context.
                    OrderCreateMapper mapper0 = new OrderCreateMapper(context, 0);
                    FunctionWrapper consumer2 = new FunctionWrapper(mapper0, 6);
                    ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(consumer1, consumer2);
                    single0.subscribe(singleObserver);
                    CompositeDisposable disposables = presenter0.disposables;
                    // A null disposables field leaves this subscription with no handle the
                    // presenter can dispose.
                    if (disposables != null) {
                        disposables.add(singleObserver);
                    }
                }
                break;
            // Any mode other than 0 lands here: success goes to a ResultHandler given the context,
            // presenter and view, and errors go to the view.
            default:
                HomePresenter presenter1 = this.presenter;
                HomeView view1 = (HomeView) mvpView;
                SingleFlatMap flatMap1 = new SingleFlatMap<>(presenter1.buildSingle(), new FunctionWrapper(new HomeFlatMapper(presenter1, 1), 23));
                Single single1 = ExtensionsKt.toSingleOrNull(flatMap1);
                if (single1 != null) {
                    FunctionWrapper consumer3 = new FunctionWrapper(new ResultHandler(context, 17, presenter1, view1), 24);
                    FunctionWrapper consumer4 = new FunctionWrapper(new ResultConsumer2(view1, 2), 25);
                    ConsumerSingleObserver singleObserver1 = new ConsumerSingleObserver<>(consumer3, consumer4);
                    single1.subscribe(singleObserver1);
                    CompositeDisposable disposables1 = presenter1.disposables;
                    if (disposables1 != null) {
                        disposables1.add(singleObserver1);
                    }
                }
                break;
        }
    }
}
