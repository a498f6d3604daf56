/*
 * Top-level Gson target for a guide-program reply, pairing a success flag with the nested
 * GuideProgram that holds the past and future lists.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class GuideProgramResponse {
	
	@SerializedName("success")
	private Boolean success;
	
	@SerializedName("guideprogram")
	private GuideProgram guideprogram;

	public GuideProgramResponse() {
	}

	public GuideProgramResponse(GuideProgram guideprogram, Boolean success) {
		super();
		this.guideprogram = guideprogram;
		this.success = success;
	}

	public GuideProgram getGuideprogram() {
		return guideprogram;
	}

	/**
	 * Boxed, so it is null when the reply has no success key, and unboxing it directly would then
	 * throw.
	 */
	public Boolean getSuccess() {
		return success;
	}

	public void setGuideprogram(GuideProgram guideprogram) {
		this.guideprogram = guideprogram;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
