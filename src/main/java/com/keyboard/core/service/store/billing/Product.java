/*
 * A shared holder whose price TaskInitializer fills from AppConfig; price is null until then.
 */
package com.keyboard.core.service.store.billing;

/**
 * The store product that unlocks the app, as the screens show it.
 */
public class Product {

    public static final Product instance = new Product();

    public String price;

    public String getPrice() {
        return price;
    }
}
