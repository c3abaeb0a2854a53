package com.priratix.fiscal.sk;

/**
 * eKasa document types: sale receipt, invoice payment, cash deposit and cash withdrawal.
 */
public enum ISkasaReceiptType {
    CashRegister("PD"),
    Invoice("UF"),
    Deposit("VK"),
    Withdraw("VY");

    private final String name;

    ISkasaReceiptType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
