/*
 * Supplies statistics servers from the local version's game data, or
 * FTDApplication.statisticServersOf when that list is null.
 */
package app.ftd;

import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class StatServerProvider implements IServerListProvider
{
	public final FTDApplication application;


	public StatServerProvider(final FTDApplication application)
	{
		super();
		this.application = application;
	}


	@SuppressWarnings("unchecked")
	@Override
	public List getServers()
	{
		// The game data is cast to GameData, so game data of another type throws
		// ClassCastException here.
		List<ServerInfo> statServers = ((GameData)application.getLocalVersion().getGameData()).getStatServers();
		// An empty list is returned as is; only null falls back.
		return (null == statServers
				? FTDApplication.statisticServersOf(application)
				: statServers);
	}
}
