/*
 * Gson-mapped reply holding a list of Genre entries under "genres" and a boxed success flag.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenreResponse {

    /**
     * The explicit null initializer matches the default; a reply without "genres" leaves getGenres
     * returning null, not an empty list.
     */
    @SerializedName("genres")
    private List<Genre> genres = null;
    @SerializedName("success")
    private Boolean success;

    /**
     * No args constructor for use in serialization
     *
     */
    public GenreResponse() {
    }

    /**
     * Keeps the list reference as passed.
     */
    public GenreResponse(List<Genre> genres, Boolean success) {
        super();
        this.genres = genres;
        this.success = success;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
