package com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * One page of GET /api/distributors/.
 */
public class Distributors extends ListPage<Result> {
}
