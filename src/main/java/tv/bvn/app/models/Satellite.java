/*
 * Gson-mapped satellite entry holding area, delay and name strings. The Expose marks only matter
 * when Gson is built with excludeFieldsWithoutExposeAnnotation; otherwise every field maps anyway.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Satellite {

    @SerializedName("area")
    @Expose
    private String area;
    /**
     * The delay is kept as text, not parsed as a number.
     */
    @SerializedName("delay")
    @Expose
    private String delay;
    @SerializedName("name")
    @Expose
    private String name;

    public String getArea() {
        return area;
    }

    public String getDelay() {
        return delay;
    }

    public String getName() {
        return name;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setName(String name) {
        this.name = name;
    }
}
