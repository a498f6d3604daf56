/*
 * Gson target for the slider reply, holding an items list of Item and a success flag; both stay
 * null until set or read from JSON.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderResponse {

    @SerializedName("items")
    private List<Item> items = null;
    @SerializedName("success")
    private Boolean success;

    public SliderResponse() {
        this.items = null;
    }

    /**
     * Takes success first and items second, the reverse of the argument order in
     * ProgramsResponse's constructor.
     */
    public SliderResponse(Boolean success, List<Item> items) {
        this.success = success;
        this.items = items;
    }


    public List<Item> getItems() {
        return items;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
