package com.dalrovex.foodex.feature_modules.before_delivery.api;

/**
 * Names the products download (GET /api/products/) in error reports.
 */
public class Products {
}
