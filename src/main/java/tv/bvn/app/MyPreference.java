package tv.bvn.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time (epoch seconds) the alert bar was last closed; 0 until it has been closed.
 */
public class MyPreference {

    private static final String PREFERENCES = "tv.bvn.app.preferences";
    private static final String UPDATED_TIMESTAMP = "updated_timestamp";

    private final SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The return type is a boxed Integer but never null: a missing key gives 0.
     */
    public Integer getUpdatedTimeStamp() {
        return preferences.getInt(UPDATED_TIMESTAMP, 0);
    }

    public void setUpdatedTimeStamp(int timestamp) {
        // apply writes in the background; a read right after sees the new value from memory.
        preferences.edit().putInt(UPDATED_TIMESTAMP, timestamp).apply();
    }
}
