package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import tv.bvn.app.models.GuideResponse;

/**
 * Used to retrieve the guide for today from the given URL.
 */
public interface GuideInterface {


    @GET
    Call<GuideResponse> getGuideForToday(@Url String params);

}
