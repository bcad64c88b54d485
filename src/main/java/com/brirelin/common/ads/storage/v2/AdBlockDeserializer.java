/*
 * Gson deserializer for AdBlock. It reads probability and parts by hand and passes each part back
 * to Gson with a class chosen from its kind field.
 */
package com.brirelin.common.ads.storage.v2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads an AdBlock, making each entry of "parts" the AdPart class its "kind" field names:
 * "rewarded" AdRewardedVideoPart, "banner" AdSelfPromoBannerPart, "dialog" AdSelfPromoDialogPart,
 * "interstitial_to_dialog" AdSelfPromoInterstitialToDialogPart, "list" AdSelfPromoListPart; no or
 * any other kind gives a plain AdPart.
 */
public class AdBlockDeserializer implements JsonDeserializer<AdBlock> {

    @Override
    public AdBlock deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject blockObject = json.getAsJsonObject();
        AdBlock block = new AdBlock();
        // Without probability, the field's default of 100 is kept; a non-numeric value throws from
        // getAsInt.
        if (blockObject.has("probability")) {
            block.probability = blockObject.get("probability").getAsInt();
        }
        // Without parts, the list stays null, and AdBlock's lookups then return null.
        if (blockObject.has("parts")) {
            block.parts = new ArrayList<>();
            for (JsonElement partElement : blockObject.getAsJsonArray("parts")) {
                // Each part must be a JSON object, or getAsJsonObject throws. Deserializing with
                // the concrete class lets Gson fill subclass fields, and since none of them is
                // AdBlock, this deserializer is not entered again.
                block.parts.add((AdPart) context.deserialize(partElement, partClass(partElement.getAsJsonObject())));
            }
        }
        return block;
    }

    public static Class<? extends AdPart> partClass(JsonObject partObject) {
        // Matching is exact and case-sensitive; "Banner" yields a plain AdPart.
        String kind = partObject.has("kind") ? partObject.get("kind").getAsString() : "";
        switch (kind) {
            case "rewarded":
                return AdRewardedVideoPart.class;
            case "banner":
                return AdSelfPromoBannerPart.class;
            case "dialog":
                return AdSelfPromoDialogPart.class;
            case "interstitial_to_dialog":
                return AdSelfPromoInterstitialToDialogPart.class;
            case "list":
                return AdSelfPromoListPart.class;
            default:
                return AdPart.class;
        }
    }
}
