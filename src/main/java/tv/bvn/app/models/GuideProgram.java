/*
 * Gson target holding the guide's future and past programme lists, whose Future and Past entries
 * GuideItem's ConvertFuture and ConvertPast can turn into guide items.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideProgram {

	@SerializedName("future")
	private List<Future> future = null;
	
	@SerializedName("past")
	private List<Past> past = null;
	
	private static final long serialVersionUID = -1153472693971188848L;

	/**
	 * Sets both lists to null again; Gson also leaves them null when the JSON lacks either key, so
	 * callers must check before iterating.
	 */
	public GuideProgram() {
		future = null;
		past = null;
	}

	public GuideProgram(List<Future> future, List<Past> past) {
		super();
		this.future = future;
		this.past = past;
	}

	public List<Future> getFuture() {
		return future;
	}

	public List<Past> getPast() {
		return past;
	}

	public void setFuture(List<Future> future) {
		this.future = future;
	}

	public void setPast(List<Past> past) {
		this.past = past;
	}
}
