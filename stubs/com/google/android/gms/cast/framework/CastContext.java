// Stand-in for the Google Cast framework's CastContext (com.google.android.gms.cast.framework). The
// served one runs its code inside the Google Play services app, which Robolectric lacks, and throws
// there. This one is built once per process from the options provider the manifest names in the
// application meta-data OPTIONS_PROVIDER_CLASS_NAME.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CastContext {

    static final String OPTIONS_PROVIDER_CLASS_NAME =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final CastOptions castOptions;

    private CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
    }

    /**
     * This stub accepts a call from any thread. The Cast framework's getSharedInstance throws
     * unless it is called on the main thread.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            Context application = context.getApplicationContext();
            sharedInstance = new CastContext(optionsProvider(application).getCastOptions(application));
        }
        return sharedInstance;
    }

    private static OptionsProvider optionsProvider(Context context) {
        String name;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            name = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (name == null) {
            throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_CLASS_NAME);
        }
        try {
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create the options provider " + name, e);
        }
    }
}
