package com.esewa.android.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the eSewa payment SDK's payment screen, which no registry serves. It answers at once:
 * unpaid (RESULT_CANCELED, with an empty result) unless a test has called
 * {@link #answerPaid(String)}, in which case the next payment answers RESULT_OK with the SDK's
 * confirmation JSON ("transactionDetails" with the given reference id) under
 * {@link #EXTRA_RESULT_MESSAGE}.
 */
public class ESewaPaymentActivity extends Activity {
    public static final String EXTRA_CONFIGURATION = "com.esewa.android.sdk.config";
    public static final String EXTRA_PAYMENT = "com.esewa.android.sdk.payment";
    public static final String EXTRA_RESULT_MESSAGE = "com.esewa.android.sdk.paymentConfirmation";

    private static String paidReferenceId;

    /** Makes the next payment succeed with this reference id; only that one payment. */
    public static synchronized void answerPaid(String referenceId) {
        paidReferenceId = referenceId;
    }

    private static synchronized String takePaidReferenceId() {
        String referenceId = paidReferenceId;
        paidReferenceId = null;
        return referenceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ESewaPayment payment = (ESewaPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        String referenceId = takePaidReferenceId();
        if (referenceId == null || payment == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_MESSAGE, confirmation(payment, referenceId));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static String confirmation(ESewaPayment payment, String referenceId) {
        try {
            JSONObject details = new JSONObject()
                    .put("referenceId", referenceId)
                    .put("status", "COMPLETE");
            return new JSONObject()
                    .put("productId", payment.getProductId())
                    .put("productName", payment.getProductName())
                    .put("totalAmount", payment.getAmount())
                    .put("transactionDetails", details)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
