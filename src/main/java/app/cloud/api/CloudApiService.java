/*
 * Declares the Retrofit endpoints the app calls for sign-in, two-step trust, code verification,
 * session validation and photo record queries. Each method takes a header map that the caller
 * builds, and most also take a query map. Methods with a Continuation parameter are Kotlin suspend
 * functions as seen from Java.
 */
package app.cloud.api;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CloudApiService {

    @GET("2sv/trust")
    Object getTrustStatus(@HeaderMap HashMap<String, String> headers, Continuation<? super Response<ResponseBody>> continuation);

    @POST("database/1/com.apple.photos.cloud/production/private/records/query")
    Call<ResponseBody> queryRecords(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params, @Body RequestBody body);

    @POST("database/1/com.apple.photos.cloud/production/private/internal/records/query/batch")
    Call<ResponseBody> queryRecordsBatch(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params, @Body RequestBody body);

    @POST("accountLogin")
    Object loginAccount(@HeaderMap HashMap<String, String> headers, @Body RequestBody body, Continuation<? super Response<ResponseBody>> continuation);

    @POST("signin")
    Object signIn(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params, @Body RequestBody body, Continuation<? super Response<ResponseBody>> continuation);

    @POST("verify/trusteddevice/securitycode")
    Object verifySecurityCode(@HeaderMap HashMap<String, String> headers, @Body RequestBody body, Continuation<? super Response<ResponseBody>> continuation);

    @POST("validate")
    Object validateSession(@HeaderMap HashMap<String, String> headers, @Body RequestBody body, Continuation<? super Response<ResponseBody>> continuation);

    @POST("database/1/com.apple.photos.cloud/production/private/records/query")
    Object queryRecordsSuspend(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params, @Body RequestBody body, Continuation<? super String> continuation);
}
