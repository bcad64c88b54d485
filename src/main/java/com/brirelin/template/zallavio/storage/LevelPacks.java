/*
 * Holds the pack list as two lists and finds packs by id with linear scans. getAnyPack searches
 * the regular list first, so an id present in both lists resolves to the regular pack. Because
 * PFDZallaVio extends ZallaVio, both lists can be returned through one type.
 */
package com.brirelin.template.zallavio.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pack list: regular packs and packs that need another app. pfdPacks is null until a list
 * that has them is read.
 */
public class LevelPacks {

    /**
     * Starts as an empty list, so size and getPack work before any list is read. A null passed to
     * the setter or the second constructor makes both of them throw.
     */
    public List<ZallaVio> levelPacks = new ArrayList<ZallaVio>();
    public List<PFDZallaVio> pfdPacks;

    public LevelPacks() {
    }

    public LevelPacks(List<ZallaVio> levelPacks, List<PFDZallaVio> pfdPacks) {
        this.levelPacks = levelPacks;
        this.pfdPacks = pfdPacks;
    }

    public List<ZallaVio> getLevelPacks() {
        return levelPacks;
    }

    public void setLevelPacks(List<ZallaVio> levelPacks) {
        this.levelPacks = levelPacks;
    }

    public List<PFDZallaVio> getPfdPacks() {
        return pfdPacks;
    }

    /**
     * Regular pack with this id, or null.
     */
    public ZallaVio getPack(String id) {
        for (ZallaVio zallaVio : levelPacks) {
            // equals is called on the stored id, so a pack without an id throws here; a null
            // argument just matches nothing.
            if (zallaVio.getId().equals(id)) {
                return zallaVio;
            }
        }
        return null;
    }

    /**
     * Pack with this id that needs another app, or null.
     */
    public PFDZallaVio getPFDPack(String id) {
        // Without this check, a lookup made before a list with these packs is read would throw on
        // the null list.
        if (pfdPacks != null) {
            for (PFDZallaVio zallaVio : pfdPacks) {
                if (zallaVio.getId().equals(id)) {
                    return zallaVio;
                }
            }
        }
        return null;
    }

    /**
     * Regular pack with this id, else the pack with this id that needs another app, or null.
     */
    public ZallaVio getAnyPack(String id) {
        ZallaVio zallaVio = getPack(id);
        if (zallaVio == null) {
            zallaVio = getPFDPack(id);
        }
        return zallaVio;
    }

    public int size() {
        return levelPacks.size();
    }

    public int pfdSize() {
        // Returns 0 while the list is null, so callers need no null check of their own.
        return pfdPacks == null ? 0 : pfdPacks.size();
    }

}
