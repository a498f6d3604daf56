/*
 * Gson target for a notice made of a show flag, a message text, a link and a modification_date
 * number. show and modification_date are boxed, so each is null when its key is absent, and
 * callers that unbox them must check first.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class NotificationMessage {

	@SerializedName("show")
	private Boolean show;
	
	@SerializedName("modification_date")
	private Integer modification_date;
	
	@SerializedName("message")
	private String message;
	
	@SerializedName("link")
	private String link;

	public NotificationMessage() {
	}

	public NotificationMessage(Boolean show, Integer modification_date, String message, String link) {
		super();
		this.show = show;
		this.modification_date = modification_date;
		this.message = message;
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public String getMessage() {
		return message;
	}

	public Integer getModification_date() {
		return modification_date;
	}

	public Boolean getShow() {
		return show;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setModification_date(Integer modification_date) {
		this.modification_date = modification_date;
	}

	public void setShow(Boolean show) {
		this.show = show;
	}
}
