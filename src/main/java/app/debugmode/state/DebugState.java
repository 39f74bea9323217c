package app.debugmode.state;

/** Whether the debug panel's code was entered in this run. */
public final class DebugState {
    public static boolean enabled;
}
