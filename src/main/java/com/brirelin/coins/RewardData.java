/*
 * Tracks rewards per provider in two maps keyed by provider id: waitForReward records a pending
 * entry, then moveToRewarded promotes it or revertWait discards it. Each id holds at most one
 * entry per map, and the getters return the live maps themselves.
 */
package com.brirelin.coins;

import java.util.HashMap;
import java.util.Map;

public class RewardData {
    public Map<String, RewardEntry> rewarded;
    public Map<String, RewardEntry> waiting;

    public RewardData() {
        this.rewarded = new HashMap<>();
        this.waiting = new HashMap<>();
    }

    public Map<String, RewardEntry> getRewarded() {
        return this.rewarded;
    }

    public Map<String, RewardEntry> getWaiting() {
        return this.waiting;
    }

    /**
     * Does nothing if the id has no waiting entry; an earlier rewarded entry for the same id is
     * overwritten.
     */
    public void moveToRewarded(String providerId) {
        RewardEntry entry = this.waiting.remove(providerId);
        if (entry != null) {
            this.rewarded.put(providerId, entry);
        }
    }

    public void revertWait(String providerId) {
        this.waiting.remove(providerId);
    }

    /**
     * Calling this again for the same id replaces the pending entry.
     */
    public void waitForReward(String providerId, int count, String label, String token) {
        RewardEntry entry = new RewardEntry(count, label, token);
        this.waiting.put(providerId, entry);
    }

    public static class RewardEntry {
        public int count;
        public String label;
        public String token;

        public RewardEntry(int count, String label, String token) {
            this.count = count;
            this.label = label;
            this.token = token;
        }
    }

}
