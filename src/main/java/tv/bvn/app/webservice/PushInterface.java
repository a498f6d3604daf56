/*
 * Declares a form-encoded POST that registers a device token and device name with the push
 * service.
 */
package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tv.bvn.app.models.PushResponse;

public interface PushInterface {

    @FormUrlEncoded
    @POST("/api/push/register.json")
    Call<PushResponse> pushMessaging(@Field("token") String token, @Field("device") String device);
}
