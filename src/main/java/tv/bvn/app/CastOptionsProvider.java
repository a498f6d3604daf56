package tv.bvn.app;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * Cast options of the app, named in the manifest: the receiver application id comes from a string
 * resource.
 */
public class CastOptionsProvider implements OptionsProvider {

    /**
     * The string resource holding the receiver application id.
     */
    public static int getReceiverID() {
        // It returns the resource id, not the text; callers resolve it with a Context.
        return R.string.app_id;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(getReceiverID()))
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // It returns null: there are no session providers besides the Cast one.
        return null;
    }
}
