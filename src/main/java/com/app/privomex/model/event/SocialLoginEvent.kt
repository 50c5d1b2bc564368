package com.app.privomex.model.event

import com.app.privomex.model.SocialLogin

/**
 * Pairs the result flag with the SocialLogin it refers to.
 */
class SocialLoginEvent(var isSuccess: Boolean, var socialLogin: SocialLogin)
