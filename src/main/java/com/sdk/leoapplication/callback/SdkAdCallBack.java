/*
 * Passed to SDK.advertingShow and the ad plugin; reports the stages of one ad.
 */
package com.sdk.leoapplication.callback;

public interface SdkAdCallBack {
    void adLoadSuccess();

    void adLoadFail();

    void adShow();

    void adFail();

    void adClick();

    void adClose();

    void adReWord();
}
