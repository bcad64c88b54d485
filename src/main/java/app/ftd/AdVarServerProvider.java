/*
 * Supplies the ad-variant statistics servers: the list from the ad manager's AdVar data, or
 * FTDApplication.adVarStatServersOf when that list is null.
 */
package app.ftd;

import com.calravik.ftdiaa1.FTDApplication;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class AdVarServerProvider implements IServerListProvider<ServerInfo>
{
	public final FTDApplication application;


	public AdVarServerProvider(final FTDApplication application)
	{
		super();
		this.application = application;
	}


	@Override
	public List<ServerInfo> getServers()
	{
		List<ServerInfo> adVarStatServers = application.getAdManager().getAdVarData().getAdVarStatServers();
		// Only null falls back; an empty list from the ad data is returned as is.
		return (null == adVarStatServers
				? FTDApplication.adVarStatServersOf(application)
				: adVarStatServers);
	}
}
