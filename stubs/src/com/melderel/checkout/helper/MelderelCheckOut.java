package com.melderel.checkout.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Melderel checkout SDK's payment screen, which no registry serves. Showing it
 * answers at once: unpaid (onError with action "onCancel") unless a test has called
 * {@link #answerPaid(String, String)}, in which case the next checkout succeeds with that token and
 * mobile number in the data the real SDK gives (token, mobile, amount, product_identity,
 * product_name, product_url).
 */
public class MelderelCheckOut {
    private static String paidToken;
    private static String paidMobile;
    private static Long lastAmount;

    private final Context context;
    private final Config config;

    public MelderelCheckOut(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /** Makes the next checkout succeed with this token and mobile number; only that one. */
    public static synchronized void answerPaid(String token, String mobile) {
        paidToken = token;
        paidMobile = mobile;
    }

    /** The amount in paisa of the last checkout shown, or null when none was. */
    public static synchronized Long lastAmount() {
        return lastAmount;
    }

    private static synchronized String[] takePaid() {
        String[] paid = paidToken == null ? null : new String[]{paidToken, paidMobile};
        paidToken = null;
        paidMobile = null;
        return paid;
    }

    public void show() {
        OnCheckOutListener listener = config.getOnCheckOutListener();
        if (listener == null) return;
        synchronized (MelderelCheckOut.class) {
            lastAmount = config.getAmount();
        }
        String[] paid = takePaid();
        if (paid == null) {
            Map<String, String> error = new HashMap<>();
            error.put("message", "Payment cancelled");
            listener.onError("onCancel", error);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("token", paid[0]);
        data.put("mobile", paid[1]);
        data.put("amount", config.getAmount());
        data.put("product_identity", config.getProductId());
        data.put("product_name", config.getProductName());
        data.put("product_url", config.getProductUrl());
        listener.onSuccess(data);
    }

    public void destroy() {
    }
}
