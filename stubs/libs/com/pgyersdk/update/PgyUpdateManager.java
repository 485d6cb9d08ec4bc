/*
 * Stand-in for the pgyer update service's SDK, which no registry serves: MainActivity registers
 * with it for updates. This stand-in finds no update and changes nothing.
 */
package com.pgyersdk.update;

import android.util.Log;

public class PgyUpdateManager {

    public static class Builder {
        private boolean forced, userCanRetry, deleteHistroyApk;

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        public void register() {
            Log.d("PgyUpdateManager", "stand-in: no update (forced=" + forced + ", userCanRetry=" + userCanRetry + ", deleteHistroyApk=" + deleteHistroyApk + ")");
        }
    }
}
