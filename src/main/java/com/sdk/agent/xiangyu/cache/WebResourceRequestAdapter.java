/*
 * Wraps an X5 request in an anonymous android.webkit.WebResourceRequest whose getters each read
 * the wrapped request at call time, so cache code written against the platform type can inspect X5
 * requests directly.
 */
package com.sdk.agent.xiangyu.cache;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * Presents an X5 request as an android.webkit one, for the cache interceptor.
 */
public class WebResourceRequestAdapter {

    /**
     * The request must be non-null. The anonymous class captures it, so every getter reflects the
     * X5 request's current state rather than a snapshot.
     */
    public static android.webkit.WebResourceRequest adapter(final WebResourceRequest request) {
        return new android.webkit.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
