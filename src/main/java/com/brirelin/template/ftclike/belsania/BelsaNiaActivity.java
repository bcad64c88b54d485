/*
 * Game screen for the level-pack variant. It wires the levels button once the logo hides. It also
 * picks the round to play by index, skipping finished rounds and stopping at rounds whose packs
 * aren't downloaded.
 */
package com.brirelin.template.ftclike.belsania;

import android.view.View;

import app.belsania.ui.OpenActivityListener;

import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.Round;

public abstract class BelsaNiaActivity<L extends ILevel, LSD extends ILevelSD> extends FTCGameLikeActivity<L, LSD> {

    @Override
    public void hideCompanyLogo(){
        super.hideCompanyLogo();
        // Wired after the base hides the logo, and only if the layout has the button.
        View unlock = findViewById(R.id.bttn_levels);
        if(unlock != null)
            unlock.setOnClickListener(new OpenActivityListener(this));
    }

    @Override
    public Round<L, LSD> getLevel(int index) {
        // An index past the end of the list gives null without scanning.
        if(index >= levels.items.size())
            return null;
        for (Round<L, LSD> roundTmp : levels.items)
            if(index <= roundTmp.getIdx()){
                if(roundTmp.getLevelSD().isNotDownloaded())
                    return null;
                if(roundTmp.getLevelSD().isFinnished())
                    continue;
                return roundTmp;
            }
        return null;
    }

    @Override
    public BelsaNiaApplication getGameApplication(){
        return (BelsaNiaApplication) getApplication();
    }

}
