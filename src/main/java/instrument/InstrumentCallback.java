/*
 * Handles Graph API request completions for instrument data, selected by the kind fixed at
 * construction. The wrapped data is cleared only when the response carries no error and its JSON
 * body has success set to true. Kind 0 clears a single InstrumentData, and any other kind clears
 * every ErrorReportData in an ArrayList.
 */
package instrument;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentCallback implements GraphRequest.Callback {

    public final int kind;
    public final Object data;

    public InstrumentCallback(Object obj, int i) {
        this.kind = i;
        this.data = obj;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.kind) {
            case 0: {
                // getBoolean throws JSONException when success is absent or not a boolean, and
                // that is swallowed, so the data is kept.
                try {
                    if (graphResponse.getError() == null) {
                        JSONObject json = graphResponse.getJSONObject();
                        if (json != null && json.getBoolean("success")) {
                            ((InstrumentData) this.data).clear();
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            }
            default: {
                try {
                    if (graphResponse.getError() == null) {
                        JSONObject json = graphResponse.getJSONObject();
                        if (json != null && json.getBoolean("success")) {
                            // The data must be an ArrayList of ErrorReportData, or the casts
                            // throw.
                            Iterator it = ((ArrayList) this.data).iterator();
                            while (it.hasNext()) {
                                ((ErrorReportData) it.next()).clear();
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            }
        }
    }
}
