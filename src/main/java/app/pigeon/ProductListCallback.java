package app.pigeon;

import app.billing.BillingResult;

import java.util.ArrayList;

/** Told the result of a product details query and the products found. */
public interface ProductListCallback {
    /**
     * products is a raw list of the product details found.
     */
    void onListResult(BillingResult result, ArrayList products);
}
