package app.bootstrap;

/** The state AppSdkManager's config listeners are told of: READY once the start has loaded the config. */
public enum ConfigState {
    READY
}
