/*
 * Application-wide singleton that keeps game progress in SharedPreferences: coins, current round,
 * per-round completion flags, counters, locale and ads-free status. It also holds the
 * install-offer list and one coin-change listener. Coin changes pass through addCoins and
 * canAfford to setCoins, which saves the value and notifies the listener. fetchOffers starts an
 * OffersFetcher unless one is running, and grantPendingAwards pays for offers whose package
 * preference has reached a set value. Subclasses provide game settings through the abstract
 * getters. It also forwards logging to android.util.Log and answers permission checks.
 */
package com.bravaren.template;

import core.util.common.AppUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import b.g.a.AppContextProvider;
import b.g.a.OffersFetcher;
import b.g.a.StoreType;
import b.g.a.b.PromoInfo;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.brirelin.common.IContextProvider;
import com.brirelin.common.log.ILogger;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.permission.ISystemPermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TemplateApplication extends Application implements ILogger, ISystemPermissionManager {
	/**
	 * Assigned in onCreate; code that runs earlier sees null.
	 */
	public static TemplateApplication instance;
	public SharedPreferences prefs;
	public CoinsListener coinsListener;
	
	/**
	 * Unfiltered offers; getInstallOffers returns a filtered copy.
	 */
	public List<PromoInfo> installOffers = new ArrayList<PromoInfo>();
	/**
	 * Volatile, so a write made on another thread is seen by the next check in fetchOffers.
	 */
	public volatile boolean fetchingOffers;
	public volatile boolean ignoreOffers;
	public IContextProvider contextProvider;
	
	public Handler handler = new Handler();

	/**
	 * Returns the value it set, so a call can be used inside an expression.
	 */
	public static boolean setIgnoreOffers(TemplateApplication application, boolean ignore) {
		application.ignoreOffers = ignore;
		return ignore;
	}

	public static boolean setFetchingOffers(TemplateApplication application, boolean fetching) {
		application.fetchingOffers = fetching;
		return fetching;
	}

	public static void grantPendingAwards(TemplateApplication application) {
		application.grantPendingAwards();
	}

	public static Handler getHandler(TemplateApplication application) {
		return application.handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The logger is installed before the singleton and preferences exist, so logging works
		// from the first step.
		LogManager.getInst().setLogger(this);
		instance = this;
		
		contextProvider = new AppContextProvider(this);
		
		// Analytics start-up failures are caught and printed so they cannot stop the application
		// from starting.
		try {
            new FlurryAgent.Builder()
                    .build(contextProvider.getContext(), getFlurryApiKey());
        } catch (Exception e){
        	e.printStackTrace();
        }
		
		
		// Mode 0 is MODE_PRIVATE. The preferences open only after analytics start-up, so
		// preference getters fail if called before this point.
		prefs = getSharedPreferences(getPrefsName(), 0);
	}

	public List<PromoInfo> getInstallOffers() {
		// A new list is built on each call, so callers may change it freely. It is empty while
		// offers are ignored, and offers marked installed are left out.
		final List<PromoInfo> list = new ArrayList<PromoInfo>();
		if (ignoreOffers)
			return list;
		
		for (PromoInfo promo : installOffers) {
			if (!promo.installed)
				list.add(promo);
		}
		
		return list;
	}
	
	public void fetchOffers(boolean checkIgnoreOffers) {
		// The flag is set before the fetcher starts, so a second call returns early until it is
		// cleared through setFetchingOffers. Passing false fetches even while offers are ignored.
		if (fetchingOffers || (checkIgnoreOffers && ignoreOffers))
			return;
		fetchingOffers = true;
		
		OffersFetcher offersFetcher = new OffersFetcher(this);
		offersFetcher.start();
	}
	
	public final void grantPendingAwards() {
		String resultMsg = getString(R.string.received_the_award) + " ";
		String pkgMsg = "\n\n" + getString(R.string.received_the_award) + " ";
		int awardSum = 0;
		for (PromoInfo promo : installOffers) {
			// Each offer whose package preference holds 2 is moved to 3 and paid getInstallReward,
			// so a second call pays nothing for it. Example: two such packages with a reward of 50
			// add 100 coins and show one toast listing both titles.
			if (getPrefInt(promo.packageId) == 2) {
				setPrefInt(promo.packageId, 3);
				pkgMsg += "\n" + promo.title;
				awardSum += getInstallReward();
			}
		}
		if (awardSum > 0) {
			addCoins(awardSum);
			Toast.makeText(TemplateApplication.this, resultMsg + awardSum + pkgMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	
	public boolean isRateAwardPending() {
		return prefs.getBoolean("do_rate_award", false);
	}
	
	
	public void setRateAwardPending(boolean pending) {
		// commit writes synchronously, so the flag is stored before this returns.
		prefs.edit().putBoolean("do_rate_award", pending).commit();
	}
	
	public boolean isTestMode(){
		return false;
	}

	public abstract boolean isRewardEnabled();
	
    public int getGameplaysCount() {
    	return prefs.getInt("gameplays_count", 0);
    }
	
    
    public void setGameplaysCount(int count) {
    	prefs.edit().putInt("gameplays_count", count).commit();
    }

    public int getTotalSpent() {
    	return prefs.getInt("total_spent", 0);
    }
    
    public int getCoins() {
    	// getDefaultCoins is returned until coins are first saved.
    	return prefs.getInt("coins_count", getDefaultCoins());
    }
    
    public void setCoins(int count) {
    	prefs.edit().putInt("coins_count", count).commit();
    	// The listener is called on the caller's thread; GameActivity moves the work to the UI
    	// thread itself.
    	if (coinsListener != null)
    		coinsListener.onCoinsChanged(count);
    }

    public void addTotalSpent(int count) {
    	prefs.edit().putInt("total_spent", getTotalSpent() + count).commit();
    }

    public boolean addCoins(int count) {
    	// Negative counts spend coins. A spend that would go below zero is refused with false and
    	// changes nothing. With 20 coins, addCoins(-30) fails, while addCoins(-5) leaves 15 and
    	// adds 5 to total_spent before logging the new total.
    	if (!canAfford(count))
    		return false;
    	setCoins(getCoins() + count);
    	
    	if (count < 0){
    		addTotalSpent(Math.abs(count));
            AppUtils.logEvent("Total Spent","Coins", String.valueOf(getTotalSpent()));
    	}
    	return true;
    }
    /**
     * Checks that user has enough coins for amount (coins can be negative)
     * @param coins number of coins to add, negative when spending
     * @return true when user can spend specified amount of coins, false when user does not have enough coins for a purchase
     */
    public boolean canAfford(int coins) {
    	// Zero is always affordable, even when the stored balance is negative.
    	if (coins == 0)
    		return true;
    	return getCoins() + coins >= 0;
    }

    
    public boolean isHowtoShown() {
    	return prefs.getBoolean("howto_showed", false);
    }
   
    
    public void resetRound(){
    	setCurrentRound(0);
    }
    
    public void setHowtoShown() {
    	prefs.edit().putBoolean("howto_showed", true).commit();
    }

    public int getCurrentRound() {
    	return prefs.getInt("current_round", 0);
    }

    public void setCurrentRound(int round) {
    	prefs.edit().putInt("current_round", round).commit();
    }
    
    public boolean isRoundCompleted() {
    	// The key ends in the round number, so round 4 uses "round_completed4" and each round
    	// keeps its own flag.
    	return prefs.getBoolean("round_completed"+getCurrentRound(), false);
    }
    
    public void setRoundCompleted() {
    	prefs.edit().putBoolean("round_completed"+getCurrentRound(), true).commit();
    }
    
    public void nextRound() {
    	setCurrentRound(getCurrentRound()+1);
    }
    
    public String getGameLocale() {
    	return prefs.getString("game_locale", null);
    }

    public void setGameLocale(String name) {
    	prefs.edit().putString("game_locale", name).commit();
    }

    public void incrementGameplays() {
    	setGameplaysCount(getGameplaysCount()+1);
    }

    public void setCoinsListener(CoinsListener coinsListener) {
    	this.coinsListener = coinsListener;
    }
    
    public CoinsListener getCoinsListener() {
		return coinsListener;
	}

    
    public interface CoinsListener {
        void onCoinsChanged(int newCount);
    }
    
    public abstract String getAppName();
    
    public abstract String getStoreUrl();
    
    public abstract int getRewardAmount();
    
    public abstract String getVersionName();
    
    public abstract int getInstallReward();

    public int getAdsFreeStatus() {
    	return prefs.getInt("ads_free_status", getDefaultAdsFreeStatus());
    }
    
    public void setAdsFreeStatus(int status) {
    	prefs.edit().putInt("ads_free_status", status).commit();
    }
    
    public boolean isAdsFreeBelow(int status) {
    	// True when the stored status is strictly lower than the given level.
    	return getAdsFreeStatus() < status;
    }

    public abstract int getDefaultAdsFreeStatus();
    
    public abstract float getScreenDensity();
    
    public abstract StoreType getStoreType();
    
    public abstract boolean hasBuyCoinsOffer();
    
    public abstract Map<String,Set<String>> getInstallPackages();
    
    public abstract int getWrongAnswerPenalty();
    
    public abstract int getRoundStartCoins();
    
    public abstract int getLevelsCount();
    
    public int getFallbackLevel() {
		// -1 is the default, returned when no subclass overrides it.
		return -1;
	}
    
    public abstract int getDefaultCoins();
    
    public abstract String getDefaultLocale();

    public abstract String getContactEmail();
    
    public abstract String getFlurryApiKey();
    
    public abstract String getPackageSuffix();
    
    public abstract int getMinCoins();
    
    public abstract boolean isAdsEnabled();
    
    public abstract void showInterstitial(Activity activity, boolean proactiveOffer);

    public abstract Class getMainActivityClass();

    /**
     * The game screen that a pack opens in.
     */
    public abstract Class getLevelActivityClass();
    
    public abstract String getPrefsName();
    
    public abstract String getAdsProvider();
    
    public abstract void prepareAds();
    
    public abstract int getStartCoins();
    
    public static String reverseString(String value) {
    	return new StringBuilder(value).reverse().toString();
    }
    
    /** Drops bytes at regular positions in two passes. */
    public static byte[] stripNthBytes(final byte[] d, final int n) throws IOException {
    	// Example with n = 3: the first pass uses modulus 3 and drops indices 0, 3, 6 and so on;
    	// the second uses modulus 4 on the shorter array and drops 0, 4, 8. For n of 2 or less the
    	// first modulus is n+1. With n = 0 every byte is dropped, and n = -1 throws
    	// ArithmeticException from a modulus of zero.
    	ByteArrayOutputStream bo = new ByteArrayOutputStream();
    	for (int i=0;i<d.length;i++){
    		if(i % (n-(n>2?1:0)+1) != 0){
    			bo.write(d[i]);
    		}
    	}
    	bo.flush();
    	final byte[] d2 = bo.toByteArray();
    	// reset lets the same stream collect the second pass.
    	bo.reset();
    	for (int i=0;i<d2.length;i++){
    		if(i % (n+1) != 0){
    			bo.write(d2[i]);
    		}
    	}
    	
    	bo.flush();
    	return bo.toByteArray();
    }
    
    /**
     * Part of the encrypted level format, which this build does not read: it throws, and
     * loadLevelsFor then reads the level file as plain JSON.
     */
    public static byte[] restoreBytes(byte[] data, int offset) {
    	throw new UnsupportedOperationException("encrypted level files are not supported");
    }
    
	@Override
	public boolean isPermissionGranted(ISystemPermissionManager.SystemPermission permission) {
		int permState;
		try {
			// only the first permission kind maps to an Android permission
			String permName;
			// Any permission kind other than the first maps to no Android permission and is
			// reported as granted; an exception from the check also yields 0 and returns true.
			if (permission.ordinal() != 0) {
				permName = null;
			} else {
				permName = "android.permission.WRITE_EXTERNAL_STORAGE";
			}
			if (permName != null) {
				permState = AppUtils.checkPermission(this, permName);
			} else {
				permState = 0;
			}
		} catch (Exception e) {
			permState = 0;
		}
		return permState == 0;
	}
	
	public void offerPurchase(Activity activity) {
		// The coins-for-apps store type always shows an interstitial. Otherwise the buy-coins
		// screen opens when the subclass offers one, falling back to an interstitial.
		if (getStoreType() == StoreType.COINS_FOR_APPS_LIST) {
			showInterstitial(activity, false);
		} else if (hasBuyCoinsOffer()) {
			activity.startActivity(new Intent(activity, BuyCoinsActivity.class));
		} else {
			showInterstitial(activity, false);
		}
	}
	
	@Override
	public void setTag(String tag) {
	}

	@Override
	public void log(String message) {
		log(getTag(), message);
	}

	@Override
	public void logD(String message) {
		logD(getTag(), message);
	}

	@Override
	public void logE(String message) {
		logE(getTag(), message);
	}

	@Override
	public void logE(String message, Throwable e) {
		logE(getTag(), message, e);
	}
	
	@Override
	public void log(String tag, String message) {
		// Exceptions from Log are swallowed, so a logging failure never reaches the caller; the
		// other log overloads do the same.
		try {
			Log.i(tag, message);
		} catch (Exception e) {
		}
	}

	@Override
	public void logE(String tag, String message) {
		try {
			Log.e(tag, message);
		} catch (Exception e) {
		}

	}
	
	@Override
	public void logE(String tag, String message, Throwable e) {
		try {
			Log.e(tag, message, e);
		} catch (Exception ex) {
		}
	}
	
	@Override
	public void logD(String tag, String message) {
		try {
			Log.d(tag, message);
		} catch (Exception e) {
		}
	}
	
	public int getPrefInt(String propertyName) {
		// Keys that were never written read as 0; grantPendingAwards uses package ids as the keys.
		return prefs.getInt(propertyName, 0);
	}
	
	public void setPrefInt(String propertyName, int value) {
		prefs.edit().putInt(propertyName, value).commit();
	}
	
}
