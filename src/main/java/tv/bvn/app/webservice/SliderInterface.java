package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.bvn.app.models.SliderResponse;

/**
 * Used to retrieve the slider header info from the given URL.
 */
public interface SliderInterface {


    /**
     * The offset is sent as a query parameter. A null offset omits the parameter.
     */
    @GET
    Call<SliderResponse> getHeaderInfo(@Url String params, @Query("offset") Integer offset);

}
