/*
 * Supplies the REST layer's server list by reading the ad-variable servers from the manager's
 * current AdVarData on every call, so newly stored data changes the servers used next.
 */
package ad.manager;

import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class AdVarServerProvider implements IServerListProvider<ServerInfo> {

    public final AdVarManager adManager;

    public AdVarServerProvider (AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public List<ServerInfo> getServers() {
        AdVarData adVarData = adManager.getAdVarData();
        return adVarData.getAdVarServers();
    }
}
