/*
 * Collects the manifest's components into four maps keyed by component name, along with the
 * application meta-data bundle. Adding an entry whose name is already present replaces the earlier
 * one. The maps are returned as the live objects, so a caller that changes one changes this
 * record.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.config2.ActivityComponent;
import com.vivo.unionsdk.config2.BaseComponent;

import java.util.HashMap;
import java.util.Map;

// The app's own manifest as read by PackageInspector: components by name and the application meta-data.
public class ManifestInfo {
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> receivers = new HashMap<>();
    private final Map<String, BaseComponent> services = new HashMap<>();
    private final Map<String, BaseComponent> names = new HashMap<>();
    /**
     * Null until setBundle is called.
     */
    private Bundle bundle;

    public void addActivity(ActivityComponent activity) {
        activities.put(activity.getName(), activity);
    }

    public void addReceiver(ActivityComponent receiver) {
        receivers.put(receiver.getName(), receiver);
    }

    public void addService(BaseComponent service) {
        services.put(service.getName(), service);
    }

    public void addName(BaseComponent name) {
        names.put(name.getName(), name);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Map<String, ActivityComponent> getActivities() {
        return activities;
    }

    /**
     * Returns the receivers map filled by addReceiver.
     */
    public Map<String, ActivityComponent> getActivityMap() {
        return receivers;
    }

    /**
     * Returns the services map filled by addService.
     */
    public Map<String, BaseComponent> getComponents() {
        return services;
    }

    /**
     * Returns the map filled by addName.
     */
    public Map<String, BaseComponent> getComponentMap() {
        return names;
    }
}
