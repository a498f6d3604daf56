package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import tv.bvn.app.models.PageResponse;

/**
 * Used to retrieve page info from the given URL.
 */
public interface PageInterface {


    /**
     * The given URL is used as the request target in place of a fixed path.
     */
    @GET
    Call<PageResponse> getPageInfo(@Url String params);

}
