package tv.bvn.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the JWT service: the token that identifies one asset to the stream link.
 */
public class jwtResponse {

    /**
     * Gson fills this by name; it is null if the reply has no "token".
     */
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
