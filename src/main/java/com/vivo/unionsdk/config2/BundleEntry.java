package com.vivo.unionsdk.config2;

// A meta-data entry the integration spec asks for, with its expected value ("" for any).
public class BundleEntry extends BaseComponent {
    private final String value;

    public BundleEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
