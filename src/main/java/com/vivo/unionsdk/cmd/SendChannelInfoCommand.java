package com.vivo.unionsdk.cmd;

// Gives the game-centre app the channel read from the APK.
public class SendChannelInfoCommand extends BaseCommand {
}
