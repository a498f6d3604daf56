/*
 * Gson target pairing a title, a datetime string and a Program with two strings keyed mobile and
 * tablet. Every value is stored exactly as received; nothing is parsed or checked here, so
 * datetime keeps whatever format the JSON carries.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class Item {
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("mobile")
	private String mobile;
	
	@SerializedName("tablet")
	private String tablet;
	
	@SerializedName("datetime")
	private String datetime;
	
	@SerializedName("program")
	private Program program;

	/**
	 * No-arg constructor lets Gson create the instance before assigning fields by key; any missing
	 * key leaves its field null.
	 */
	public Item() {
	}

	public Item(String title, String mobile, String tablet, String datetime, Program program) {
		super();
		this.title = title;
		this.mobile = mobile;
		this.tablet = tablet;
		this.datetime = datetime;
		this.program = program;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getMobile() {
		return mobile;
	}

	public Program getProgram() {
		return program;
	}

	public String getTablet() {
		return tablet;
	}

	public String getTitle() {
		return title;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public void setTablet(String tablet) {
		this.tablet = tablet;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	

}
