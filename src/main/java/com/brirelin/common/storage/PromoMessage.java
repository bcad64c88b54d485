/*
 * Plain data for one main-menu notice; each getter returns its field as stored.
 */
package com.brirelin.common.storage;

import com.brirelin.common.ads.storage.v2.AdPartLoc;

import java.util.Map;

/**
 * A notice of the main menu from the server's config, picked at random by weight among those
 * whose locale filter (loc) lets them show.
 */
public class PromoMessage {
    public String color;
    public Map<String, String> text;
    public String link;
    public AdPartLoc loc;
    public String packageId;
    /**
     * Relative weight in the random pick against the weights of the other messages.
     */
    public int weight;

    public String getColor() {
        return color;
    }

    public Map<String, String> getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public AdPartLoc getLoc() {
        return loc;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getWeight() {
        return weight;
    }
}
