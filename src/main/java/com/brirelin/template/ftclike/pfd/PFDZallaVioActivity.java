/*
 * Lists bonus level packs and decides, on each tap, whether to explain, download, update, open or
 * resume a pack. onItemClicked looks the pack up by position, then walks an ordered chain of
 * checks and either shows a dialog whose buttons run runnables from app.pfd or sets the current
 * pack and returns to the main activity. onZallaVioDownloaded refreshes the list and announces the
 * finished pack.
 */
package com.brirelin.template.ftclike.pfd;

import core.util.common.AppUtils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.zallavio.ui.DownloadInfo;
import app.pfd.ApplyPackRunnable;
import app.pfd.DeclineDownloadRunnable;
import app.pfd.DownloadPackRunnable;
import app.pfd.PfdPackAdapter;
import app.games.template.ftclike.pfd.UpdateGameRunnable;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.R;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;
import com.brirelin.template.zallavio.storage.ZallaVio;
import com.brirelin.template.zallavio.storage.PFDZallaVio;

public class PFDZallaVioActivity extends FTCGameLikeZallaVioActivity
{

	@Override
	public void inflateLayout()
	{
		setContentView(R.layout.ac_levelpacks_pfd);
	}

	@Override
	public BaseAdapter getAdapter()
	{
		// Built once and cached in zallaVioAdapter, so later calls, such as notifyDataSetChanged
		// after a download, act on the same adapter.
		if ( zallaVioAdapter == null )
		{
			PfdPackAdapter adapter = new PfdPackAdapter(getGameApplication(), this, getLayoutInflater());
			zallaVioAdapter = adapter;
		}

		return zallaVioAdapter;
	}

	@Override
	public void onItemClicked(View v, int position)
	{
		try
		{
			// The position indexes this filtered list; an index outside it throws and ends in the
			// catch below, with no dialog shown.
			PFDZallaVio pack = getGameApplication().getLevelPacksFiltered(true, true).getPfdPacks().get(position);

			String id = pack.getId();
			boolean isPreinstalled = getGameApplication().isBundledPack(id);
			boolean isEmbedded = getGameApplication().isEmbeddedZallaVio(id);

			AppUtils.logEvent("ClickPFDZallaVio", "zallaVioId", id);

			boolean hasApp = getGameApplication().isAppInstalled(pack.getPackageId());

			// Checks run in order and the first match wins, so under construction beats every
			// other state.
			if ( pack.isUnderConstruction() )
			{
				showInfoDialog(getString(R.string.under_construction_dialog_title),getString(R.string.this_level_pack_will_come_soon), null);
			}
			else if ( !hasApp && !getGameApplication().isBusy() )
			{
				// Reached only when the pack's app is missing and the application is not busy;
				// while busy, a missing app falls through to the checks below.
				DownloadPackRunnable action = new DownloadPackRunnable(this, pack);
				DeclineDownloadRunnable cancel = new DeclineDownloadRunnable(this);
				showConfirmDialog(getString(R.string.pfd_condition_not_passed),
						String.format(getString(R.string.pfd_condition_desc), LocaleUtils.localize(LocaleUtils.getLocale(getGameApplication()), pack.getConditionDesc(), getString(R.string.pfd_condition_desc_def))),
						action, cancel);

			}
			else if ( isPreinstalled )
			{
				// A bundled pack needs no purchase check: it becomes current and the main activity
				// is brought back with CLEAR_TOP, which removes activities above an existing
				// instance.
				getGameApplication().setCurrentZallaVioId(id);
				Intent intent = new Intent(getActivityContext(), TemplateApplication.instance.getMainActivityClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else if ( isEmbedded )
			{
				UpdateGameRunnable action = new UpdateGameRunnable(this);
				showConfirmDialog(getString(R.string.update_the_game), getString(R.string.level_pack_will_appear_after_update), action, null);
			}
			else if ( !getGameApplication().isPurchased(id) )
			{
				// The download dialog is titled with the localized pack description.
				showDownloadDialog(pack, getString(R.string.download_level_pack), String.format(getString(R.string.do_you_want_to_download_level_pack_stars), getGameApplication().localizePackTitle(pack, pack.getDesc())));
			}
			else
			{
				// With level files present, a purchased pack is reported as corrupted, outdated or
				// opened, in that order; without files, an existing download leads to a confirm
				// dialog running ApplyPackRunnable, and otherwise a repeat download is offered.
				if ( getGameApplication().hasLevelFiles(id) )
				{
					if (getGameApplication().isZallaVioMissing(id)) {
						showDownloadDialog(pack, getString(R.string.corrupted_level_pack), getString(R.string.unable_to_load_level_pack));
					} else if ( getGameApplication().needsUpdate(id) )
					{
						showDownloadDialog(pack, getString(R.string.download_updates), getString(R.string.there_are_updates_for_this_level_pack));
					}
					else
					{
						getGameApplication().setCurrentZallaVioId(id);
						Intent intent = new Intent(getActivityContext(), TemplateApplication.instance.getMainActivityClass());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				else if ( getGameApplication().hasDownload(id) )
				{
					ApplyPackRunnable action = new ApplyPackRunnable(this, id);
					showConfirmDialog(getString(R.string.break_download), getString(R.string.levels_still_not_downloaded), action, null);
				}
				else
				{
					showDownloadDialog(pack, getString(R.string.repeat_download), getString(R.string.levels_not_downloaded_possible_problems));
				}
			}
		}
		catch ( Exception e )
		{
			Log.e("varrav_tmplt_old", "onClick position:" + position + " e:" + e, e);
		}
	}

	@Override
	public void onZallaVioDownloaded(DownloadInfo info)
	{
		getAdapter().notifyDataSetChanged();

		// The list is refreshed first; the toast appears only when the downloaded id still
		// resolves to a bonus pack.
		ZallaVio pack = getGameApplication().getPfdPack(info.zallaVioId, true, false);
		if ( pack != null )
		{
			Toast.makeText(getActivityContext(), String.format(getString(R.string.level_pack_was_downloaded), getGameApplication().localizePackTitle(pack, pack.getDesc())), Toast.LENGTH_LONG).show();
		}
	}

	// Accessors used by the pack adapter and dialog actions
	public static FTCGameLikeApplication getAppForList(PFDZallaVioActivity act)
	{
		// All three accessors return getGameApplication() to classes outside this activity.
		return act.getGameApplication();
	}

	public static FTCGameLikeApplication getAppForClick(PFDZallaVioActivity act)
	{
		return act.getGameApplication();
	}

	public static FTCGameLikeApplication getAppForDownload(PFDZallaVioActivity act)
	{
		return act.getGameApplication();
	}

}
