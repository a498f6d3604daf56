/*
 * Gson-mapped pair of a genre key and its display text, taken from the "genre" and "display" JSON
 * fields.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class Genre {

    @SerializedName("genre")
    private String genre;
    @SerializedName("display")
    private String display;

    /**
     * No args constructor for use in serialization
     *
     */
    public Genre() {
    }

    /**
     * Stores both strings as given; nothing ties display to genre or rejects null.
     */
    public Genre(String genre, String display) {
        super();
        this.genre = genre;
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    public String getGenre() {
        return genre;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

}
