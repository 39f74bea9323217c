package app.bootstrap;

public final class AppPrefs {
    // 0: attached in the main process, 1: created in the main process
    public static int processType = -1;

    public static void setProcessType(int type) {
        processType = type;
    }
}
