/*
 * Opens one social profile, chosen by action code, through ACTION_VIEW intents built from AppInfo
 * URLs. Code 0 is Facebook, 1 Twitter, 2 Instagram, 3 LinkedIn, 4 TikTok, and any other code
 * YouTube. Each branch tries a first intent inside `try` and falls back to a plainer intent in
 * `catch`. A null `appInfo` is tolerated, so branches either skip the launch or start an intent
 * with no data.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.app.foodmandu.model.AppInfo

class SocialLinkOpener(val context: Context, val appInfo: AppInfo?, val action: Int) : () -> Unit {
    override fun invoke() {
        val info = appInfo
        when (action) {
            0 -> {
                try {
                    // The return value is ignored. The call is used because `getPackageInfo`
                    // throws NameNotFoundException when the Facebook app is not installed, which
                    // moves control to the web-URL fallback.
                    context.packageManager?.getPackageInfo("com.facebook.katana", 0)
                    val uri = Uri.parse("fb://page/" + "123456789012345")
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (e: Exception) {
                    val facebookUrl = info?.facebook_url
                    // A null `facebook_url` produces an intent with a null data URI.
                    val uri = if (facebookUrl != null) Uri.parse(facebookUrl) else null
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                }
            }

            1 -> {
                try {
                    // Twitter tries the AppInfo URL first. Only if starting that activity throws
                    // does the fixed address below get used.
                    val twitterUrl = info?.twitter_url
                    val uri = if (twitterUrl != null) Uri.parse(twitterUrl) else null
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                } catch (e: Exception) {
                    val uri = Uri.parse("https://twitter.com/#!/examplestore")
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                }
            }

            2 -> {
                // Nothing happens when `info` or its Instagram URL is null.
                if (info != null) {
                    var instagramUrl = info.instragram_url
                    if (instagramUrl != null) {
                        val intent = Intent("android.intent.action.VIEW")
                        try {
                            // A missing Instagram app makes `getPackageInfo` throw, so the catch
                            // opens the stored URL in any handler.
                            if (context.packageManager?.getPackageInfo("com.instagram.android", 0) != null) {
                                if (instagramUrl.endsWith("/")) {
                                    instagramUrl = instagramUrl.substring(0, instagramUrl.length - 1)
                                }
                                val username = instagramUrl.substring(instagramUrl.lastIndexOf("/") + 1)
                                intent.data = Uri.parse("http://instagram.com/_u/$username")
                                intent.setPackage("com.instagram.android")
                                context.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If the failure came after trimming, the URL here has already lost
                            // its trailing slash.
                            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(instagramUrl)))
                        }
                    }
                }
            }

            3 -> {
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    // The intent is restricted to whatever package string is set here. Starting it
                    // throws if no app in that package can handle the URL.
                    intent.setPackage("https://www.linkedin.com/company/examplestore/")
                    // A null `linkedin_url` means no activity is started and no exception is
                    // raised.
                    if (info?.linkedin_url != null) {
                        val linkedinUrl = info.linkedin_url
                        intent.data = if (linkedinUrl != null) Uri.parse(linkedinUrl) else null
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent = Intent("android.intent.action.VIEW")
                    // The fallback sends the same URL without a package restriction, so any app
                    // that handles the link may open it.
                    intent.data = info?.linkedin_url?.let { Uri.parse(it) }
                    context.startActivity(intent)
                }
            }

            4 -> {
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setPackage("https://www.tiktok.com/@examplestore?lang=en")
                    // As with LinkedIn, nothing is launched when `tiktok_url` is null. A failed
                    // package-restricted launch is retried without the package in the catch.
                    if (info?.tiktok_url != null) {
                        val tiktokUrl = info.tiktok_url
                        intent.data = if (tiktokUrl != null) Uri.parse(tiktokUrl) else null
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = info?.tiktok_url?.let { Uri.parse(it) }
                    context.startActivity(intent)
                }
            }

            else -> {
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    // This restricts the intent to the YouTube app. If that app cannot take the
                    // intent, ActivityNotFoundException sends control to the catch, which retries
                    // without a package.
                    intent.setPackage("com.google.android.youtube")
                    // A null `youtube_url` leaves the branch without launching anything.
                    if (info?.youtube_url != null) {
                        val youtubeUrl = info.youtube_url
                        intent.data = if (youtubeUrl != null) Uri.parse(youtubeUrl) else null
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = info?.youtube_url?.let { Uri.parse(it) }
                    context.startActivity(intent)
                }
            }
        }
    }
}
