/*
 * DOWNLOAD_MANAGER has ordinal 0 and NETROID ordinal 1; adding a constant before them shifts both.
 */
package game.core.levels;

/**
 * How level packs are downloaded: with the system DownloadManager, or with the app's own Netroid
 * downloader. FTCGameLikeApplication tests only the ordinal, so the order matters.
 */
public enum DownloadMode {
    DOWNLOAD_MANAGER,
    NETROID
}
