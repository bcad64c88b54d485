package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's play options (the SDK can't be had here). No ad plays, so the
 * options are not kept.
 */
public class AdConfig {

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }

    public void setMuted(boolean muted) {
    }
}
