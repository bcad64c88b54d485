/*
 * Holds the enums shared by the ad and template code. Each enum with a string id derives it from
 * the constant name lower-cased with Locale.US, so renaming a constant changes the id sent to
 * statistics, REST calls and Chartboost.
 */
package com.brirelin.common;

import java.util.Locale;

/**
 * Shared constants of the ad and template code. Several callers switch on enum ordinals, so the
 * declaration order of AD_TYPE, AD_WHERE and NOT_REWARDABLE_PROCESS is part of their meaning.
 */
public final class Constants {

    /**
     * Null in release builds. When set, it replaces the package id the app reports.
     */
    public static String ___DBG_PACKAGE_ID = null;

    /**
     * Ad vendor or source. SELF_GAME must stay at ordinal 1 (SelfPromoController opens its dialog
     * by that position), and BannerManager releases the type at ordinal 10 silently. Ordinals 5 to
     * 10 hold types this tree does not name.
     */
    public enum AD_TYPE {
        SITE(false, false),
        SELF_GAME(false, false),
        ADMOB(true, true),
        VUNGLE(true, true),
        CHARTBOOST(true, true),
        RESERVED_5(false, true),
        RESERVED_6(false, true),
        RESERVED_7(false, true),
        RESERVED_8(false, true),
        RESERVED_9(false, true),
        RESERVED_10(false, true);

        public final boolean monetary;
        public final boolean requiredOnline;

        AD_TYPE(boolean monetary, boolean requiredOnline) {
            this.monetary = monetary;
            this.requiredOnline = requiredOnline;
        }

        /**
         * The vendor id used in statistics and REST calls.
         */
        public String getId() {
            return name().toLowerCase(Locale.US);
        }

        /**
         * True for ADMOB, VUNGLE and CHARTBOOST only, as set in the constructor calls above.
         */
        public boolean isMonetary() {
            return monetary;
        }

        /**
         * Parts of such a type get no weight while offline. SITE is the fallback and always
         * showable.
         */
        public boolean isRequiredOnline() {
            // Per the constructor calls, false only for SITE and SELF_GAME.
            return requiredOnline;
        }
    }

    /**
     * Ad placement. AdVarManager, InterstitialManager and ASimpleApplication.limit group places by
     * ordinal: 2 is the interstitial place, 3 the rewarded-video place; the ads-free tiers cover
     * 0, 1, 4, 13 (300), 2, 5 (100) and 6, 7 (200). Places 8 to 12 never reach choseAd. The
     * RESERVED places are not named in this tree.
     */
    public enum AD_WHERE {
        END_PACK_TEXT_DIALOG,
        EXIT_GAME_TEXT_DIALOG,
        GAME_WIN_SCREEN_INTERSTITIAL,
        HINT_DIALOG_REWARDED_VIDEO,
        RESERVED_4,
        RESERVED_5,
        LEVEL_PACKS_LIST_BANNER,
        MAIN_MENU_BANNER,
        COINS_FOR_APPS_LIST,
        MAIN_MENU_NOTICE,
        NEW_VER_NOTICE,
        MORE_LEVELS_LIST_BUTTON,
        RESERVED_12,
        RESERVED_13;

        /**
         * The place id used as Chartboost location, statistics label and reward token.
         */
        public String getId() {
            // Example: GAME_WIN_SCREEN_INTERSTITIAL gives game_win_screen_interstitial; the
            // RESERVED places also get ids, such as reserved_4.
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * Subtype of an ad part, compared with AdPart.getSubTypeId().
     */
    public enum AD_PART_SUBTYPE {
        INTERSTITIAL;

        public String getId() {
            // Gives "interstitial", the string that AdPart.getSubTypeId() is compared against.
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * Weight of a self-game part that can no longer award, by ordinal: SKIP drops it, DEVIDE keeps
     * a sixth, KEEP keeps the full weight.
     */
    public enum NOT_REWARDABLE_PROCESS {
        /**
         * Example: for a part of weight 60, SKIP gives 0, DEVIDE 10 and KEEP 60.
         */
        SKIP,
        DEVIDE,
        KEEP
    }

    /**
     * Privacy events reported once per policy type. The id is part of a stored pref key, so it
     * must not change.
     */
    public enum PrivacyEvent {
        /**
         * The ids 1 to 3 are set explicitly, so reordering the constants keeps stored keys valid;
         * only changing the numbers breaks them.
         */
        PLAY_BUTTON_PRESSED(1),
        CONTINUE_PRESSED(2),
        LEVEL_STARTED(3);

        public final int id;

        PrivacyEvent(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The analytics label.
         */
        public String getName() {
            // Example: CONTINUE_PRESSED is reported as continue_pressed, while its stored id is 2.
            return name().toLowerCase(Locale.US);
        }
    }

    public enum IngamePromoDlgType {
        NONE,
        ANCLIX,
        ADVAR
    }

    public enum AppsForCoinsListType {
        ANCLIX,
        ADVAR
    }

    public enum InterstitialManagerType {
        AUTO_CACHE
    }
}
