package com.dalrovex.foodex.feature_modules.before_delivery.api;

/**
 * Names the categories download (GET /api/categories/) in error reports.
 */
public class ProductsCategory {
}
