/*
 * Mutable holder filled field by field in OffersFetcher.buildOffers. The package id is also the
 * key of the offer's pref.
 */
package b.g.a.b;

/**
 * An install offer: the offered app's package id (its market details id), its title and
 * description, and whether it is already installed.
 */
public class PromoInfo {

    public String packageId;
    public String title;
    public String description;
    public boolean installed;
}
