package com.vivo.unionsdk.config2;

// A named manifest entry (activity, service, component or meta-data).
public class BaseComponent {
    private final String name;

    public BaseComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
