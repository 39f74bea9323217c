package com.vivo.unionsdk.cmd;

// Asks the game-centre app for the orders the game has not been given.
public class QueryOrderCommand extends BaseCommand {
}
