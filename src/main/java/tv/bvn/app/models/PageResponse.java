/*
 * Gson target for a reply carrying a success flag and one Page; either field stays null when its
 * key is missing from the JSON.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class PageResponse {

    @SerializedName("success")
    private Boolean success;
    @SerializedName("page")
    private Page page;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
