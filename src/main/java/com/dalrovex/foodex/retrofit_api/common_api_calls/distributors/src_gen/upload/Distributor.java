package com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen.upload;

/**
 * Body and reply of POST /api/distributors/ (APIs.postDistributorData, not called).
 */
public class Distributor {
}
