package com.app.foodmandu.feature.http

import com.app.foodmandu.enums.SocialLoginType
import com.app.foodmandu.model.listener.SocialLoginHttpListener

/**
 * One renewal of a Google or Facebook session on the server: which provider it is for and who
 * hears the outcome. The request itself is posted by the REST client.
 */
class SocialLoginService {
    var listener: SocialLoginHttpListener? = null
    var socialLoginType: SocialLoginType = SocialLoginType.GOOGLE
}
