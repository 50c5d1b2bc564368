/*
 * Kotlin Function1 that updates a StoreDetailRevampView after a request ends, with mode choosing
 * the steps taken. Modes 0 through 4 take a Throwable and differ in whether they stop refreshing,
 * hide progress, show the error message or report a failed load. The default mode takes a List
 * result. Every mode returns Unit.
 */
package com.app.foodmandu.mvpArch.feature.storeDetail;

import com.app.foodmandu.feature.shared.base.BaseView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoreDetailRevampErrorHandler implements Function1 {
    public StoreDetailRevampErrorHandler(StoreDetailRevampView view, int type) {
        super();
        this.mode = type;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int num = this.mode;

        switch (num) {
            case 0:
                {
                    // Mode 0 only stops the refresh and progress indicators; the error is not
                    // shown to the user.
                    Throwable error = (Throwable) obj;
                    StoreDetailRevampView view = this.view;
                    view.stopRefreshing();
                    view.hideProgress();
                    break;
                }
            case 1:
                {
                    Throwable error = (Throwable) obj;
                    StoreDetailRevampView view_2 = this.view;
                    view_2.hideProgress();
                    // getMessage can be null, and that null is passed to showMessage unchanged.
                    view_2.showMessage(error.getMessage());
                    break;
                }
            case 2:
                {
                    // Mode 2 shows the message and then calls onLoadFailed, without hiding
                    // progress in this handler.
                    String message = ((Throwable) obj).getMessage();
                    StoreDetailRevampView storeDetailRevampView = this.view;
                    storeDetailRevampView.showMessage(message);
                    storeDetailRevampView.onLoadFailed();
                    break;
                }
            case 3:
                {
                    // Mode 3 shows the message before hiding progress, the reverse of the order in
                    // modes 1 and 4.
                    String message = ((Throwable) obj).getMessage();
                    StoreDetailRevampView view_5 = this.view;
                    view_5.showMessage(message);
                    view_5.hideProgress();
                    break;
                }
            // Mode 4 repeats the steps of mode 1.
            case 4:
                {
                    Throwable error = (Throwable) obj;
                    StoreDetailRevampView view_6 = this.view;
                    view_6.hideProgress();
                    view_6.showMessage(error.getMessage());
                    break;
                }
            default:
                {
                    // The success path stops refreshing and hides progress whatever the list
                    // holds; a non-List argument throws ClassCastException.
                    List it = (List) obj;
                    StoreDetailRevampView view = this.view;
                    view.stopRefreshing();
                    view.hideProgress();
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public final int mode;
    public final StoreDetailRevampView view;
}
