/*
 * Holds one purchase for e-commerce tracking: id, total, currency, custom key/value pairs and a
 * product list filled one item at a time through addProduct. The shorter constructor uses CNY as
 * the currency, and trackECommerce reads the product list when it builds requests.
 */
package com.alnonia.tracker;

import android.util.Pair;

import java.util.ArrayList;

public class AlnoniaOrder {
    public String orderId;
    double total;
    public String currency;
    ArrayList<AlnoniaProduct> products;
    public ArrayList<Pair<String,String>> customProperties;

    public AlnoniaOrder(String id, double total, String cur,ArrayList<Pair<String,String>> orderCustomProperty)
    {
        this.orderId = id;
        this.total = total;
        this.currency = cur;
        this.products = new ArrayList<AlnoniaProduct>();
        this.customProperties = orderCustomProperty;
    }

    public AlnoniaOrder(String id, double total,ArrayList<Pair<String,String>> orderCustomProperty) {
        this(id, total, "CNY", orderCustomProperty);
    }

    public void addProduct(AlnoniaProduct product)
    {
        this.products.add(product);
    }

    /**
     * Adds up the quantities of all products and returns the sum as text. For example, quantities
     * 2 and 3 give "5", and an order with no products gives "0".
     */
    final String getQuantity()
    {
        int q = 0;
        for (final AlnoniaProduct product : this.products)
        {
            q += product.quantity;
        }
        return String.valueOf(q);
    }
}
