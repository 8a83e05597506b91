package com.kwad.sdk.api;

/**
 * Stand-in: how a native ad's video plays.
 */
public class KsAdVideoPlayConfig {
    final boolean soundEnable;

    private KsAdVideoPlayConfig(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    public static class Builder {
        private boolean soundEnable;

        public Builder videoSoundEnable(boolean enable) {
            soundEnable = enable;
            return this;
        }

        /**
         * This stub drops the flag; the SDK's builder keeps it.
         */
        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(soundEnable);
        }
    }
}
