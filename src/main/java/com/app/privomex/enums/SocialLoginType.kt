/*
 * One constant per provider; name() returns the provider in upper case.
 */
package com.app.foodmandu.enums

/**
 * The provider a social login came from.
 */
enum class SocialLoginType {
    GOOGLE,
    FACEBOOK
}
