package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for facebook-common's share dialog, which needs Facebook's app or servers: the link and
 * its quote go to the system share sheet as text.
 */
public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.getQuote() != null && !content.getQuote().isEmpty()) {
            text.append(content.getQuote());
        }
        if (content.getContentUrl() != null) {
            if (text.length() > 0) text.append('\n');
            text.append(content.getContentUrl().toString());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser reports nothing back, unlike the SDK's dialog, which tells a registered
        // callback of success, cancel or error.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
