package com.esewa.android.sdk.payment;

import java.io.Serializable;

/**
 * Stand-in for the eSewa payment SDK, which no registry serves: one payment request (amount,
 * product name, product id and the merchant's callback URL).
 */
public class ESewaPayment implements Serializable {
    private final String amount;
    private final String productName;
    private final String productId;
    private final String callbackUrl;

    public ESewaPayment(String amount, String productName, String productId, String callbackUrl) {
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.callbackUrl = callbackUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
