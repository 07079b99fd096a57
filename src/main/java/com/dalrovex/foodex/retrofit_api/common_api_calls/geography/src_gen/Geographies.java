package com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * One page of GET /api/geography/.
 */
public class Geographies extends ListPage<Result> {
}
