package ad.manager.banner;

/**
 * Marks a class that hosts a banner ad in a screen's ad container.
 */
public interface AdBannerHost {
}
