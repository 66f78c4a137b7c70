/*
 * Namespace for the listener type that Http.post calls back.
 */
package com.sdk.leoapplication.model.remote.net;

import java.io.IOException;

public class HttpResponse {

    /**
     * Called on the main thread: onStart, then onResponse or onError, then onFinish.
     */
    public interface Listener<T> {
        void onStart();

        void onFinish();

        /**
         * Receives the parsed body whatever the HTTP status was.
         */
        void onResponse(T response);

        void onError(IOException e);
    }
}
