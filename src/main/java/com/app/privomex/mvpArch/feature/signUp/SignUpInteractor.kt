/*
 * Creates and holds the sign-up repository.
 */
package com.app.foodmandu.mvpArch.feature.signUp

import com.app.foodmandu.mvpArch.feature.repository.SignUpRepository

/**
 * Owns the sign-up screen's repository.
 */
class SignUpInteractor {
    val repository = SignUpRepository()
}
