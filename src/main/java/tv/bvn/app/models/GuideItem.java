/*
 * Models one programme guide entry that Gson fills from the JSON keys named in the @SerializedName
 * annotations and that Android passes between components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order, with the two flag bytes placed
 * between synopsisEdited and pomsMedia. ConvertPast and ConvertFuture copy a Past or Future record
 * into an existing instance and reset both flags to false. getFullImageUrl and hasuitZendingGemist
 * work out an image address and an on-demand availability answer from the stored strings.
 */
package tv.bvn.app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GuideItem implements Parcelable {

	/**
	 * Gson reads each annotated field from the key in its annotation, not from the Java name, so
	 * the Java name can differ from the key, but changing an annotation changes which JSON key is
	 * read.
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
	 * Start and end times are kept as the strings received; nothing in this class parses or checks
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
	
	/**
	 * winSmall, winBroad, mpegSmall and mpegBroad are read by hasuitZendingGemist as provider
	 * markers: all empty means no provider, and the value nl in all four limits viewing to one
	 * time zone.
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
	 * Kept as the raw int from JSON and copied unchanged by the constructors, the parcel code and
	 * both Convert methods; nothing here interprets its value.
	 */
	@SerializedName("visible")
	private int visible;
	
	@SerializedName("Synopsis_edited")
	private String synopsisEdited;

	@SerializedName("poms_media")
	private String pomsMedia;

	@SerializedName("poms_series_media")
	private String pomsSeriesMedia;
	
	/**
	 * Only setConvertedPublishedStartTime writes this in the code shown, and writeToParcel skips
	 * it, so an item rebuilt from a Parcel has it null.
	 */
	private String ConvertedPublishedStartTime;
	
	private Date published_date;
	/**
	 * Boxed, so three states exist: null, true and false; the parcel code keeps all three, while
	 * ConvertPast and ConvertFuture always set false.
	 */
	private Boolean isLive;
	private Boolean isHeader;
	
	private static final long serialVersionUID = -1059741394411723675L;

	/**
	 * Leaves every reference field null and both ints at 0; Gson uses this constructor before
	 * assigning fields by key.
	 */
	public GuideItem() {
	}

	/**
	 * Takes the JSON-backed fields in declaration order; isLive, isHeader and
	 * ConvertedPublishedStartTime stay null.
	 */
	public GuideItem(int id, String programURL, String programId, String productID, String publishedStartTime, String publishedEndTime,
			String basicDescriptionTitle, String seriesID, String mediaLocator, String episodeTitle, String synopsis, String broadcasterCode,
			String genreName, String creditsItem, String winSmall, String winBroad, String mpegSmall, String mpegBroad, String slug, String image,
			String titleEdited, int visible, String synopsisEdited, String pomsMedia, String pomsSeriesMedia) {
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
	 * Called through CREATOR; reads values in exactly the order writeToParcel wrote them, since a
	 * Parcel carries no field names and any shift would put each later value into the wrong field.
	 */
	protected GuideItem(Parcel in) {
		id = in.readInt();
		programURL = in.readString();
		programId = in.readString();
		productID = in.readString();
		publishedStartTime = in.readString();
		publishedEndTime = in.readString();
		basicDescriptionTitle = in.readString();
		seriesID = in.readString();
		mediaLocator = in.readString();
		episodeTitle = in.readString();
		synopsis = in.readString();
		broadcasterCode = in.readString();
		genreName = in.readString();
		creditsItem = in.readString();
		winSmall = in.readString();
		winBroad = in.readString();
		mpegSmall = in.readString();
		mpegBroad = in.readString();
		slug = in.readString();
		image = in.readString();
		titleEdited = in.readString();
		visible = in.readInt();
		synopsisEdited = in.readString();
		// 0 = null, 1 = true, anything else = false
		byte isLiveVal = in.readByte();
		isLive = isLiveVal == 0x00 ? null : Boolean.valueOf(isLiveVal == 0x01);
		byte isHeaderVal = in.readByte();
		isHeader = isHeaderVal == 0x00 ? null : Boolean.valueOf(isHeaderVal == 0x01);
		// The two poms strings come after the flag bytes here and in writeToParcel, so any new
		// field must be added at the same position in both methods.
		pomsMedia = in.readString();
		pomsSeriesMedia = in.readString();
	}

	/**
	 * Writes every field except ConvertedPublishedStartTime and published_date; flags is ignored,
	 * and null strings come back as null from readString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(programURL);
		dest.writeString(programId);
		dest.writeString(productID);
		dest.writeString(publishedStartTime);
		dest.writeString(publishedEndTime);
		dest.writeString(basicDescriptionTitle);
		dest.writeString(seriesID);
		dest.writeString(mediaLocator);
		dest.writeString(episodeTitle);
		dest.writeString(synopsis);
		dest.writeString(broadcasterCode);
		dest.writeString(genreName);
		dest.writeString(creditsItem);
		dest.writeString(winSmall);
		dest.writeString(winBroad);
		dest.writeString(mpegSmall);
		dest.writeString(mpegBroad);
		dest.writeString(slug);
		dest.writeString(image);
		dest.writeString(titleEdited);
		dest.writeInt(visible);
		dest.writeString(synopsisEdited);
		// Encodes null as 0, true as 1 and false as 2; for example isLive false writes 2, which
		// the constructor reads back as false because it is neither 0 nor 1.
		dest.writeByte((byte) (isLive == null ? 0x00 : isLive ? 0x01 : 0x02));
		dest.writeByte((byte) (isHeader == null ? 0x00 : isHeader ? 0x01 : 0x02));
		dest.writeString(pomsMedia);
		dest.writeString(pomsSeriesMedia);
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Overwrites every parcelled field from past, so values set earlier on this instance are lost;
	 * ConvertedPublishedStartTime is left as it was, and both flags become false rather than null.
	 */
	public void ConvertPast(Past past) {
		this.id = past.getId();
		this.programURL = past.getProgramURL();
		this.programId = past.getProgramId();
		this.productID = past.getProductID();
		this.publishedStartTime = past.getPublishedStartTime();
		this.publishedEndTime = past.getPublishedEndTime();
		this.basicDescriptionTitle = past.getBasicDescriptionTitle();
		this.seriesID = past.getSeriesID();
		this.mediaLocator = past.getMediaLocator();
		this.episodeTitle = past.getEpisodeTitle();
		this.synopsis = past.getSynopsis();
		this.broadcasterCode = past.getBroadcasterCode();
		this.genreName = past.getGenreName();
		this.creditsItem = past.getCreditsItem();
		this.winSmall = past.getWinSmall();
		this.winBroad = past.getWinBroad();
		this.mpegSmall = past.getMpegSmall();
		this.mpegBroad = past.getMpegBroad();
		this.slug = past.getSlug();
		this.image = past.getImage();
		this.titleEdited = past.getTitleEdited();
		this.visible = past.getVisible();
		this.synopsisEdited = past.getSynopsisEdited();
		this.isLive = false;
		this.isHeader = false;
		this.pomsMedia = past.getPomsMedia();
		this.pomsSeriesMedia = past.getPomsSeriesMedia();
	}
	
	/**
	 * Same field mapping as ConvertPast but reading a Future; the two methods must be kept in step
	 * when fields are added.
	 */
	public void ConvertFuture(Future future) {
		this.id = future.getId();
		this.programURL = future.getProgramURL();
		this.programId = future.getProgramId();
		this.productID = future.getProductID();
		this.publishedStartTime = future.getPublishedStartTime();
		this.publishedEndTime = future.getPublishedEndTime();
		this.basicDescriptionTitle = future.getBasicDescriptionTitle();
		this.seriesID = future.getSeriesID();
		this.mediaLocator = future.getMediaLocator();
		this.episodeTitle = future.getEpisodeTitle();
		this.synopsis = future.getSynopsis();
		this.broadcasterCode = future.getBroadcasterCode();
		this.genreName = future.getGenreName();
		this.creditsItem = future.getCreditsItem();
		this.winSmall = future.getWinSmall();
		this.winBroad = future.getWinBroad();
		this.mpegSmall = future.getMpegSmall();
		this.mpegBroad = future.getMpegBroad();
		this.slug = future.getSlug();
		this.image = future.getImage();
		this.titleEdited = future.getTitleEdited();
		this.visible = future.getVisible();
		this.synopsisEdited = future.getSynopsisEdited();
		this.isLive = false;
		this.isHeader = false;
		this.pomsMedia = future.getPomsMedia();
		this.pomsSeriesMedia = future.getPomsSeriesMedia();
	}

	/**
	 * Picks the first usable source: pomsMedia, then pomsSeriesMedia, each appended to
	 * Program.IMAGE_URL when non-null and not blank, otherwise image appended to the site root.
	 * For example pomsMedia of two spaces and pomsSeriesMedia abc gives Program.IMAGE_URL followed
	 * by abc.
	 */
	public String getFullImageUrl() {
		if (pomsMedia != null && !pomsMedia.isBlank()) return Program.IMAGE_URL + pomsMedia;
		if (pomsSeriesMedia != null && !pomsSeriesMedia.isBlank()) return Program.IMAGE_URL + pomsSeriesMedia;
		return "https://www.bvn.tv/" + image;
	}

	// Check if the user can watch video on demand from a particular programme
	public Boolean hasuitZendingGemist(String userCountry) {

		// Is there a 3rd party provider of the programme?
		if ( !TextUtils.isEmpty(getMpegBroad()) || !TextUtils.isEmpty(getMpegSmall()) || !TextUtils.isEmpty(getWinBroad()) || !TextUtils.isEmpty(getWinSmall()) ) {
			// Check if the programme is available in the Netherlands only
			if ( "nl".equals(getMpegBroad()) && "nl".equals(getMpegSmall()) && "nl".equals(getWinBroad()) && "nl".equals(getWinSmall()) ) {
				// Is the user in the Netherlands?
				if ( userCountry.equals("Europe/Amsterdam") ) {
					// Reached only when all four provider fields equal nl; userCountry is compared
					// against a time zone ID, and it must be non-null on this path because equals
					// is called on it.
					return true;
				} else {
					// Any other zone, for example Europe/Brussels, is refused when all four fields
					// are nl.
					return false;
				}
			}else {
				// At least one provider field is non-empty but not all four are nl, for example
				// mpegBroad nl with the other three null, so the programme counts as watchable
				// from any zone.
				return true;
			}

		} else {
			// There is no 3rd party provider of the programme
			return false;
		}

	}

	public String getBasicDescriptionTitle() {
		return basicDescriptionTitle;
	}

	public String getBroadcasterCode() {
		return broadcasterCode;
	}
	
	public String getConvertedPublishedStartTime() {
		return ConvertedPublishedStartTime;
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

	/**
	 * May return null, so unboxing it directly can throw; ConvertPast and ConvertFuture set it to
	 * false.
	 */
	public Boolean getIsHeader() {
		return isHeader;
	}

	public Boolean getIsLive() {
		return isLive;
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
	
	public void setConvertedPublishedStartTime(String convertedPublishedStartTime) {
		ConvertedPublishedStartTime = convertedPublishedStartTime;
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

	public void setIsHeader(Boolean isHeader) {
		this.isHeader = isHeader;
	}

	public void setIsLive(Boolean isLive) {
		this.isLive = isLive;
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

	/**
	 * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
	 * newArray lets the platform build typed arrays.
	 */
	public static final Parcelable.Creator<GuideItem> CREATOR = new Parcelable.Creator<GuideItem>() {
		@Override
		public GuideItem createFromParcel(Parcel source) {
			return new GuideItem(source);
		}

		@Override
		public GuideItem[] newArray(int size) {
			return new GuideItem[size];
		}
	};
}
