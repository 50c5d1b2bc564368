package com.esewa.android.sdk.payment;

import java.io.Serializable;

/**
 * Stand-in for the eSewa payment SDK, which no registry serves: the merchant settings handed to its
 * payment screen (client id, secret key, environment), set builder-style.
 */
public class ESewaConfiguration implements Serializable {
    public static final String ENVIRONMENT_TEST = "test";
    public static final String ENVIRONMENT_PRODUCTION = "live";

    private String clientId;
    private String secretKey;
    private String environment = ENVIRONMENT_TEST;

    public ESewaConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ESewaConfiguration secretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public ESewaConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getEnvironment() {
        return environment;
    }
}
