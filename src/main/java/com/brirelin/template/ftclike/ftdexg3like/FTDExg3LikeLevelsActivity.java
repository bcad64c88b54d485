/*
 * Level-screen activity that shows a localized hint image instead of the level screen until the
 * application's how-to flag is set, and afterwards goes straight to openZallaVioScreen. onCreate
 * must bind helpLayout and helpImage before showHint runs, and it keeps the hint hidden until
 * then.
 */
package com.brirelin.template.ftclike.ftdexg3like;

import core.helpers.common.UiUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.belsania.BelsaNiaLevelsActivity;
import levels.listeners.ResetPreviewClickListener;

public class FTDExg3LikeLevelsActivity extends BelsaNiaLevelsActivity
{
    public View helpLayout;
    public ImageView helpImage;

    @Override
    public void inflateLayout()
    {
        setContentView(R.layout.ac_levels_ftdexg3like);
    }

    @Override
    public void openLevelScreen()
    {
        if ( TemplateApplication.instance.isHowtoShown() )
        {
            openZallaVioScreen();
        }
        else
        {
            showHint();
        }
    }

    public void showHint()
    {
        helpLayout.setVisibility(View.VISIBLE);

        // Tries asset names in turn and keeps the first that loads: hint_<locale>.jpg, using the
        // game locale or the device locale when none is set, then hint.jpg, then hint_en.jpg, then
        // PNGs. For game locale de that means hint_de.jpg, hint.jpg, hint_en.jpg, hint.png.
        Bitmap bitmap = null;
        final String gameLocale = TemplateApplication.instance.getGameLocale();

        if ( gameLocale != null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_" + gameLocale + ".jpg");
        }
        else
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(this.getApp()) + ".jpg");
        }

        if ( bitmap == null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint.jpg");
        }

        if ( bitmap == null )
        {
            bitmap = UiUtils.loadAssetBitmap(this, "hint_en.jpg");
        }

        if ( bitmap == null )
        {
            // This check reads the device locale even when a game locale is set, so only a Russian
            // device tries hint_ru.png before hint.png.
            if ( "ru".equals(LocaleUtils.getLocale(this.getApp())) )
            {
                bitmap = UiUtils.loadAssetBitmap(this, "hint_ru.png");
                if ( bitmap == null )
                {
                    bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
                }
            }
            else
            {
                bitmap = UiUtils.loadAssetBitmap(this, "hint.png");
            }
        }

        // If every name failed, bitmap is still null here; setHowtoShown runs whether or not an
        // image loaded.
        helpImage.setImageBitmap(bitmap);
        TemplateApplication.instance.setHowtoShown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        helpLayout = findViewById(R.id.help);
        helpImage = (ImageView) findViewById(R.id.help_image);
        helpLayout.setVisibility(View.INVISIBLE);

        View ok = findViewById(R.id.help_ok);
        if ( ok != null )
        {
            ok.setOnClickListener(new ResetPreviewClickListener(this));
        }
    }
}
