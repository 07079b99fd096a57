/*
 * Row data for the inventory list, set once in the constructor.
 */
package com.dalrovex.foodex.feature_modules.inventory_list.adapter;

/**
 * One inventory row: a product's stock joined with the product's name, description, DP price and
 * image path.
 */
public class InventoryListItem {

    private long stock;
    private long productId;
    private String productName;
    private String productDescription;
    private String productPrice;
    private String productImage;

    /**
     * stock and productId are Long and unboxed into long fields, so passing null throws
     * NullPointerException.
     */
    public InventoryListItem(Long stock, Long productId, String productName, String productDescription,
                             String productPrice, String productImage) {
        this.stock = stock;
        this.productId = productId;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
        this.productImage = productImage;
    }

    /**
     * There are no setters, so a changed stock needs a new item.
     */
    public long getStock() {
        return stock;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductImage() {
        return productImage;
    }
}
