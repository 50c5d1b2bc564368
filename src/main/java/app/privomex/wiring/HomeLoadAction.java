/*
 * Runs one home screen request for the attached view and wires its result back. Each mode follows
 * the same steps: build a Single from an on-subscribe source, pass it through
 * ExtensionsKt.toSingleOrNull, subscribe a ConsumerSingleObserver holding a success and an error
 * consumer, then register that observer in the presenter's CompositeDisposable so the presenter
 * can dispose it. Modes 0 and 1 read from the presenter's home repository and send errors to a
 * DispatchingFunction; the default mode uses an EmitterAction and sends both outcomes to the view.
 */
package app.privomex.wiring;

import com.app.foodmandu.feature.bottomNav.home.HomePresenter;
import com.app.foodmandu.feature.bottomNav.home.HomeView;
import com.app.foodmandu.feature.shared.repository.HomeRepository;
import com.app.foodmandu.util.extensions.ExtensionsKt;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;

import com.google.firebase.sessions.DispatchingFunction;
import app.privomex.tasks.EmitterAction;
import app.core.shared.CachedHomeSource;
import listeners.mainactivity.FunctionWrapper;

/**
 * View actions of the home presenter; the mode picks which request is made
 * and how its result reaches the view.
 */
public final class HomeLoadAction implements MvpBasePresenter.ViewAction<MvpView> {
    public final HomePresenter presenter;
    public final int mode;

    public HomeLoadAction(HomePresenter presenter, int mode) {
        this.presenter = presenter;
        this.mode = mode;
    }

    @Override
    public final void run(MvpView mvpView) {
        switch (mode) {
            case 0:
                HomePresenter presenter0 = this.presenter;
                // The cast assumes Mosby passes a HomeView; any other MvpView throws
                // ClassCastException.
                HomeView view0 = (HomeView) mvpView;
                HomeRepository repository0 = presenter0.dataSource.homeRepository;
                // Modes 0 and 1 differ only here and in their consumers: the source gets 1 as its
                // second argument here and 0 in mode 1.
                CachedHomeSource onSubscribe0 = new CachedHomeSource(repository0, 1);
                Single single0 = ExtensionsKt.toSingleOrNull(new SingleCreate<>(onSubscribe0));
                // When toSingleOrNull returns null nothing is subscribed, and the view gets no
                // callback for this run.
                if (single0 != null) {
                    ResultConsumer2 consumer0 = new ResultConsumer2(view0, 7);
                    FunctionWrapper consumer1 = new FunctionWrapper(consumer0, 7);
                    DispatchingFunction dispatch = new DispatchingFunction(22);
                    FunctionWrapper consumer2 = new FunctionWrapper(dispatch, 14);
                    // ConsumerSingleObserver calls consumer1 on success or consumer2 on error, at
                    // most once in total.
                    ConsumerSingleObserver singleObserver = new ConsumerSingleObserver<>(consumer1, consumer2);
                    single0.subscribe(singleObserver);
                    // The observer is added after subscribing; if the composite was already
                    // disposed, RxJava disposes the observer at once, and a null field leaves the
                    // subscription untracked.
                    CompositeDisposable disposables = presenter0.disposables;
                    if (disposables != null) {
                        disposables.add(singleObserver);
                    }
                }
                break;
            case 1:
                HomePresenter presenter1 = this.presenter;
                HomeView view1 = (HomeView) mvpView;
                HomeRepository repository1 = presenter1.dataSource.homeRepository;
                CachedHomeSource onSubscribe1 = new CachedHomeSource(repository1, 0);
                Single single1 = ExtensionsKt.toSingleOrNull(new SingleCreate<>(onSubscribe1));
                if (single1 != null) {
                    ResultConsumer2 consumer3 = new ResultConsumer2(view1, 0);
                    FunctionWrapper consumer4 = new FunctionWrapper(consumer3, 15);
                    DispatchingFunction dispatch1 = new DispatchingFunction(23);
                    FunctionWrapper consumer5 = new FunctionWrapper(dispatch1, 16);
                    ConsumerSingleObserver singleObserver1 = new ConsumerSingleObserver<>(consumer4, consumer5);
                    single1.subscribe(singleObserver1);
                    CompositeDisposable disposables1 = presenter1.disposables;
                    if (disposables1 != null) {
                        disposables1.add(singleObserver1);
                    }
                }
                break;
            // Any mode other than 0 or 1 runs here; both consumers wrap a ResultConsumer2 on the
            // same view, so the view sees either outcome.
            default:
                HomePresenter presenter2 = this.presenter;
                HomeView view2 = (HomeView) mvpView;
                EmitterAction emitter = new EmitterAction(14);
                Single single2 = ExtensionsKt.toSingleOrNull(new SingleCreate<>(emitter));
                if (single2 != null) {
                    ResultConsumer2 consumer6 = new ResultConsumer2(view2, 4);
                    FunctionWrapper consumer7 = new FunctionWrapper(consumer6, 2);
                    ResultConsumer2 consumer8 = new ResultConsumer2(view2, 5);
                    FunctionWrapper consumer9 = new FunctionWrapper(consumer8, 3);
                    ConsumerSingleObserver singleObserver2 = new ConsumerSingleObserver<>(consumer7, consumer9);
                    single2.subscribe(singleObserver2);
                    CompositeDisposable disposables2 = presenter2.disposables;
                    if (disposables2 != null) {
                        disposables2.add(singleObserver2);
                    }
                }
                break;
        }
    }
}
