package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's init settings (the SDK can't be had here). Init always fails, so
 * the settings are not kept.
 */
public class VungleSettings {

    private VungleSettings() {
    }

    public static class Builder {

        public Builder setAndroidIdOptOut(boolean optOut) {
            return this;
        }

        public VungleSettings build() {
            return new VungleSettings();
        }
    }
}
