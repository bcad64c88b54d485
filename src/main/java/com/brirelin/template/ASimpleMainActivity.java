/*
 * Adds two hooks to the old main menu: loadZallaVio runs once after creation to choose the
 * starting pack, and refresh runs on every resume to update notices. The type Z is not used in the
 * code shown; subclasses bind it to their pack list screen.
 */
package com.brirelin.template;

import android.os.Bundle;

import com.bravaren.template.MainActivity;

/**
 * Main menu of a game built on this template, with Z the pack list class it opens. It keeps the
 * help overlay and the Back handling of the old menu; the game menus supply their layout through
 * setContentLayout, the reset of the current pack and the refresh of their notices.
 */
public abstract class ASimpleMainActivity<Z> extends MainActivity {

    /**
     * Sets the pack the menu starts from. Runs once the layout is set.
     */
    public abstract void loadZallaVio();

    /**
     * Brings the menu's notices up to date. Runs on every resume.
     */
    public abstract void refresh();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base menu exists before the starting pack is set.
        loadZallaVio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume each time the menu comes back, so notices changed in the
        // meantime are shown.
        refresh();
    }

    /**
     * Hook for overlays a menu puts over its buttons. The help overlay has its own button and is
     * closed by Back, so the base hides nothing here.
     */
    public void hideOverlays() {
    }

    public ASimpleApplication getGameApplication() {
        // Assumes the application class is an ASimpleApplication.
        return (ASimpleApplication) getApplication();
    }
}
