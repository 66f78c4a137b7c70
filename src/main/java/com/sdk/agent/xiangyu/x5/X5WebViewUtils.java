/*
 * Starts the QbSdk X5 WebView core, but only in the app's main process. That process also starts
 * X5ProcessInitService. Every process gets its own WebView data directory named after the process.
 * Download, install and progress events from the core are only logged.
 */
package com.sdk.agent.xiangyu.x5;

import android.content.Context;
import android.content.Intent;

import com.gz.lib.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewUtils {

    /**
     * 初始化WebView.
     *
     * @param context 需要初始化WebView的Context
     */
    //首先加载x5内核
    public void initX5WebView(Context context) {
        // Other processes stop here, so the core is configured and initialized only once per app.
        if (!startX5WebProcessPreinitService(context)) {//判断是否为主进程，如果是则开启x5内核初始化和下载服务
            return;
        }

        // Lets the core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);// 允许无wifi环境下下载内核
        // Cores older than this version are not accepted.
        QbSdk.setCoreMinVersion(45912);// 设置内核允许的最小版本。
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.w("onDownloadFinished: " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.w("onInstallFinished: " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.w("Core Downloading: " + i);
            }
        });

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }


            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.w("onViewInitFinished: " + b);
            }
        };

        // Starts the core setup with the settings above; completion is reported only through the
        // callback's log line.
        QbSdk.initX5Environment(context, preInitCallback);
    }

    /**
     * Returns true only when the current process name equals the package name, which is the name
     * of the main process.
     */
    private boolean startX5WebProcessPreinitService(Context context) {
        String processName = QbSdk.getCurrentProcessName(context);//获取当前的进程名，用于确定主进程
        // Runs before the process check, so every process gets its own WebView data directory
        // suffix.
        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(context));//为webview设置目录


        LogUtils.w(processName);
        String packageName = context.getPackageName();//获取当前应用包名
        if (processName.equals(packageName)) {//如果字符一样，则为主进程
            context.startService(new Intent(context, X5ProcessInitService.class));//启动初始化和下载服务
            return true;
        } else
            return false;
    }

}
