/*
 * Wraps one final list of wallet transactions, empty at first; callers add items through the live
 * list the getter returns.
 */
package com.valreza.ticketing.model;

import java.util.ArrayList;

public class Wallet_Detail {

    private final ArrayList<Wallet_Item> walletItemArrayList = new ArrayList<>();

    public ArrayList<Wallet_Item> getWalletItemArrayList() {
        return walletItemArrayList;
    }
}
