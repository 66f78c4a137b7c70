/*
 * Small working replacement for com.qicwan.lib.cachewebview's interceptor: a page's static
 * resources (scripts, styles, images) are fetched once with OkHttp, kept on disk and served from
 * there after; any other request answers null, so the WebView loads it itself.
 */
package com.qicwan.lib.cachewebview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("js", "application/javascript");
        MIME_TYPES.put("css", "text/css");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("svg", "image/svg+xml");
    }

    private final OkHttpClient mClient = new OkHttpClient();
    private File mCacheDir;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    void setCacheDir(File dir) {
        mCacheDir = dir;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String scheme = uri.getScheme();
        if (mCacheDir == null || path == null || !("http".equals(scheme) || "https".equals(scheme))) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MIME_TYPES.get(path.substring(dot + 1).toLowerCase());
        if (mimeType == null) {
            return null;
        }
        try {
            File file = new File(mCacheDir, key(url));
            if (!file.exists() && !download(url, file)) {
                return null;
            }
            InputStream data = new FileInputStream(file);
            return new WebResourceResponse(mimeType, "UTF-8", 200, "OK",
                    Collections.singletonMap("Access-Control-Allow-Origin", "*"), data);
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized boolean download(String url, File file) throws IOException {
        if (file.exists()) {
            return true;
        }
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(file);
        }
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
