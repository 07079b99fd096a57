/*
 * Immutable pair of a title and category id for one pager page; the int constructor argument
 * widens into the long field.
 */
package com.dalrovex.foodex.sliding_menu.circular_product_pagination;

/**
 * One page of the circular product pager: a category title and its id.
 */
public class GridPageItem {

    private String title;
    private long categoryId;

    public GridPageItem(String title, int categoryId) {
        this.title = title;
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public long getCategoryId() {
        return categoryId;
    }
}
