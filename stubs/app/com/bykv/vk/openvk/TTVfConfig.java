// Stand-in for TTVfConfig of the Toutiao/Pangle ad SDK (com.bykv.vk.openvk), which Maven Central doesn't serve: the
// settings the SDK is started with; here they are only kept.
package com.bykv.vk.openvk;

public final class TTVfConfig {

    public final String appId;
    public final String appName;

    private TTVfConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public static final class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub drops this flag and every other setter that only returns this, whereas the
         * SDK's builder records each one for its start.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(this);
        }
    }
}
