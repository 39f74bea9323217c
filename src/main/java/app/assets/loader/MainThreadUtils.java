package app.assets.loader;

/** MainThread under the name some callers import. */
public final class MainThreadUtils extends MainThread {
}
