/*
 * Wraps a Gson-parsed reply that carries a ClientInfo object under the "clientinfo" key and a
 * success flag; both are boxed, so either stays null when its key is absent.
 */
package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

public class ClientInfoResponse {

    @SerializedName("clientinfo")
    private ClientInfo clientinfo;
    @SerializedName("success")
    private Boolean success;

    /**
     * No args constructor for use in serialization
     *
     */
    public ClientInfoResponse() {
    }

    /**
     * Stores both references as given; null is accepted for either.
     */
    public ClientInfoResponse(ClientInfo clientinfo, Boolean success) {
        super();
        this.clientinfo = clientinfo;
        this.success = success;
    }

    public ClientInfo getClientinfo() {
        return clientinfo;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setClientinfo(ClientInfo clientinfo) {
        this.clientinfo = clientinfo;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
