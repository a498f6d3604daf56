package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import tv.bvn.app.models.jwtResponse;

/**
 * Used to retrieve a jwt response from the given URL.
 */
public interface jwtInterface {


    @GET
    Call<jwtResponse> getPageInfo(@Url String params);

}
