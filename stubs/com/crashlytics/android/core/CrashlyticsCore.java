// Stand-in for the Crashlytics crash reporter, which is not part of this build: exceptions go to the log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    /**
     * Nothing is uploaded, unlike Crashlytics, which reports it as a non-fatal issue.
     */
    public void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
