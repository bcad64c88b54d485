/*
 * Forwards every main network status change to the application, ignoring which network type was
 * reported.
 */
package app.dialog;

import com.brirelin.common.network.INetworkStatusMainObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.template.ASimpleApplication;

public class NetworkStatusObserver implements INetworkStatusMainObserver {

    public final ASimpleApplication application;

    public NetworkStatusObserver(ASimpleApplication application) {
        this.application = application;
    }

    @Override
    public void mainNetworkStatusChanged(NetworkUtil.NetworkType networkType) {
        // The application is passed to its own handler.
        application.networkChangeFired(application);
    }
}
