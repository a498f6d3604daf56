/*
 * Holds one programme-guide record mapped from JSON by Gson, using the same keys as Future plus
 * "now" and "when", with id and visible boxed as Integer. Apart from plain getters and setters,
 * its only logic is hasuitZendingGemist, which reports whether any of the four stream fields has
 * text, so changing those fields through their setters changes that answer. No constructor is
 * declared, so Gson builds it with the implicit no-args one and fills fields by key.
 */
package tv.bvn.app.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Guide {

    /**
     * Boxed Integer, so a missing "id" key leaves null, unlike the int id in Future.
     */
    @SerializedName("id")
    private Integer id;
    /**
     * The now and when values are kept as raw strings; nothing here interprets them.
     */
    @SerializedName("now")
    private String now;
    @SerializedName("when")
    private String when;
    @SerializedName("ProgramURL")
    private String programURL;
    @SerializedName("programId")
    private String programId;
    @SerializedName("ProductID")
    private String productID;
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
     * The four stream fields win_small, win_broad, mpeg_small and mpeg_broad feed
     * hasuitZendingGemist.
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
    @SerializedName("image")
    private String image;
    @SerializedName("title_edited")
    private String titleEdited;
    /**
     * Boxed like id; stays null when the key is absent.
     */
    @SerializedName("visible")
    private Integer visible;
    @SerializedName("Synopsis_edited")
    private String synopsisEdited;
    @SerializedName("poms_media")
    private String pomsMedia;
    @SerializedName("poms_series_media")
    private String pomsSeriesMedia;

    /**
     * True when at least one of the four stream fields is non-empty. A null field counts as
     * empty. The && chain stops at the first non-empty value, so later fields are not checked
     * after that.
     */
    public Boolean hasuitZendingGemist() {
        // TextUtils.isEmpty treats only null and length zero as empty, so a value of a single
        // space counts as present here, unlike the isBlank checks in Future. Example: mpegBroad
        // null, mpegSmall "", winBroad "x" makes the third test false, the chain false, and the
        // result true.
        return !(TextUtils.isEmpty(this.getMpegBroad()) && TextUtils.isEmpty(this.getMpegSmall()) && TextUtils.isEmpty(this.getWinBroad()) && TextUtils.isEmpty(this.getWinSmall()));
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

    /**
     * May return null; unboxing it into an int throws a NullPointerException.
     */
    public Integer getId() {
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

    /**
     * Raw string from the "now" key; no time parsing is applied.
     */
    public String getNow() {
        return now;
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
     * May be null when the key was absent, so check before unboxing.
     */
    public Integer getVisible() {
        return visible;
    }

    /**
     * Raw string from the "when" key, returned unparsed.
     */
    public String getWhen() {
        return when;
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

    /**
     * Accepts null, which getId then returns as is.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMediaLocator(String mediaLocator) {
        this.mediaLocator = mediaLocator;
    }

    /**
     * Setting any of the four stream fields to non-empty text makes hasuitZendingGemist return
     * true; clearing all four to null or "" makes it false.
     */
    public void setMpegBroad(String mpegBroad) {
        this.mpegBroad = mpegBroad;
    }

    public void setMpegSmall(String mpegSmall) {
        this.mpegSmall = mpegSmall;
    }

    public void setNow(String now) {
        this.now = now;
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

    /**
     * Accepts null as well as any number.
     */
    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    /**
     * Stores the when string unparsed.
     */
    public void setWhen(String when) {
        this.when = when;
    }

    public void setWinBroad(String winBroad) {
        this.winBroad = winBroad;
    }

    /**
     * Last of the four stream setters; hasuitZendingGemist reads the field on each call, so the
     * change shows at once.
     */
    public void setWinSmall(String winSmall) {
        this.winSmall = winSmall;
    }

}
