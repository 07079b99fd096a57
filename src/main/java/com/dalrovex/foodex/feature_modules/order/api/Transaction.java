package com.dalrovex.foodex.feature_modules.order.api;

/**
 * Names the secondary-orders download (GET /api/secondary-orders/) in error reports.
 */
public class Transaction {
}
