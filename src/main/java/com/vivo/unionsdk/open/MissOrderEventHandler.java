package com.vivo.unionsdk.open;

import java.util.List;

// Gets the orders that were paid but not delivered to the game.
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
