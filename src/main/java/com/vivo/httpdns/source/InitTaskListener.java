package com.vivo.httpdns.source;

import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.network.NetworkChangeListener;

/** On a network change: renames the network in the cache keys and resolves the pre-parse hosts again. */
public class InitTaskListener implements NetworkChangeListener {
    private final InitTask task;

    public InitTaskListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        HttpDnsManager manager = task.manager;
        NetworkState.save(task.context, HttpDnsManager.getOptions(manager).getNetworkOption());
        manager.getConfigManager().preParse();
    }
}
