package com.priratix.fiscal.sk;

/**
 * eKasa reports: X (intermediate) and Z (daily closure).
 */
public enum ISkasaReportType {
    X("X"),
    Z("Z");

    private final String name;

    ISkasaReportType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
