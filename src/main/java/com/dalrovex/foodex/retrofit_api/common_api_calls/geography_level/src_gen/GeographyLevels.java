package com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen;

import com.dalrovex.base.retrofit.src_gen.ListPage;

/**
 * Reply of GET /api/geography-level/ (not paged).
 */
public class GeographyLevels extends ListPage<Result> {
}
