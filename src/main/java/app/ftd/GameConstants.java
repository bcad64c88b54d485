package app.ftd;

import app.zallavio.NetworkType;
import app.promo.AppsListType;

import com.brirelin.common.Constants;

/**
 * Interface fields are implicitly public static final, so these are fixed settings shared by every
 * implementer.
 */
public interface GameConstants
{
	/**
	 * GameLoop moves LOADING to RESTARTING to PLAYING.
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

	NetworkType networkType = NetworkType.NETROID;

	AppsListType appsForCoinsList = AppsListType.COINS_FOR_APPS_LIST;

	public Constants.AppsForCoinsListType appsForCoinsListType = Constants.AppsForCoinsListType.ADVAR;

	public Constants.IngamePromoDlgType ingamePromoType = Constants.IngamePromoDlgType.NONE;

	String placeholderText = null;
	String placeholderLabel = null;
}
