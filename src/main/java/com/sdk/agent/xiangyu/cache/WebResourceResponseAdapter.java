/*
 * Copies mime type, encoding, status, reason phrase, headers and data stream from a platform
 * response into a new X5 response in one constructor call.
 */
package com.sdk.agent.xiangyu.cache;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Turns the cache interceptor's android.webkit response into an X5 one; null stays null, so the
 * page loads the resource itself.
 */
public class WebResourceResponseAdapter {

    public static WebResourceResponse adapter(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        // The data stream is handed over, not read, so the X5 response consumes the interceptor's
        // stream.
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }
}
