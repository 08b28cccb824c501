// Stand-in for the process keep-alive library's application base; it only asks for and keeps
// the configurations.
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;

public abstract class DaemonApplication extends Application {
    private DaemonConfigurations configurations;

    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The real library starts its keep-alive processes from these; here they are only stored.
        configurations = getDaemonConfigurations();
    }
}
