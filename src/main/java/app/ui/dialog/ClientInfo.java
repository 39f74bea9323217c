package app.ui.dialog;

import com.vivo.unionsdk.utils.Helpers;

/** The game-service client on this phone. */
public final class ClientInfo {

    // Off the maker's phones the pay goes without the game-centre client, so the shell checks the
    // paid order's consumption itself.
    public static boolean isOptedOut() {
        return !Helpers.isVivoMobile();
    }
}
