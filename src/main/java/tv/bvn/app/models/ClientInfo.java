/*
 * Gson-mapped client timezone and daylight-saving offset, plus a helper that returns one
 * slash-separated part of the timezone.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class ClientInfo {

    @SerializedName("dstOffset")
    private Integer dstOffset;
    @SerializedName("timezone")
    private String timezone;

    /**
     * Splits on each slash and returns part i, so "Europe/Amsterdam" with i=1 gives "Amsterdam"; a
     * null timezone or an out-of-range i throws.
     */
    public String getTimezoneField(int i){
        return this.timezone.split("/")[i];
    }

    public Integer getDstOffset() {
        return dstOffset;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setDstOffset(Integer dstOffset) {
        this.dstOffset = dstOffset;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
