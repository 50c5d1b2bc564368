/*
 * A Function1 callback that writes a value it receives into MoreViewModel's Compose state, so
 * composables reading that state recompose. How the argument is cast is fixed by the type chosen
 * at construction, and it always returns Unit.
 */
package com.app.foodmandu.mvpArch.feature.more;

import androidx.compose.runtime.SnapshotMutableStateImpl;

import com.app.foodmandu.model.AppInfo;
import com.app.foodmandu.model.SyneVikCredentials;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setter callback for MoreViewModel: type 0 stores SyneVik credentials in secondaryState, and
 * any other type stores AppInfo in primaryState.
 */
public final class MoreViewModelUpdater implements Function1 {
    public final int type;
    public final MoreViewModel viewModel;

    public MoreViewModelUpdater(MoreViewModel moreViewModel, int type) {
        this.type = type;
        this.viewModel = moreViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MoreViewModel moreViewModel = this.viewModel;
        switch (this.type) {
            case 0:
                // The cast assumes the caller's value matches the type. A mismatched value raises
                // ClassCastException before any state changes.
                SyneVikCredentials syneVikCredentials = (SyneVikCredentials) obj;
                ((SnapshotMutableStateImpl) moreViewModel.secondaryState).setValue(syneVikCredentials);
                return unit;
            default:
                // Writing through SnapshotMutableStateImpl.setValue notifies snapshot readers,
                // which schedules recomposition of anything reading primaryState.
                AppInfo appInfo = (AppInfo) obj;
                ((SnapshotMutableStateImpl) moreViewModel.primaryState).setValue(appInfo);
                return unit;
        }
    }
}
