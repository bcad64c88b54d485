package app.rewards;

/**
 * Keeps the promo installs that wait for a reward.
 */
public interface RewardListener {
    /**
     * Registers packageId as awaited with the given reward; false when it was already rewarded or
     * could not be saved.
     */
    boolean waitForReward(String packageId, int reward, String label, String token);
}
