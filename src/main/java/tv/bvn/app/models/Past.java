/*
 * Holds one Gson-mapped record of a past broadcast, binding each JSON key to a field through its
 * SerializedName annotation and keeping values as received, mostly as raw strings. Gson fills
 * instances through the no-argument constructor, while the full constructor lets code build one
 * directly. getFullImageUrl is the only method that computes anything: it picks an image source
 * from three fields and borrows the shared prefix Program.IMAGE_URL, so calling it also
 * initializes Program.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class Past
{

    private static final long serialVersionUID = -8381454465714249843L;

    /**
     * Numeric JSON id; when the key is absent Gson leaves it at 0, while absent string fields stay
     * null.
     */
    @SerializedName("id")
    private int id;
    /**
     * JSON key casing varies from field to field (ProgramURL, programId, ProductID), so each
     * annotation string must match the feed exactly; renaming the Java field keeps the mapping,
     * but changing the annotation string does not.
     */
    @SerializedName("ProgramURL")
    private String programURL;
    @SerializedName("programId")
    private String programId;

    @SerializedName("ProductID")
    private String productID;

    /**
     * Start and end times stay plain strings; this class does no parsing or format checking on
     * them.
     */
    @SerializedName("PublishedStartTime")
    private String publishedStartTime;

    @SerializedName("PublishedEndTime")
    private String publishedEndTime;

    @SerializedName("BasicDescription_Title")
    private String basicDescriptionTitle;

    @SerializedName("SeriesID")
    private String seriesID;

    @SerializedName("MediaLocator")
    private String mediaLocator;

    @SerializedName("EpisodeTitle")
    private String episodeTitle;

    @SerializedName("Synopsis")
    private String synopsis;

    @SerializedName("Broadcaster_code")
    private String broadcasterCode;

    @SerializedName("Genre_Name")
    private String genreName;

    @SerializedName("CreditsItem")
    private String creditsItem;

    @SerializedName("win_small")
    private String winSmall;
    @SerializedName("win_broad")
    private String winBroad;
    @SerializedName("mpeg_small")
    private String mpegSmall;
    @SerializedName("mpeg_broad")
    private String mpegBroad;

    @SerializedName("slug")
    private String slug;

    @SerializedName("image")
    private String image;

    @SerializedName("title_edited")
    private String titleEdited;

    /**
     * Held as an int flag, so the feed must send a number here; a missing key also yields 0.
     */
    @SerializedName("visible")
    private int visible;

    @SerializedName("Synopsis_edited")
    private String synopsisEdited;

    /**
     * getFullImageUrl appends pomsMedia and pomsSeriesMedia to Program.IMAGE_URL, so they hold
     * path fragments rather than full URLs.
     */
    @SerializedName("poms_media")
    private String pomsMedia;

    @SerializedName("poms_series_media")
    private String pomsSeriesMedia;

    /**
     * Leaves every field at its default so that Gson or the setters can fill it afterwards.
     */
    public Past() { }

    /**
     * Copies each argument into the field of the same name. Most of the parameters are Strings in
     * one long positional list, so two swapped arguments still compile; callers must follow this
     * exact order.
     */
    public Past(int id, String programURL, String programId, String productID, String publishedStartTime,
                String publishedEndTime, String basicDescriptionTitle, String seriesID,
                String mediaLocator, String episodeTitle, String synopsis, String broadcasterCode,
                String genreName, String creditsItem,String winSmall, String winBroad, String mpegSmall,
                String mpegBroad, String slug, String image, String titleEdited, int visible,
                String synopsisEdited, String pomsMedia, String pomsSeriesMedia) {
        super();
        this.id = id;
        this.programURL = programURL;
        this.programId = programId;
        this.productID = productID;
        this.publishedStartTime = publishedStartTime;
        this.publishedEndTime = publishedEndTime;
        this.basicDescriptionTitle = basicDescriptionTitle;
        this.seriesID = seriesID;
        this.mediaLocator = mediaLocator;
        this.episodeTitle = episodeTitle;
        this.synopsis = synopsis;
        this.broadcasterCode = broadcasterCode;
        this.genreName = genreName;
        this.creditsItem = creditsItem;
        this.winSmall = winSmall;
        this.winBroad = winBroad;
        this.mpegSmall = mpegSmall;
        this.mpegBroad = mpegBroad;
        this.slug = slug;
        this.image = image;
        this.titleEdited = titleEdited;
        this.visible = visible;
        this.synopsisEdited = synopsisEdited;
        this.pomsMedia = pomsMedia;
        this.pomsSeriesMedia = pomsSeriesMedia;
    }

    /**
     * Chooses the image by priority: a non-blank pomsMedia first, then a non-blank
     * pomsSeriesMedia, and only then the site path in image. Blank means empty or whitespace only,
     * so "  " is skipped just like null. Example: pomsMedia "" and pomsSeriesMedia "abc" give
     * IMAGE_URL + "abc". Program's method checks these two fields in the opposite order.
     */
    public String getFullImageUrl() {
        if (pomsMedia != null && !pomsMedia.isBlank()) {
            return Program.IMAGE_URL + pomsMedia;
        } else if (pomsSeriesMedia != null && !pomsSeriesMedia.isBlank()) {
            return Program.IMAGE_URL + pomsSeriesMedia;
        } else {
            // This fallback has no null check, so a null image is concatenated as the literal text
            // "null" after the site prefix.
            return "https://www.bvn.tv/" + image;
        }
    }

    public String getBasicDescriptionTitle() {
        return basicDescriptionTitle;
    }

    public String getBroadcasterCode() {
        return broadcasterCode;
    }

    public String getCreditsItem() {
        return creditsItem;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getGenreName() {
        return genreName;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMediaLocator() {
        return mediaLocator;
    }

    public String getMpegBroad() {
        return mpegBroad;
    }

    public String getMpegSmall() {
        return mpegSmall;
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

    public String getProgramId() {
        return programId;
    }

    public String getProgramURL() {
        return programURL;
    }

    public String getPublishedEndTime() {
        return publishedEndTime;
    }

    public String getPublishedStartTime() {
        return publishedStartTime;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public String getSlug() {
        return slug;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getSynopsisEdited() {
        return synopsisEdited;
    }

    public String getTitleEdited() {
        return titleEdited;
    }

    public int getVisible() {
        return visible;
    }

    public String getWinBroad() {
        return winBroad;
    }

    public String getWinSmall() {
        return winSmall;
    }

    public void setBasicDescriptionTitle(String basicDescriptionTitle) {
        this.basicDescriptionTitle = basicDescriptionTitle;
    }

    public void setBroadcasterCode(String broadcasterCode) {
        this.broadcasterCode = broadcasterCode;
    }

    public void setCreditsItem(String creditsItem) {
        this.creditsItem = creditsItem;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMediaLocator(String mediaLocator) {
        this.mediaLocator = mediaLocator;
    }

    public void setMpegBroad(String mpegBroad) {
        this.mpegBroad = mpegBroad;
    }

    public void setMpegSmall(String mpegSmall) {
        this.mpegSmall = mpegSmall;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgramURL(String programURL) {
        this.programURL = programURL;
    }

    public void setPublishedEndTime(String publishedEndTime) {
        this.publishedEndTime = publishedEndTime;
    }

    public void setPublishedStartTime(String publishedStartTime) {
        this.publishedStartTime = publishedStartTime;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setSynopsisEdited(String synopsisEdited) {
        this.synopsisEdited = synopsisEdited;
    }

    public void setTitleEdited(String titleEdited) {
        this.titleEdited = titleEdited;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWinBroad(String winBroad) {
        this.winBroad = winBroad;
    }

    public void setWinSmall(String winSmall) {
        this.winSmall = winSmall;
    }
}
