package com.app.foodmandu.mvpArch.feature.preferredLocation;

import com.app.foodmandu.model.ServingRestaurant;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 shared by two callbacks; kind 0 treats the argument as a ServingRestaurant, any
 * other kind as a Throwable.
 */
public final class PreferredLocationCallback implements Function1 {

    // Selects which callback body invoke() runs
    public final int kind;
    public final PreferredLocationView view;

    public PreferredLocationCallback(PreferredLocationView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Kind 2: the answer of the home layout request made for the chosen location (a Throwable when
     * it failed), which the location screen finishes with.
     */
    public PreferredLocationCallback(PreferredLocationActivity activity) {
        this(activity, 2);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                ServingRestaurant servingRestaurant = (ServingRestaurant) result;
                this.view.onRestaurantChosen(servingRestaurant);
                break;
            case 2:
                if (result instanceof Throwable) {
                    this.view.showEmptyState();
                } else {
                    ((PreferredLocationActivity) this.view).onHomeLayoutStored();
                }
                break;
            default:
                // A null throwable still leads to the empty state; the message is read but never
                // used.
                Throwable throwable = (Throwable) result;
                if (throwable != null) {
                    throwable.getMessage();
                }
                this.view.showEmptyState();
                break;
        }
        // Kotlin callers expect Unit, so every branch returns Unit.INSTANCE.
        return Unit.INSTANCE;
    }
}
