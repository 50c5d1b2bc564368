package com.melderel.checkout.helper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Melderel checkout SDK's payment configuration, which no registry serves: the
 * merchant's public key, the product paid for, the amount in paisa, extra merchant data and the
 * listener told of the result.
 */
public class Config {
    private final String publicKey;
    private final String productId;
    private final String productName;
    private final Long amount;
    private final String productUrl;
    private final Map<String, String> additionalData;
    private final OnCheckOutListener onCheckOutListener;

    private Config(Builder builder) {
        this.publicKey = builder.publicKey;
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.amount = builder.amount;
        this.productUrl = builder.productUrl;
        this.additionalData = Collections.unmodifiableMap(new HashMap<>(builder.additionalData));
        this.onCheckOutListener = builder.onCheckOutListener;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Long getAmount() {
        return amount;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public Map<String, String> getAdditionalData() {
        return additionalData;
    }

    public OnCheckOutListener getOnCheckOutListener() {
        return onCheckOutListener;
    }

    public static class Builder {
        private final String publicKey;
        private final String productId;
        private final String productName;
        private final Long amount;
        private final OnCheckOutListener onCheckOutListener;
        private String productUrl;
        private final Map<String, String> additionalData = new HashMap<>();

        public Builder(String publicKey, String productId, String productName, Long amount,
                       OnCheckOutListener onCheckOutListener) {
            this.publicKey = publicKey;
            this.productId = productId;
            this.productName = productName;
            this.amount = amount;
            this.onCheckOutListener = onCheckOutListener;
        }

        public Builder additionalData(Map<String, String> data) {
            if (data != null) additionalData.putAll(data);
            return this;
        }

        public Builder productUrl(String productUrl) {
            this.productUrl = productUrl;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
