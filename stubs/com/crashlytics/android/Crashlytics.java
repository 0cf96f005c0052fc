// Stand-in for the Crashlytics crash reporter, which is not part of this build: exceptions go to the log.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    /**
     * Works without Fabric setup, unlike Crashlytics, which throws if Fabric is not initialized.
     */
    public static Crashlytics getInstance() {
        return INSTANCE;
    }
}
