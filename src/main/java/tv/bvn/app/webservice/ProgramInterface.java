package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;

import tv.bvn.app.models.ProgramsResponse;

/**
 * This interface is related to the 'programs' end point.
 */
public interface ProgramInterface {


    /**
     * The relative path "programs/unique" is resolved against the base URL.
     */
    @GET("programs/unique")
    Call<ProgramsResponse> getPrograms();


}
