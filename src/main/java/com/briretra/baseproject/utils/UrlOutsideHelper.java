package com.briretra.baseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web links in an app outside this one, normally the browser. Laid out like a Kotlin class
 * with a companion object, as its callers use it: UrlOutsideHelper.Companion.getInstance().
 */
public class UrlOutsideHelper {

    public static final Companion Companion = new Companion();

    private static volatile UrlOutsideHelper instance;

    private UrlOutsideHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public UrlOutsideHelper getInstance() {
            if (instance == null) {
                synchronized (UrlOutsideHelper.class) {
                    if (instance == null) {
                        instance = new UrlOutsideHelper();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Starts an ACTION_VIEW intent for url. Throws ActivityNotFoundException when no app handles it
     * and IllegalArgumentException for an empty url, so the caller can fall back to its own
     * WebView.
     */
    public void startUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalArgumentException("empty url");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
