package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.bvn.app.models.GuideProgramResponse;

/**
 * Used to retrieve guide programs from the given URL.
 */
public interface GuideProgramInterface {

    /**
     * Retrieves the programs of a genre.
     */
    @GET
    Call<GuideProgramResponse> getCatGenre(@Url String url, @Query("genre") String query);

    /**
     * Retrieves the live programs.
     */
    @GET
    Call<GuideProgramResponse> getLiveInfo(@Url String url);

    /**
     * Retrieves the guide entries of a program.
     */
    @GET
    Call<GuideProgramResponse> getProgramInfo(@Url String params, @Query("program") String search);

}
