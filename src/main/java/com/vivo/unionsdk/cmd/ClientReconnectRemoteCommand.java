package com.vivo.unionsdk.cmd;

// Tells the game-centre app that the client has bound to its service again.
public class ClientReconnectRemoteCommand extends BaseCommand {
}
