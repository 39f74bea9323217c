// Stand-in for the GDT ad SDK's version source (an outside ad SDK): it is not in this app, so it
// has no version.
package guard.hooks.bridge.core.events.hub;

public class CallbackHub {

    public static String currentValue() {
        return "";
    }
}
