package com.dalrovex.foodex.retrofit_api.retailer.src_gen;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * One page of GET /api/foodex-retailers/.
 */
public class Retailers extends ListPage<Result> {
}
