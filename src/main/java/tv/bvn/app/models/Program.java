/*
 * Maps one program entry from the programs feed via Gson and builds its display image URL.
 * IMAGE_URL is the shared prefix that both this class and Past put in front of media ids, and it
 * is resolved once, when the class initializes. Implementing Serializable lets instances pass
 * through Java serialization.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Program implements Serializable {

    /**
     * Read from the images.url system property during class initialization, with the built-in
     * default used when the property is unset. Setting the property after Program has loaded has
     * no effect, so it has to be set at startup.
     */
    public static final String IMAGE_URL = System.getProperty("images.url", "https://images.poms.omroep.nl/image/s400/c400x225/");

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("synopsis")
    private String synopsis;
    @SerializedName("productID")
    private String productID;
    /**
     * genres and genre map to different JSON keys and are filled independently; genre is not a
     * constructor parameter, so only Gson or setGenre fill it.
     */
    @SerializedName("genres")
    private String genres;
    @SerializedName("slug")
    private String slug;
    @SerializedName("image")
    private String image;
    @SerializedName("genre")
    private String genre;
    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;
    @SerializedName("credit")
    private String credit;
    @SerializedName("broadcast")
    private String broadcast;

    @SerializedName("poms_media")
    private String pomsMedia;

    @SerializedName("poms_series_media")
    private String pomsSeriesMedia;


    public Program() { }

    /**
     * Copies the arguments into the fields in order; with thirteen positional Strings, a swapped
     * pair still compiles.
     */
    public Program(String id, String title, String synopsis, String productID, String genres,
                   String slug, String image, String start, String end, String credit, String broadcast,
                   String pomsMedia, String pomsSeriesMedia) {
        this.id = id;
        this.title = title;
        this.synopsis = synopsis;
        this.productID = productID;
        this.genres = genres;
        this.slug = slug;
        this.image = image;
        this.genre = genre;
        this.start = start;
        this.end = end;
        this.credit = credit;
        this.broadcast = broadcast;
        this.pomsMedia = pomsMedia;
        this.pomsSeriesMedia = pomsSeriesMedia;
    }

    /**
     * Makes the same three-way choice as Past, but here series media wins over item media:
     * pomsSeriesMedia "s1" and pomsMedia "m1" give IMAGE_URL + "s1". Null or blank values are
     * skipped. When both are skipped, the site prefix plus image is returned, and a null image
     * becomes the text "null".
     */
    public String getFullImageUrl() {
        if (pomsSeriesMedia != null && !pomsSeriesMedia.isBlank()) {
            return IMAGE_URL + pomsSeriesMedia;
        } else if (pomsMedia != null && !pomsMedia.isBlank()) {
            return IMAGE_URL + pomsMedia;
        } else {
            return "https://www.bvn.tv/" + image;
        }
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getCredit() {
        return credit;
    }

    public String getEnd() {
        return end;
    }

    public String getGenre() {
        return genre;
    }

    public String getGenres() {
        return genres;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPomsMedia() {
        return pomsMedia;
    }

    public String getPomsSeriesMedia() {
        return pomsSeriesMedia;
    }

    public String getProductID() {
        return productID;
    }

    public String getSlug() {
        return slug;
    }

    public String getStart() {
        return start;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPomsMedia(String pomsMedia) {
        this.pomsMedia = pomsMedia;
    }

    public void setPomsSeriesMedia(String pomsSeriesMedia) {
        this.pomsSeriesMedia = pomsSeriesMedia;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
