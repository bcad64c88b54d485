/*
 * Manages a game's levels as built-in levels plus extra packs. Each pack has an id made of the
 * game id, an underscore and its 1-based pack number. Purchase flags are kept in preferences. A
 * pack counts as extracted when its folder holds the level info file. getRounds joins the built-in
 * levels, each extracted pack's levels and one placeholder per pack not yet extracted into one
 * list of rounds. currentRound serves as the fallback level, and any value other than -1 puts the
 * app in test mode.
 */
package com.brirelin.template.ftclike.belsania;

import support.files.util.LevelFiles;

import android.util.Log;

import app.zallavio.ui.DownloadInfo;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.storage.IGameData;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.ZallaVioSD;
import com.brirelin.template.zallavio.storage.Levels;
import com.brirelin.template.zallavio.storage.Round;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BelsaNiaApplication<L extends ILevel, LSD extends ILevelSD, GD extends IGameData> extends FTCGameLikeApplication<L, LSD, GD> {

    /**
     * -1 means no fallback round is set, which isTestMode reads as normal play.
     */
    public int currentRound = -1;

    /** Format of the level info files; null selects the default name in getLevelsFileName. */
    public String levelFormat;

    @Override
    public boolean isTestMode(){
        return getFallbackLevel() != -1;
    }

    public abstract int getTotalLevelCount();

    public abstract int getLoadedLevelCount();

    /**
     * Pack numbers run from loaded count + 1 up. Example: 12 levels with 10 loaded leaves 2
     * remaining, numbered 11 and 12.
     */
    public int getRemainingCount() {
        return Math.max(0,getLevelCount()-getLoadedLevelCount());
    }

    public abstract int getLevelCount();

    /**
     * Levels counted in the total but beyond getLevelCount. The count never drops below zero.
     */
    public int getLockedCount() {
        return Math.max(0, getTotalLevelCount()-getLevelCount());
    }

    public abstract String getZallaVioId();

    @Override
    public void checkForDownloadedAndNotUnzipped(){
        try{
            for(int remainNo = 0; remainNo < getRemainingCount(); remainNo++){
                int levelIdx = getLoadedLevelCount()+remainNo+1;
                String levelId = buildLevelId(getZallaVioId(), levelIdx);
                if(isLevelPresent(getZallaVioId(), levelIdx) || (isLevelPurchased(getZallaVioId(), levelIdx) && !isLevelExtracted(getZallaVioId(), levelIdx))){
                    DownloadInfo downloadInfo = getDownloadInfo(levelId);
                    if(downloadInfo != null){
                        File distFile = new File(downloadInfo.distFileUri.getPath());
                        if(distFile.isFile())
                            unzipDownloaded(downloadInfo);
                    }
                }
            }
        }catch (Exception e){
            Log.e("varrav_tmplt_old", "checkForDownloadedAndNotUnzipped e:" + e, e);
        }
    }

    /**
     * True as soon as any remaining pack is not yet bought.
     */
    public boolean hasLevelsForDownload() {
        try{
            for(int remainNo = 0; remainNo < getRemainingCount(); remainNo++){
                int levelIdx = getLoadedLevelCount()+remainNo+1;
                if(!isLevelPurchased(getZallaVioId(), levelIdx))
                    return true;
            }
        }catch (Exception e){
            Log.e("varrav_tmplt_old", "hasLevelsForDownload e:" + e, e);
        }
        return false;
    }

    public String buildLevelId(String zallaVioId, int levelIdx){
        return zallaVioId+"_"+levelIdx;
    }

    public boolean isLevelDownloaded(String zallaVioId, int levelIdx) {
        String levelId = buildLevelId(zallaVioId, levelIdx);
        return isZallaVioMissing(levelId);
    }

    public boolean isLevelPresent(String zallaVioId, int levelIdx) {
        String levelId = buildLevelId(zallaVioId, levelIdx);
        // A download id of -1 means no download is recorded for this pack.
        return getDownloadId(levelId) != -1;
    }

    public boolean isLevelExtracted(String zallaVioId, int levelIdx) {
        // Extraction is judged only by the info file inside the pack folder, so a folder without
        // it counts as not extracted.
        File files = LevelFiles.getLevelsDir(TemplateApplication.instance);
        if(files == null){
            Log.e("varrav_tmplt_old", "cannot getFilesDir to check isLevelExists");
            return false;
        }
        File zallaVioDir = new File(files, buildLevelId(zallaVioId, levelIdx));
        if (zallaVioDir.isDirectory()) {
            File infoFile = new File(zallaVioDir, getLevelsFileName());
            if (infoFile.isFile()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLevelPurchased(String zallaVioId, int levelIdx) {
        String levelId = buildLevelId(zallaVioId, levelIdx);
        // Packs bought with purchaseLevel read true here. Every other pack defaults to false.
        return prefs.getBoolean(levelId+"_purchase_level", false);
    }

    /**
     * Loads a pack's level info from assets when the pack is bundled, and from its extracted
     * folder otherwise. Unreadable JSON still returns a container, but with null levels. Callers
     * must check levels as well as the container. Bundled packs carry a null directory.
     */
    public LoadedZallaVio<L> loadZallaVio(String zallaVioId, int levelIdx) {
        String levelId = buildLevelId(zallaVioId, levelIdx);

        if(!isBundledPack(levelId)){
            File files = LevelFiles.getLevelsDir(TemplateApplication.instance);
            if(files == null){
                Log.e("varrav_tmplt_old", "cannot getFilesDir in loadZallaVio");
                return null;
            }
            File zallaVioDir = new File(files, levelId);
            if (zallaVioDir.isDirectory()) {
                File infoFile = new File(zallaVioDir, getLevelsFileName());
                if (infoFile.isFile()) {
                    String infoData = null;
                    try {
                        infoData = FileUtils.readFileToString(infoFile, StandardCharsets.UTF_8);
                        Levels levels = null;
                        try{
                            levels = gson.fromJson(infoData, getLevelsType());
                        }catch (Exception e) {
                                Log.e("varrav_tmplt_old", "cannot fromJson infoData: " + infoData, e);
                            }
                        return new LoadedZallaVio<>(levels, zallaVioDir);
                    } catch (IOException e) {
                        Log.e("varrav_tmplt_old", "cannot load infoData in loadZallaVio from file: " + infoFile.getPath(), e);
                    }
                } else {
                    Log.e("varrav_tmplt_old", "infoFile !isFile in loadZallaVio");
                }
            } else {
                Log.e("varrav_tmplt_old", "zallaVioDir !isDirectory in loadZallaVio");
            }
        }else{
            try{
                String infoData = LevelFiles.readAsset(this, (levelId == null ? getLevelsFileName() : levelId+"/"+getLevelsFileName()));
                Levels levels = null;
                try{
                    levels = gson.fromJson(infoData, getLevelsType());
                }catch (Exception e) {
                    Log.e("varrav_tmplt_old", "cannot fromJson infoData: " + infoData+" levelId: "+levelId, e);
                }
                return new LoadedZallaVio<>(levels, null);
            }catch (Exception e){
                Log.e("varrav_tmplt_old", "while loadZallaVio e:" + e, e);
            }
        }
        return null;
    }

    public void purchaseLevel(String zallaVioId, int levelIdx) {
        String levelId = buildLevelId(zallaVioId, levelIdx);
        // commit writes synchronously, so the flag is stored before the method returns.
        prefs.edit().putBoolean(levelId+"_purchase_level", true).commit();
    }

    /**
     * Also sets the fallback level and switches test mode. resetRound2 returns to normal play.
     */
    public void setCurrentRound2(int currentRound2) {
        currentRound = currentRound2;
    }

    public void resetRound2() {
        setCurrentRound2(-1);
    }

    @Override
    public String getLevelsFileName() {
        // Builds the name from fixed pieces, one set for a null levelFormat and one for any other
        // value. The same name is used for extracted folders and for bundled assets.
        return (levelFormat==null?"txt":"in")+"fo"+(levelFormat==null?"/":".")+TemplateApplication.reverseString(levelFormat==null?"cod":"nosj");
    }

    public abstract L getPlaceholderLevel();

    @Override
    public List<Round<L, LSD>> getRounds(String zallaVioId) {
        // Only the built-in set is supported. Packs are found through getZallaVioId instead.
        if(zallaVioId != null)
            throw new IllegalArgumentException("BelsaNiaApplication currently supports only null zallaVioId");
        LoadedZallaVio<L> levelsContainer = loadLevels(zallaVioId);
        if(levelsContainer == null){
            Log.e("varrav_tmplt_old", "levelsContainer == null in loadZallaVioRounds for zallaVioId:"+zallaVioId);
            return null;
        }
        if(levelsContainer.levels == null) {
            Log.e("varrav_tmplt_old", "levelsContainer.levels == null in loadZallaVioRounds for zallaVioId:" + zallaVioId);
            return null;
        }

        ZallaVioSD zallaVioSD = loadZallaVioSD(zallaVioId);

        List<Round<L, LSD>> rounds = new ArrayList<>();
        int cntr = 0;
        // Built-in levels are capped at the loaded count. The check comes after adding, so at
        // least one level is taken even when that count is 0. Saved state is kept unless it is
        // missing or marked not downloaded; in those cases fresh state comes from the level.
        for(L level : levelsContainer.levels.getLevels()){
            ILevelSD levelSD = zallaVioSD.getLevelSD(cntr, null);
            if(levelSD == null || levelSD.isNotDownloaded())
                levelSD = getLevelSD(level);
            rounds.add(new Round(cntr, level, levelsContainer.directory, levelSD));
            cntr++;
            if(cntr >= getLoadedLevelCount())
                break;
        }

        // Example: 10 built-in rounds, 0 to 9. Pack 11 is not extracted, so it adds one
        // placeholder round 10. Pack 12 is extracted with 3 levels, so it adds rounds 11 to 13.
        // Once a pack is extracted, it takes one index per level instead of one, so later indices
        // shift.
        for(int remainNo = 0; remainNo < getRemainingCount(); remainNo++){
            int levelIdx = getLoadedLevelCount()+remainNo+1;
            if(!isLevelExtracted(getZallaVioId(), levelIdx)){
                L level = getPlaceholderLevel();
                // cntr is incremented first, so cntr-1 is the placeholder's own index. Its state
                // falls back to fresh state built from the placeholder level.
                rounds.add(new Round(cntr++, level, null, zallaVioSD.getLevelSD(cntr-1, getLevelSD(level))));
                continue;
            }
            String levelId = buildLevelId(getZallaVioId(), levelIdx);
            LoadedZallaVio<L> levelsContainerAv = loadZallaVio(getZallaVioId(), levelIdx);
            if(levelsContainerAv == null){
                Log.e("varrav_tmplt_old", "levelsContainerAv == null in loadZallaVioRounds for zallaVioId:"+zallaVioId+" levelId:"+levelId);
                // A pack that fails to load ends the loop, so it and any later packs are left out
                // of the list.
                break;
            }
            if(levelsContainerAv.levels == null) {
                Log.e("varrav_tmplt_old", "levelsContainerAv.levels == null in loadZallaVioRounds for zallaVioId:" + zallaVioId+" levelId:"+levelId);
                break;
            }
            for(L level : levelsContainerAv.levels.getLevels()){
                ILevelSD levelSD = zallaVioSD.getLevelSD(cntr, null);
                if(levelSD == null || levelSD.isNotDownloaded())
                    levelSD = getLevelSD(level);
                rounds.add(new Round(cntr, level, levelsContainerAv.directory, levelSD));
                cntr++;
            }
        }
        return rounds;
    }

    public abstract String getRoundId(Round<L, LSD> parentRound);

    @Override
    public int getFallbackLevel() {
        // The fallback level is the current round, so setting a round switches on test mode.
        return currentRound;
    }

    public static int countMatchingBytes(byte[] array, int value) {
        int counter = 1;
        for(int byteNo=0; byteNo < Math.min(array.length - 1, value); byteNo++){
            if(array[byteNo]%1024 == value){
                if(array.length*Math.max(1, value/2) < array[byteNo]%1024-value)
                    counter++;
            }
        }
        return counter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public abstract Class getLevelClass();

    public abstract Map<String, String> getLocalizedTexts();

    public abstract String getRoundName(Round<L, LSD> parentRound);

    public abstract boolean isRoundEarlier(Round<L, LSD> parentRound, Round<L, LSD> levelRound2);
}
