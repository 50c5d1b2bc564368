package com.melderel.checkout.helper;

import java.util.Map;

/**
 * Stand-in for the Melderel checkout SDK's result listener, which no registry serves: told once per
 * checkout, with the payment's data on success or the failing action and its messages otherwise.
 */
public interface OnCheckOutListener {
    void onSuccess(Map<String, Object> data);

    void onError(String action, Map<String, String> errorMap);
}
