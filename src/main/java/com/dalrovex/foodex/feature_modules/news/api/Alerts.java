package com.dalrovex.foodex.feature_modules.news.api;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * One page of GET /api/news/.
 */
public class Alerts extends ListPage<Result> {
}
