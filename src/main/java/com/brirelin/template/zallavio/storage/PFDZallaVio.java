/*
 * Adds the app dependency to a regular pack, so it shares the id, index and star fields and can be
 * returned by LevelPacks.getAnyPack as a plain pack.
 */
package com.brirelin.template.zallavio.storage;

import java.util.Map;

/**
 * A pack that opens once another app is installed.
 */
public class PFDZallaVio extends ZallaVio {

    /**
     * Package of the app the pack needs.
     */
    public String packageId;
    /**
     * Text of the condition by locale.
     */
    public Map<String, String> conditionDesc;

    public String getPackageId() {
        return packageId;
    }

    public Map<String, String> getConditionDesc() {
        return conditionDesc;
    }
}
