/*
 * Constants fixing the app's interstitial, download, coins-for-apps and promo modes, plus the
 * scene states that GameLoop steps through.
 */
package app.ftd;

import b.g.a.StoreType;
import game.core.levels.DownloadMode;

import com.brirelin.common.Constants;

public interface GameConstants
{
	/**
	 * GameLoop moves from LOADING to RESTARTING once two images are loaded, then to PLAYING when
	 * its countdown ends.
	 */
	enum SceneState
	{
		SCENE_STATE_LOADING		,
		SCENE_STATE_PLAYING		,
		SCENE_STATE_RESTARTING	;



		private SceneState()
		{
		}
	}


	public Constants.InterstitialManagerType interstitialManagerType = Constants.InterstitialManagerType.AUTO_CACHE;

	DownloadMode networkType = DownloadMode.NETROID;

	StoreType appsForCoinsList = StoreType.COINS_FOR_APPS_LIST;

	public Constants.AppsForCoinsListType appsForCoinsListType = Constants.AppsForCoinsListType.ADVAR;

	public Constants.IngamePromoDlgType ingamePromoType = Constants.IngamePromoDlgType.NONE;

	String placeholderText = null;
	String placeholderLabel = null;
}
