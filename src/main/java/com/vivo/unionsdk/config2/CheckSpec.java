/*
 * Each getter that has an adder returns the live list that adder fills, not a copy, so a caller
 * that changes it changes the spec. The getters with no adder build a new empty list on each call,
 * so anything added to that list is lost.
 */
package com.vivo.unionsdk.config2;

import java.util.ArrayList;

// The integration spec read from the asset by ManifestParser. Each getter gives the list its adder fills;
// the parser reads no extra or forbidden activities and no resource names, so those lists stay empty.
public class CheckSpec {
    private final ArrayList<ActivityComponent> activities = new ArrayList<>();
    private final ArrayList<BaseComponent> components = new ArrayList<>();
    private final ArrayList<BaseComponent> services = new ArrayList<>();
    private final ArrayList<BundleEntry> bundles = new ArrayList<>();
    private final ArrayList<String> permissions = new ArrayList<>();
    /**
     * Filled by addPermission, addMetaData and addLibrary, but the class offers no getter for
     * these three lists.
     */
    private final ArrayList<String> metaData = new ArrayList<>();
    private final ArrayList<String> libraries = new ArrayList<>();

    public void addActivity(ActivityComponent activity) {
        activities.add(activity);
    }

    public void addComponent(BaseComponent component) {
        components.add(component);
    }

    public void addService(BaseComponent service) {
        services.add(service);
    }

    public void addBundle(BundleEntry entry) {
        bundles.add(entry);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public void addMetaData(String name) {
        metaData.add(name);
    }

    public void addLibrary(String name) {
        libraries.add(name);
    }

    public ArrayList<ActivityComponent> getActivities() {
        return activities;
    }

    /**
     * A new list on every call, so two calls never return the same object.
     */
    public ArrayList<ActivityComponent> getExtraActivities() {
        return new ArrayList<>();
    }

    public ArrayList<ActivityComponent> getForbiddenActivities() {
        return new ArrayList<>();
    }

    public ArrayList<BaseComponent> getRequiredComponents() {
        return components;
    }

    /**
     * Returns the list filled by addService, so every service that was added is reported here as
     * forbidden.
     */
    public ArrayList<BaseComponent> getForbiddenComponents() {
        return services;
    }

    public ArrayList<BundleEntry> getBundleEntries() {
        return bundles;
    }

    public ArrayList<String> getIdNames() {
        return new ArrayList<>();
    }

    public ArrayList<String> getDrawableNames() {
        return new ArrayList<>();
    }

    public ArrayList<String> getLayoutNames() {
        return new ArrayList<>();
    }
}
