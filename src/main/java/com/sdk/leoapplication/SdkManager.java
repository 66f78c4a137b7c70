/*
 * Resolves config keys in two layers. A value set with saveSdkConfig in this process wins;
 * otherwise the properties file in the APK assets is used, which is read once, lazily, and cached.
 * Saved values live only in memory and are lost when the process dies. The first file read needs
 * SDK.getInstance().getApplication() to return the Application, so no key may be read before the
 * channel holds it.
 */
package com.sdk.leoapplication;

import com.sdk.leoapplication.util.SpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * 统一SDK配置: the properties file shipped in assets, with values saved at run time kept in memory
 * over it.
 */
public class SdkManager {

    private static final String CONFIG_FILE = "sdk_config.properties";
    private static final SdkManager INSTANCE = new SdkManager();
    /**
     * Run-time overrides; never written to disk.
     */
    private static final Properties sSaved = new Properties();
    private static Properties sConfig;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public static String readSdkConfig(String key) {
        String saved = sSaved.getProperty(key);
        // A key found in neither layer gives null, which Http.param and SDK.encode turn into an
        // empty string.
        return saved != null ? saved : config().getProperty(key);
    }

    public static void saveSdkConfig(String key, String value) {
        sSaved.setProperty(key, value);
    }

    /**
     * Synchronized so that concurrent first reads load the file once. If the asset cannot be
     * opened, the empty Properties is cached anyway and the load is not retried.
     */
    private static synchronized Properties config() {
        if (sConfig == null) {
            Properties properties = new Properties();
            try (InputStream in = SDK.getInstance().getApplication().getAssets().open(CONFIG_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            sConfig = properties;
        }
        return sConfig;
    }

    /**
     * 公共参数, sent with every request to the SDK server.
     */
    public Map<String, String> getPublicParams() {
        Map<String, String> params = new TreeMap<>();
        params.put("game_id", readSdkConfig("game_id"));
        params.put("partner_id", readSdkConfig("partner_id"));
        params.put("game_pkg", readSdkConfig("game_pkg"));
        // oaid comes from shared preferences under SdkOaid and stays empty until something stores
        // it there.
        params.put("oaid", SpUtil.init(SDK.getInstance().getApplication()).getString("SdkOaid", ""));
        return params;
    }
}
