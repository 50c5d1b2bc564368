/*
 * Clears the sent instrument reports once the server confirms the upload. When the response
 * carries no error and its JSON has a true "success" field, every InstrumentData in infos is
 * cleared. Kind 0 first returns early if CrashShieldHandler marks ANRHandler as crashing. It also
 * passes any non-JSON throwable to CrashShieldHandler.handleThrowable, while other kinds catch
 * only JSONException.
 */
package app.instrument.callback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the sent instrument reports once the server answers with success;
 * kind 0 runs under the ANR handler's crash shield.
 */
public final class InstrumentCleanupCallback implements GraphRequest.Callback {

    public final int kind;
    /**
     * Each element must be an InstrumentData; a reply that is not confirmed leaves all of them
     * uncleared.
     */
    public final List infos;

    public InstrumentCleanupCallback(List infos, int kind) {
        this.kind = kind;
        this.infos = infos;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (kind) {
            default:
                try {
                    // A response that carries an error skips clearing entirely.
                    if (response.getError() == null) {
                        JSONObject json = response.getJSONObject();
                        // getBoolean throws JSONException when "success" is absent or not a
                        // boolean; the catch swallows it and nothing is cleared.
                        if (json != null && json.getBoolean("success")) {
                            Iterator iterator = ((Iterable) this.infos).iterator();
                            while (iterator.hasNext()) {
                                ((InstrumentData) iterator.next()).clear();
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
            case 0: {

                // When the ANR handler is marked as crashing, this callback does nothing at all.
                if (CrashShieldHandler.isObjectCrashing(ANRHandler.class)) {
                    return;
                }
                try {
                    if (response.getError() == null) {
                        JSONObject json = response.getJSONObject();
                        if (json != null && json.getBoolean("success")) {
                            Iterator iterator = ((Iterable) this.infos).iterator();
                            while (iterator.hasNext()) {
                                ((InstrumentData) iterator.next()).clear();
                            }
                        }
                    }
                } catch (JSONException ignored) {
                } catch (Throwable throwable) {
                    // The JSONException clause comes first, so JSON errors are swallowed silently
                    // and only other throwables are reported against ANRHandler.
                    CrashShieldHandler.handleThrowable(throwable, ANRHandler.class);
                    return;
                }
                return;
            }
        }
    }
}
