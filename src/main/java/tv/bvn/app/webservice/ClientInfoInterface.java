package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;

import tv.bvn.app.models.ClientInfoResponse;

/**
 *  This interface is related  to the end point "clientinfo" of web service
 */
public interface ClientInfoInterface {

    /**
     * Resolved against the base URL of the generator that creates this service.
     */
    @GET("clientinfo")
    Call<ClientInfoResponse> getClientInfo();

}
