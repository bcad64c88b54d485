/*
 * Each successful retry adds the timeout times the multiplier: 1000 ms at multiplier 1 becomes
 * 2000, then 4000.
 */
package filedownload;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). Counts the retries of one request and grows its timeout by the backoff
 * multiplier on each.
 */
public class RetryPolicy {
    public final int maxRetries;
    public final float backoffMultiplier;
    public int currentTimeoutMs;
    public int currentRetryCount;

    public RetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * The number of retries made so far; the first retry sees 1.
     */
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Counts one more retry.
     *
     * @return false when maxRetries were already made
     */
    public boolean retry() {
        if (currentRetryCount >= maxRetries)
            return false;
        currentRetryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return true;
    }
}
