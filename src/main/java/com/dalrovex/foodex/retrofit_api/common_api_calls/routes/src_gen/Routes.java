package com.dalrovex.foodex.retrofit_api.common_api_calls.routes.src_gen;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * One page of GET /api/routes/.
 */
public class Routes extends ListPage<Result> {
}
