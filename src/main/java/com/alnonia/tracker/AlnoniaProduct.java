/*
 * Holds one line item of an order: name, SKU, category, unit price, quantity, currency and custom
 * key/value pairs. All of these are public fields copied straight from the constructor arguments.
 * The shorter constructor delegates with currency CNY, and AlnoniaOrder keeps these items in its
 * list and sums their quantity fields.
 */
package com.alnonia.tracker;

import android.util.Pair;

import java.util.ArrayList;

public class AlnoniaProduct {
    public String productName;
    public String sku;
    public String category;
    public double unitPrice;
    public int quantity;
    public String currency;
    public ArrayList<Pair<String,String>> customProperties;

    public AlnoniaProduct(String productName, String sku, String category,
                          double unitPrice, int quantity, String currency, ArrayList<Pair<String,String>> productCustomProperty)
    {
        this.productName = productName;
        this.sku = sku;
        this.category = category;
        this.unitPrice = unitPrice;
        this.quantity = quantity;
        this.currency = currency;
        this.customProperties = productCustomProperty;
    }

    public AlnoniaProduct(String productName, String sku, String category,
                          double unitPrice, int quantity,ArrayList<Pair<String,String>> productCustomProperty) {
        this(productName, sku, category, unitPrice, quantity, "CNY", productCustomProperty);
    }
}
