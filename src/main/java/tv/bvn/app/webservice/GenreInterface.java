package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;

import tv.bvn.app.models.Genre;
import tv.bvn.app.models.GenreResponse;

/**
 * This interface is related to the 'genres' end point.
 */
public interface GenreInterface {


    @GET("genres")
    Call<Genre> getGenres();

    /**
     * Same endpoint with v=2, which returns the GenreResponse shape instead of Genre.
     */
    @GET("genres?v=2")
    Call<GenreResponse> getGenresv2();
}
