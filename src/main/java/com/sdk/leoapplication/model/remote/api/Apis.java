/*
 * Retrofit description of the activation report: a form POST to sdk/active, resolved against the
 * base URL given to RetrofitClient.
 */
package com.sdk.leoapplication.model.remote.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Apis {

    /**
     * 上报激活; is_install is "1" on the first activation.
     */
    @FormUrlEncoded
    @POST("sdk/active")
    Call<ResponseBody> reportActive(@Field("is_install") String installFlag,
                                    @Field("version_name") String versionName,
                                    @FieldMap Map<String, String> publicParams);
}
