/*
 * Supplies download servers from the local version's game data, falling back to
 * FTDApplication.downloadServersOf when that list is null.
 */
package app.ftd;

import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class DownloadServerProvider implements IServerListProvider<ServerInfo>
{
	public final FTDApplication application;


	public DownloadServerProvider(final FTDApplication application)
	{
		super();
		this.application = application;
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<ServerInfo> getServers()
	{
		// The game data is cast to GameData, so game data of another type throws
		// ClassCastException here.
		List<ServerInfo> downloadServers = ((GameData)application.getLocalVersion().getGameData()).getDownloadServers();
		// An empty list is returned as is; only null falls back.
		return (null == downloadServers
				? FTDApplication.downloadServersOf(application)
				: downloadServers);
	}
}
