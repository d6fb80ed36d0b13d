/*
 * Builds query-string fragments for tracking requests. buildParams turns key/value pairs into
 * URL-encoded parameters. appendOrder writes an order's summary parameters and ends with the
 * gsproducts= key left without a value, so product records from appendProduct can follow.
 * joinPairs flattens custom properties for both.
 */
package com.alnonia.tracker;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;

final class QueryBuilder {
    /**
     * Pairs with a null or empty value are skipped, and only values are encoded, not keys. For
     * example, [(a, "x y"), (b, "")] gives "&a=x%20y", and an empty list appends nothing.
     */
    public static String buildParams(ArrayList<Pair<String, String>> params) {
        StringBuilder returnvalue = new StringBuilder();
        for (Pair<String, String> param : params) {
            if (param.second != null && param.second.length() != 0) {
                returnvalue.append("&");
                returnvalue.append(param.first);
                returnvalue.append("=");

                returnvalue.append(Uri.encode(param.second));
            }
        }
        return returnvalue.toString();
    }


    static void appendOrder(StringBuilder builder, AlnoniaOrder order) {
        builder.append("&gsorderid=").append(Uri.encode(order.orderId));
        String total = "";
        // A positive stated total is used as given; otherwise the total is summed from the
        // products. For example, 2 × 3.5 plus 1 × 1.0 gives "8.0".
        if (order.total > 0) {
            total = total + order.total;
        } else {
            double sum = 0;
            for (AlnoniaProduct product : order.products) {
                sum += product.unitPrice * product.quantity;
            }
            total = String.valueOf(sum);
        }
        builder.append("&gstotal=").append(total);
        builder.append("&gsquan=").append(order.getQuantity());
        builder.append("&gscur=").append(order.currency);
        if (order.customProperties != null && order.customProperties.size() > 0) {
            builder.append("&ecp=").append(joinPairs(order.customProperties, ";", ":", true));
        }
        builder.append("&gsproducts=");
    }

    static void appendProduct(StringBuilder builder, AlnoniaProduct product, AlnoniaOrder order) {
        // Fields are joined by ",," with "::" between name and value, and none of them is
        // URL-encoded, unlike the order parameters.
        builder.append("orderid::").append(order.orderId);
        if (product.productName != null && product.productName.length() != 0) {
            builder.append(",,name::").append(product.productName);
        }
        if (product.sku != null && product.sku.length() != 0) {
            builder.append(",,sku::").append(product.sku);
        }
        // The price block is skipped only when both quantity and unit price are negative. Price is
        // their product, so quantity 2 at 3.5 gives 7.0.
        if (product.quantity >= 0 || product.unitPrice >= 0.0) {
            builder.append(",,quantity::").append(product.quantity);
            builder.append(",,unitPrice::").append(product.unitPrice);
            builder.append(",,price::").append(product.unitPrice * product.quantity);
            if (product.category != null && product.category.length() != 0) {
                builder.append(",,category::").append(product.category);
            }
            builder.append(",,currency::").append(product.currency);
            if (product.customProperties != null && product.customProperties.size() > 0) {
                builder.append(",,procp::").append(joinPairs(product.customProperties, ",", ":", false));
            }
        }
    }

    private static String joinPairs(ArrayList<Pair<String, String>> pairs, String elementSeparator, String itemSeparator, boolean urlEncode) {
        StringBuilder builder = new StringBuilder();
        // first becomes true once a pair is written, so the separator goes before every pair
        // except the first. For example, [(a,1),(b,2)] with ";" and ":" gives "a:1;b:2".
        boolean first = false;
        for (Pair<String, String> pair : pairs) {
            if (first) {
                builder.append(elementSeparator);
            } else {
                first = true;
            }
            if (urlEncode) {
                builder.append(Uri.encode(pair.first)).append(itemSeparator).append(Uri.encode(pair.second));
            } else {
                builder.append(pair.first).append(itemSeparator).append(pair.second);
            }
        }
        return builder.toString();
    }
}
