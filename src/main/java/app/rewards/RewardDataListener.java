/*
 * Callback that receives the loaded reward entries as a map keyed by string.
 */
package app.rewards;

import com.brirelin.coins.RewardData;

import java.util.Map;

public interface RewardDataListener {
    void onRewardsLoaded(Map<String, RewardData.RewardEntry> rewards);
}
