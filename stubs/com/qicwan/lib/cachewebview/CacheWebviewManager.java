/*
 * Small working replacement for the com.qicwan.lib.cachewebview library (not served by any
 * registry): sets up the disk cache that WebViewCacheInterceptorInst serves from.
 */
package com.qicwan.lib.cachewebview;

import android.content.Context;

import java.io.File;

public class CacheWebviewManager {
    private static final CacheWebviewManager INSTANCE = new CacheWebviewManager();

    public static CacheWebviewManager getInstance() {
        return INSTANCE;
    }

    public void initCacheWebView(Context context) {
        File dir = new File(context.getCacheDir(), "webview_cache");
        dir.mkdirs();
        WebViewCacheInterceptorInst.getInstance().setCacheDir(dir);
    }
}
