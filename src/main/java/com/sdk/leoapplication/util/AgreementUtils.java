/*
 * Reads the privacy-agreement flag from the SDK's preference file through SpUtil, answering false
 * when it was never stored.
 */
package com.sdk.leoapplication.util;

import android.content.Context;

public class AgreementUtils {
    /**
     * Whether the player agreed to the privacy policy (the flag MainActivity sets).
     */
    public static boolean isAgreePrivacyPolicy(Context context) {
        return SpUtil.init(context).getBoolean("user_agree_agreement_instructions", false);
    }
}
