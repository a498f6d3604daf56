package tv.bvn.app.webservice;

import retrofit2.Call;
import retrofit2.http.GET;

import tv.bvn.app.models.NotificationMessage;

/**
 * This interface is related to the 'notification' end point.
 */
public interface NotificationInterface {


    /**
     * Retrieve information notification
     */
    @GET("notification")
    Call<NotificationMessage> getNotification();

}
