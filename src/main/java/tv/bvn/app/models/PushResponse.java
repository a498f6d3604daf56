/*
 * Gson target for a reply carrying only a success flag, which is false when absent.
 */
package tv.bvn.app.models;

public class PushResponse {
    public boolean success;
}
