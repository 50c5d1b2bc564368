/*
 * Event object that pairs a success flag with the SocialLogin it refers to.
 */
package com.app.foodmandu.model.event

import com.app.foodmandu.model.SocialLogin

class SocialLoginEvent(var isSuccess: Boolean, var socialLogin: SocialLogin)
