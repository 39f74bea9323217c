package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

// Asks the game-centre app to sign the account in for the game.
public class ParamsRequest extends BaseCommand {
}
