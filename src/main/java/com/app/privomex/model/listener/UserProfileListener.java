/*
 * Groups the profile callbacks as nested interfaces, so a class implements only the ones it needs.
 */
package com.app.foodmandu.model.listener;

import com.app.foodmandu.model.UserInfo;

/**
 * Callbacks of the user-profile requests.
 */
public interface UserProfileListener {

    /** The profile was fetched (or not): the user, the HTTP status and the server's message. */
    interface UserProfileGetListener {
        void onGetUserProfile(UserInfo info, int statusCode, String statusMessage);
    }

    /** An address was added or updated: the HTTP status, the server's message and the address id. */
    interface UserAddressAddOrUpdateListener {
        /**
         * returnId is a String here, while GeneralSuccessResponse carries ReturnId as an Integer.
         */
        void onAddorUpdateUserAddress(int statusCode, String message, String returnId);
    }
}
