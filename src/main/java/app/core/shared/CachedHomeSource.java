/*
 * Loads one locally stored record with an ActiveAndroid select and hands it to an RxJava Single.
 * The kind field chooses which table is read. A found row is emitted as the success value, and a
 * missing row fails the Single with a fixed message.
 */
package app.core.shared;

import com.activeandroid.query.Select;
import com.app.foodmandu.feature.shared.repository.HomeRepository;
import com.app.foodmandu.model.SyneVikCredentials;
import com.app.foodmandu.model.response.HomeInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class CachedHomeSource implements SingleOnSubscribe {
    public final HomeRepository repository;
    /**
     * A kind of 0 reads SyneVikCredentials, and any other value reads HomeInfo.
     */
    public final int kind;

    public CachedHomeSource(HomeRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        switch (this.kind) {
            case 0: {
                // executeSingle returns at most one row, and the code treats null as "nothing
                // stored".
                SyneVikCredentials credentials = (SyneVikCredentials) new Select()
                        .from(SyneVikCredentials.class).executeSingle();
                if (credentials != null) {
                    singleEmitter.onSuccess(credentials);
                } else {
                    // An empty table fails the emitter with the same user-facing text as the
                    // HomeInfo branch.
                    org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", singleEmitter);
                }
                return;
            }
            default: {
                HomeInfo info = (HomeInfo) new Select().from(HomeInfo.class).executeSingle();
                if (info != null) {
                    singleEmitter.onSuccess(info);
                } else {
                    org.reactivestreams.ResponseHelpers.failWith("Something went wrong. Please try again.", singleEmitter);
                }
                return;
            }
        }
    }
}
