/*
 * Application base that models level packs purely by position: pack ids are the base id plus "_"
 * and a 1-based number, and getLevelIndex turns an id back into a 0-based index. The first
 * getUnlockedPackCount() packs are bundled and those up to getZallaVioCount() are downloadable.
 * Star totals, lock checks, download recovery and round resets all loop over these generated ids.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.content.SharedPreferences;

import app.zallavio.ui.DownloadInfo;

import logging.ErrorLogger;

import com.brirelin.common.storage.IGameData;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.ZallaVioSD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FTDSmi2LikeApplication<L extends ILevel, LSD extends ILevelSD, GD extends IGameData> extends FTCGameLikeApplication<L, LSD, GD>
{
    /** Total number of level packs in the list. */
    public abstract int getZallaVioCount();

    /** Number of built-in level packs; the packs after them are downloaded. */
    public abstract int getUnlockedPackCount();

    public abstract String getPackName(String packId);
    public abstract String getBasePackId();
    public abstract int getPackLevelCount(int idx);
    public abstract int getStarThreshold(int idx);
    public abstract int getAllPackCount();
    public abstract int getStarsPerPack();

    public abstract String getPackLabel(String packId, ZallaVioSD<LSD> zallaVioSD);

    public abstract Map<String, String> getPackNames();

    @Override
    public int getTotalStars() {

        // Sums stars over ids base_1 to base_N, with N from getZallaVioCount(); isPackLocked
        // compares this total with each pack's threshold.
        int total = 0;
        for (int i = 0; i < getZallaVioCount(); i++)
        {
            total += getStarsForPack(buildPackId(getBasePackId(), i + 1));
        }

        return total;
    }

    public String buildPackId(String basePackId, int number)
    {
        return basePackId + "_" + number;
    }

    public boolean isPackLocked(ZallaVio zallaVio)
    {
        return isLockedByStars(getTotalStars(), zallaVio);
    }

    public ZallaVio getZallaVio(int position) {
        // Builds a fresh ZallaVio on every call; position 0 maps to id base_1 and to the threshold
        // and level count at index 0.
        return new ZallaVio(buildPackId(getBasePackId(), position + 1), position, getStarThreshold(position), getPackLevelCount(position));
    }

    /**
     * Left empty: packs are not preloaded but generated on request by getZallaVio and
     * getLevelPackList.
     */
    @Override
    public void loadLevelPacks()
    {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public boolean isBundledPack(String packId)
    {
        // A negative index, as from a trailing number of 0, counts as not bundled; otherwise
        // base_3 (index 2) is bundled only if at least three packs are unlocked.
        int idx = getLevelIndex(packId);
        if (idx < 0)
        {
            return false;
        }
        return idx < getUnlockedPackCount();
    }

    public ZallaVio getZallaVioById(String zallaVioId)
    {
        return getZallaVio(getLevelIndex(zallaVioId));
    }

    public abstract Class getActivityClass();

    public boolean hasPacksToDownload()
    {
        try
        {
            // Walks positions unlockedCount+1 to zallaVioCount; with 10 packs and 4 unlocked that
            // is positions 5 to 10. The first pack not purchased yields true.
            for (int i = 0; i < getDownloadablePackCount(); i++)
            {
                int position = getUnlockedPackCount() + (i + 1);
                String packId = buildPackId(getBasePackId(), position);

                if ( ! isPurchased(packId) )
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and the method falls through to false.
            ErrorLogger.log("hasLevelsForDownload e:", e, "varrav_tmplt_old", e);
        }

        return false;
    }

    public int getDownloadablePackCount()
    {
        // Clamped at 0 so an unlocked count above the total gives 0 rather than a negative loop
        // bound.
        return Math.max(0, getZallaVioCount() - getUnlockedPackCount());
    }

    public boolean isZallaVioReady(String zallaVioId)
    {
        return isZallaVioMissing(zallaVioId);
    }

    public int getExtraMoreLevelsCount()
    {
        return Math.max(0, getAllPackCount() - getZallaVioCount());
    }

    /**
     * Number of "more levels" entries after the pack list; 0 while more levels are off.
     */
    public int getMoreLevelsCount()
    {
        return isMoreLevelsEnabled() ? getMoreLevelsInfo().size() : 0;
    }

    /**
     * Stars are shown for a pack once it has saved progress.
     */
    public boolean showStars(String packId)
    {
        return hasSavedData(packId);
    }

    /**
     * A pack marked purchased whose download ended without level files and is no longer running.
     */
    public boolean hasDownloadError(String packId)
    {
        return isPurchased(packId) && ! hasLevelFiles(packId) && ! hasDownload(packId);
    }

    public boolean isLockedByStars(int ourStars, ZallaVio zallaVio)
    {
        // A null pack counts as unlocked; otherwise a pack with threshold 30 is locked at 29 stars
        // and open at 30.
        if ( zallaVio == null ) { return false; }
        return ourStars < zallaVio.getStarThreshold();
    }

    public int getLevelIndex(String packId)
    {
        // Subtracts 1 from parseTrailingNumber's result, so a result of 1 gives index 0 and a
        // result of 0 gives -1.
        return parseTrailingNumber(packId) - 1;
    }

    @Override
    public int getStarsForPack(String packId)
    {
        ZallaVio zallaVio = getZallaVioById(packId);
        if ( zallaVio == null ) { return 0; }

        return getStars(zallaVio);
    }

    public int getPackProgress(String packId, ZallaVioSD<LSD> zallaVioSD)
    {
        ZallaVio zallaVio = getZallaVioById(packId);
        if ( zallaVio == null ) { return 0; }

        return computeStars(zallaVio, zallaVioSD);
    }

    public List<ZallaVio> getLevelPackList()
    {
        List<ZallaVio> levels = new ArrayList<ZallaVio>();

        for (int i = 0; i < getZallaVioCount(); i++)
        {
            levels.add(getZallaVio(i));
        }

        return levels;
    }

    public int getTotalSolvedCount()
    {
        int total = 0;
        // Exceptions are swallowed, so the result is the sum reached before the failing pack.
        try
        {
            for (int i = 0; i < getZallaVioCount(); i++)
            {
                total += getFinishedCount(buildPackId(getBasePackId(), i + 1));
            }
        }
        catch (Exception e)
        {
        }
        return total;
    }

    @Override
    public void checkForDownloadedAndNotUnzipped()
    {
        try
        {
            // Same downloadable range as hasPacksToDownload. A pack qualifies while a download is
            // active, or when it is purchased but has no level files; it is unzipped only if its
            // download info exists and the file at distFileUri is on disk.
            for (int i = 0; i < getDownloadablePackCount(); i++)
            {
                int position = getUnlockedPackCount() + (i + 1);

                String curPackId = buildPackId(getBasePackId(), position);

                if ( hasDownload(curPackId) || (isPurchased(curPackId) && ! hasLevelFiles(curPackId)) )
                {
                    DownloadInfo downloadInfo = getDownloadInfo(curPackId);
                    if ( downloadInfo != null )
                    {
                        File file = new File(downloadInfo.distFileUri.getPath());
                        if ( file.isFile() )
                        {
                            unzipDownloaded(downloadInfo);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // One failure ends the loop, so the remaining packs wait for the next call.
            ErrorLogger.log("checkForDownloadedAndNotUnzipped e:", e, "varrav_tmplt_old", e);
        }
    }

    @Override
    public void resetRound() {

        // All packs are reset in one editor: the current round goes back to 0 and the saved-data
        // key is removed, and commit writes them synchronously.
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < getZallaVioCount(); i++) {
            String packId = buildPackId(getBasePackId(), i + 1);

            editor.putInt(getCurrentRoundKey(packId), 0);
            editor.remove(getSavedDataKey(packId));
        }
        editor.commit();
    }

}
