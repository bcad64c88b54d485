/*
 * Main menu screen. It loads a layout, attaches listeners to whichever menu buttons that layout
 * contains, and manages a help overlay that shows an asset image and is closed by the back key.
 * Each time the screen starts it asks the application to refresh install offers and hides the ad
 * view when the ads-free status is 300 or more.
 */
package com.bravaren.template;

import core.helpers.common.UiUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.g.a.GetMoneyClickListener;
import b.g.a.HelpOkClickListener;
import b.g.a.HowtoClickListener;
import b.g.a.ResetClickListener;
import b.g.a.StartClickListener;
import b.g.a.VkPanelClickListener;

public class MainActivity extends BaseActivity {
	public View helpView;
	public ImageView helpImage;
	public boolean flag;
	
	/**
	 * Subclasses may override this to use another layout, but it must still contain the help and
	 * help_image views, which onCreate uses unchecked.
	 */
	public void setContentLayout() {
		setContentView(R.layout.ac_main);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		
		helpView = findViewById(R.id.help);
		helpImage = (ImageView) findViewById(R.id.help_image);
		
		helpView.setVisibility(View.INVISIBLE);
		
		// Menu buttons are optional, since setContentLayout can be overridden with a layout that lacks
		// some of them. The help views are not checked and must exist.
		View buttonStart = findViewById(R.id.start);
		if (buttonStart != null)
			buttonStart.setOnClickListener(new StartClickListener(this));
		
		View buttonReset = findViewById(R.id.reset);
		if (buttonReset != null)
			buttonReset.setOnClickListener(new ResetClickListener(this));
		
		View buttonHowTo = findViewById(R.id.howto);
		if (buttonHowTo != null)
			buttonHowTo.setOnClickListener(new HowtoClickListener(this));
		
		View buttonGetMoney = findViewById(R.id.get_money);
		if (buttonGetMoney != null)
			buttonGetMoney.setOnClickListener(new GetMoneyClickListener(this));
		
		View helpOk = findViewById(R.id.help_ok);
		if (helpOk != null)
			helpOk.setOnClickListener(new HelpOkClickListener(this));
		
		View vkPanel = findViewById(R.id.vk_panel);
		if (vkPanel != null)
			vkPanel.setOnClickListener(new VkPanelClickListener(this));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Offers are fetched on each return to the menu, so an app installed from an offer is seen
		// and paid (OffersFetcher, grantPendingAwards).
		TemplateApplication.instance.fetchOffers(true);
		
		// isAdsFreeBelow(300) is false when the status is 300 or more, and only then is the ad
		// view hidden; a lower status leaves it as the layout set it.
		if (!TemplateApplication.instance.isAdsFreeBelow(300)){
			final View adView = findViewById(R.id.adview);
			if (adView != null)
				adView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the help overlay; the normal back behaviour runs only when the overlay
		// was not showing.
		if(hideHelp())
			return;
		super.onBackPressed();
	}




	public boolean hideHelp(){
		// isShown also needs every ancestor visible. Closing drops the bitmap so the decoded image
		// can be freed; showHint reloads it on the next open.
		if(helpView.isShown()){
			helpView.setVisibility(View.INVISIBLE);
			helpImage.setImageBitmap(null);
			return true;
		}else{
			return false;
		}
	}
	
	public void onHelpShown(){}
	
	public void onHelpHidden(){}
	
	public void showHint(){
		helpView.setVisibility(View.VISIBLE);
		// hint.png is decoded from assets on every call rather than cached.
		Bitmap image = UiUtils.loadAssetBitmap(this, "hint.png");
		helpImage.setImageBitmap(image);
	}
	
}
