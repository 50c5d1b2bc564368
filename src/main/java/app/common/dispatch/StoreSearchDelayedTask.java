/*
 * Runnable whose id chooses one of two effects: id 1 dismisses the shared progress dialog through
 * Util, and any other id sets the static Constants.isClickBlocked to false so clicks are accepted
 * again.
 */
package app.common.dispatch;

import com.app.foodmandu.mvpArch.feature.storeSearch.StoreSearchActivity;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.constants.Constants;

public final class StoreSearchDelayedTask implements Runnable {
    public final int id;

    public StoreSearchDelayedTask(int i) {
        this.id = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                int requestCode = StoreSearchActivity.REQUEST_CODE;
                // The flag is static, so this write is seen by every reader of it, not just by the
                // search screen.
                Constants.isClickBlocked = false;
                return;
            case 1:
                int requestCode2 = StoreSearchActivity.REQUEST_CODE;
                Util.dismissProgressDialog();
                return;
            default:
                int requestCode3 = StoreSearchActivity.REQUEST_CODE;
                Constants.isClickBlocked = false;
                return;
        }
    }
}
