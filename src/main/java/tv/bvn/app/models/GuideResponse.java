/*
 * Gson target for a reply carrying a success flag and a list of Guide entries; both stay null when
 * their JSON keys are missing.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideResponse {

	@SerializedName("success")
	private Boolean success;

	@SerializedName("guide")
	private List<Guide> guide = null;

	public List<Guide> getGuide() {
		return guide;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setGuide(List<Guide> guide) {
		this.guide = guide;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

}
