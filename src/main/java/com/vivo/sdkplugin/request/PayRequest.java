package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

// Asks the game-centre app for the order to pay before the account check goes on.
public class PayRequest extends BaseCommand {
}
