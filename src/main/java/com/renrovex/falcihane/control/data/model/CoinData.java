/*
 * Wraps a single nullable Double coin amount in a public field with a getter and a setter.
 */
package com.renrovex.falcihane.control.data.model;

public class CoinData {

    public Double coin;

    public Double getCoin() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }
}
