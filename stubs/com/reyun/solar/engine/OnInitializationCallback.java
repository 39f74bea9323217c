// Stand-in for SolarEngine's initialization callback (code 0: initialized).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
