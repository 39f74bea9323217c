package com.vivo.unionsdk.cmd;

// Tells the game-centre app which orders the game has delivered.
public class SendCompleteOrderCommand extends BaseCommand {
}
