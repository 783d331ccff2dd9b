// Stand-in for Google Analytics (com.google.android.gms.analytics.StandardExceptionParser):
// describes an exception as its class and message plus the thread name.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        return t.getClass().getSimpleName() + ": " + t.getMessage() + " (@" + threadName + ")";
    }
}
