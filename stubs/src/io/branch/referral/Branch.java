package io.branch.referral;

import android.content.Context;

/**
 * Stand-in for the deep-link service's SDK, which no registry serves: one instance per process and
 * the two switches the application sets; the link a launch intent carries is read by the app itself.
 */
public final class Branch {
    /** Told when a session start finishes: the link's parameters, or the error that stopped it. */
    public interface BranchReferralInitListener {
        void onInitFinished(org.json.JSONObject referringParams, BranchError error);
    }

    private static Branch instance;
    private static boolean testMode;
    private static boolean logging;

    private final Context context;

    private Branch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context);
        }
        return instance;
    }

    /**
     * Starts a session for the link the launching intent carries: the listener gets the link's
     * query parameters with "+clicked_branch_link" true and "~referring_link" the link, or only
     * "+clicked_branch_link" false when the launch carried no link.
     */
    public void initSession(BranchReferralInitListener listener, android.net.Uri data, android.app.Activity activity) {
        // The activity is unused, and the listener is called at once with the URI's own query,
        // while Branch fetches the link's data from its servers and answers later.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (data != null) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
                params.put("+clicked_branch_link", true);
                params.put("~referring_link", data.toString());
            } else {
                params.put("+clicked_branch_link", false);
            }
        } catch (org.json.JSONException e) {
            if (listener != null) {
                listener.onInitFinished(new org.json.JSONObject(), new BranchError(e.getMessage(), -1));
            }
            return;
        }
        if (listener != null) {
            listener.onInitFinished(params, null);
        }
    }

    public static void enableTestMode() {
        // This only sets a flag that nothing here reads, while Branch's switches to its test key.
        testMode = true;
    }

    public static void enableLogging() {
        logging = true;
    }
}
