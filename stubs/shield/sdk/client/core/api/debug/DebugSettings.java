// Stand-in for the outside security ("shield") SDK's debug switch.
package shield.sdk.client.core.api.debug;

public class DebugSettings {
    static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
