package com.dalrovex.foodex.feature_modules.inventory_list.api.client_inventories.src_gen;

/**
 * Names the client-inventories download (GET /api/client-inventories/) in error reports.
 */
public class ClientInventories {
}
