package app.ftd;

import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class UpdateServerProvider implements IServerListProvider<ServerInfo>
{
	public final FTDApplication application;


	public UpdateServerProvider(final FTDApplication application)
	{
		super();
		this.application = application;
	}


	@Override
	public List<ServerInfo> getServers()
	{
		// Only a null list from game data falls back to getDefaultUpdateServers; an empty list is kept.
		List<ServerInfo> updateServers = ((GameData)application.getLocalVersion().getGameData()).getUpdateServers();
		return (null == updateServers
				? application.getDefaultUpdateServers()
				: updateServers);
	}
}
