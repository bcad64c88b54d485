package app.template.coins.billing;

/**
 * Stand-in for the in-app billing helper's purchase (Google Play billing can't be had here): the
 * product (sku) bought. IabHelper hands one out only when a test has made it answer paid.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
