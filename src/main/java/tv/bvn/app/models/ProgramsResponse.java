/*
 * Wraps the programs feed reply for Gson, holding the list of Program entries and the success
 * flag; both stay null if their keys are missing.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramsResponse {

    @SerializedName("programs")
    private List<Program> programs = null;
    @SerializedName("success")
    private Boolean success;

    public ProgramsResponse() {

        this.programs = null;
    }

    public ProgramsResponse(List<Program> programs, Boolean success) {
        // Keeps the caller's list itself rather than a copy.
        this.programs = programs;
        this.success = success;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
