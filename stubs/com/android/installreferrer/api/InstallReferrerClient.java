/*
 * Stand-in for the Play Store's install referrer client. No store is asked: the referrer that the
 * store would hold is read from the system property installreferrer.referrer, and the service is
 * unavailable while that is unset.
 */
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    static final String REFERRER_PROPERTY = "installreferrer.referrer";

    private final Context context;
    private String referrer;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The listener is answered before this returns, from a system property, whereas the library
     * answers only once the store's service connects.
     */
    public void startConnection(InstallReferrerStateListener listener) {
        referrer = System.getProperty(REFERRER_PROPERTY);
        listener.onInstallReferrerSetupFinished(referrer == null
                ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK);
    }

    public void endConnection() {
        referrer = null;
    }

    public ReferrerDetails getInstallReferrer() throws Exception {
        if (referrer == null) {
            throw new IllegalStateException("Not connected");
        }
        long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        // The click time is fixed at 0 here, unlike the library; the install begin is
        // firstInstallTime in seconds.
        return new ReferrerDetails(referrer, 0, installTime / 1000);
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
