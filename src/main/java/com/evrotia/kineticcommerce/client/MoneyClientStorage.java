/*
 * Holds one client-side money value in a static field that setMoney overwrites and getMoney reads,
 * starting at 0.
 */
package com.evrotia.kineticcommerce.client;

public class MoneyClientStorage {
    private static long money = 0;

    public static void setMoney(long newMoney) {
        money = newMoney;
    }

    public static long getMoney() {
        return money;
    }
}
