/*
 * Holds one programme record mapped from JSON by Gson, where each @SerializedName gives the JSON
 * key for its field. Most values stay as raw strings, including the published start and end times,
 * which are not parsed here. The only logic is getFullImageUrl, which chooses an image address
 * from the two poms fields or, when both are blank, from the image path. Records come either from
 * Gson, which uses the no-args constructor and fills fields by key, or from the full constructor,
 * which sets all of them by position.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class Future {


    /**
     * Static, so Gson leaves it out of JSON reading and writing.
     */
    private static final long serialVersionUID = -1059741394411723675L;
    /**
     * Primitive int, so a record whose JSON lacks "id" keeps 0 rather than null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("ProgramURL")
    private String programURL;
    @SerializedName("programId")
    private String programId;
    @SerializedName("ProductID")
    private String productID;
    /**
     * Kept as the raw text from the JSON; no date parsing happens in this class.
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
    /**
     * The win_small, win_broad, mpeg_small and mpeg_broad values are plain strings with no checks;
     * Guide tests the same four keys for emptiness.
     */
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
    /**
     * Relative path joined to the fixed site prefix by getFullImageUrl when neither poms field has
     * text.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("title_edited")
    private String titleEdited;
    /**
     * Primitive int like id, so it reads 0 when the key is missing.
     */
    @SerializedName("visible")
    private int visible;
    @SerializedName("Synopsis_edited")
    private String synopsisEdited;

    /**
     * First choice for getFullImageUrl; appended to Program.IMAGE_URL when it has non-whitespace
     * text.
     */
    @SerializedName("poms_media")
    private String pomsMedia;

    /**
     * Second choice for getFullImageUrl, used only when pomsMedia is null or blank.
     */
    @SerializedName("poms_series_media")
    private String pomsSeriesMedia;

    /**
     * No args constructor for use in serialization
     *
     */
    public Future() {
    }

    /**
     * Sets all 25 fields by position; 23 of the parameters are Strings, so swapping two of them
     * still compiles and stores values in the wrong fields without any error.
     */
    public Future(int id, String programURL, String programId, String productID, String publishedStartTime, String publishedEndTime, String basicDescriptionTitle, String seriesID, String mediaLocator, String episodeTitle, String synopsis, String broadcasterCode, String genreName, String creditsItem, String winSmall, String winBroad, String mpegSmall, String mpegBroad, String slug, String image, String titleEdited, int visible, String synopsisEdited, String pomsMedia, String pomsSeriesMedia) {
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
     * Checks pomsMedia, then pomsSeriesMedia, using isBlank so empty or whitespace-only text is
     * skipped like null. Example: pomsMedia "  " and pomsSeriesMedia "abc" give Program.IMAGE_URL
     * + "abc". If both are skipped, the site prefix is joined to image, and a null image ends up
     * as the text "null" in the result.
     */
    public String getFullImageUrl(){
        if(this.pomsMedia != null && !this.pomsMedia.isBlank()) {
            return Program.IMAGE_URL + this.pomsMedia;
        }

        if(this.pomsSeriesMedia != null && !this.pomsSeriesMedia.isBlank()){
            return Program.IMAGE_URL + this.pomsSeriesMedia;
        }

        return "https://www.bvn.tv/" + this.image;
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

    /**
     * Raw path as received; use getFullImageUrl for a full address.
     */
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

    /**
     * Raw poms value without the Program.IMAGE_URL prefix.
     */
    public String getPomsMedia() { return pomsMedia; }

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

    /**
     * Returns 0 when the JSON had no visible key.
     */
    public int getVisible() {
        return visible;
    }

    public String getWinBroad() {
        return winBroad;
    }

    public String getWinSmall() {
        return winSmall;
    }

    /**
     * Stores the value as given; like every setter here, it accepts null or empty text without
     * checks.
     */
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

    /**
     * Changing image affects getFullImageUrl only while both poms fields are null or blank;
     * neither poms field has a setter, so only Gson or the full constructor sets them.
     */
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

    /**
     * Stores the start time string unparsed, so any format is accepted.
     */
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

    /**
     * Any int is accepted; nothing here limits it to particular values.
     */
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
