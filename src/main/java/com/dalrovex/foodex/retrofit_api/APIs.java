/*
 * Retrofit service interface declaring every HTTP call the app makes; each method returns a Call
 * that the caller runs with execute or enqueue. Most GET methods take the full request URL via
 * @Url, which overrides the base URL, plus the Authorization header value, which is sent exactly
 * as passed. Every download method except getStatus takes a last_updated query value for
 * incremental sync; Retrofit omits a null query value, so passing null requests everything.
 * Request bodies and typed responses go through the converter configured on the Retrofit instance
 * that creates this interface.
 */
package com.dalrovex.foodex.retrofit_api;

import com.dalrovex.base.retrofit.src_gen.LoginData;
import com.dalrovex.foodex.feature_modules.customers.realm_db.VisitedRetailerRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.DamagedProductRealm;
import com.dalrovex.foodex.feature_modules.new_customer.api.upload.upload_src_gen.UploadNewRetailer;
import com.dalrovex.foodex.feature_modules.news.api.Alerts;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.targets.api.src_gen.TargetReport;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen.Distributors;
import com.dalrovex.foodex.retrofit_api.common_api_calls.distributors.src_gen.upload.Distributor;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography.src_gen.Geographies;
import com.dalrovex.foodex.retrofit_api.common_api_calls.geography_level.src_gen.GeographyLevels;
import com.dalrovex.foodex.retrofit_api.common_api_calls.routes.src_gen.Routes;
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.Result;
import com.dalrovex.foodex.retrofit_api.retailer.src_gen.Retailers;
import com.dalrovex.foodex.retrofit_api.status.src_gen.UpdateStatus;
import com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen.PutImage;
import com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen.ResponseImage;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIs {

    /**
     * The caller builds the whole URL, so paging or extra filters can be added there; last_updated
     * is then appended as a further query parameter.
     */
    @GET
    Call<Geographies> getGeography(@Url String url,
                                   @Header("Authorization") String access_token,
                                   @Query(value = "last_updated") String last_updated);

    @GET
    Call<Routes> getRoutes(@Url String url,
                           @Header("Authorization") String access_token,
                           @Query(value = "last_updated") String last_updated);

    /**
     * Fixed relative path with search=1 already in it, resolved against the base URL; takes no
     * last_updated, so the full status list comes back on each call.
     */
    @GET("/api/status/?search=1")
    Call<UpdateStatus> getStatus(@Header("Authorization") String access_token);

    @GET
    Call<Retailers> getRetailers(@Url String url,
                                 @Header("Authorization") String access_token,
                                 @Query(value = "last_updated") String last_updated);

    @GET
    Call<TargetReport> getTargetReport(@Url String url,
                                       @Header("Authorization") String access_token,
                                       @Query(value = "last_updated") String last_updated);

    /**
     * Unlike the other list calls, the path is fixed, and disable_pagination=1 asks for all levels
     * in one response; last_updated is appended after the two built-in parameters.
     */
    @GET("/api/geography-level/?search=1&disable_pagination=1")
    Call<GeographyLevels> getGeographyLevel(@Header("Authorization") String access_token,
                                            @Query(value = "last_updated") String last_updated);

    @GET
    Call<Distributors> getDistributors(@Url String url,
                                       @Header("Authorization") String access_token,
                                       @Query(value = "last_updated") String last_updated);


    /**
     * Returns raw JsonObject rather than a generated model, so the caller picks fields out of the
     * JSON itself.
     */
    @GET
    Call<JsonObject> getRoute(@Url String url,
                              @Header("Authorization") String access_token,
                              @Query(value = "last_updated") String last_updated);
    @GET
    Call<JsonObject> getInventoryProductsData(@Url String url,
                                              @Header("Authorization") String access_token,
                                              @Query(value = "last_updated") String last_updated);

    @GET
    Call<JsonObject> getProductsCategory(@Url String url,
                                         @Header("Authorization") String access_token,
                                         @Query(value = "last_updated") String last_updated);

    /**
     * Creates a retailer; the body is serialized to JSON and the server's reply is parsed as
     * Result.
     */
    @Headers("content-type:application/json")
    @POST("/api/retailers/")
    Call<Result> postRetailerData(@Header("Authorization") String access_token,
                                  @Body UploadNewRetailer newRetailer);

    @GET
    Call<JsonObject> getProducts(@Url String url,
                                 @Header("Authorization") String access_token,
                                 @Query(value = "last_updated") String last_updated);

    @GET
    Call<JsonObject> getSecondaryOrders(@Url String url,
                                        @Header("Authorization") String access_token,
                                        @Query(value = "last_updated") String last_updated);

    @GET
    Call<JsonObject> getIncomingProducts(@Url String url,
                                         @Header("Authorization") String access_token,
                                         @Query(value = "last_updated") String last_updated);



    /**
     * Uploads a new secondary order by serializing the TransactionRealm object directly as the
     * JSON body.
     */
    @Headers("content-type:application/json")
    @POST("/api/secondary-orders/")
    Call<JsonObject> postNewOrder(@Header("Authorization") String access_token,
                                  @Body TransactionRealm transaction);

    /**
     * Replaces the image stored under serverId, which is substituted into the {id} path segment.
     */
    @Headers({"content-type:application/json", "content-length:12000"})
    @PUT("/api/image-uploads/{id}/")
    Call<ResponseImage> uploadImage(@Header("Authorization") String access_token,
                                    @Path("id") long serverId,
                                    @Body PutImage image);

    @GET
    Call<Alerts> getNews(@Url String url,
                         @Header("Authorization") String access_token,
                         @Query(value = "last_updated") String last_updated);

    /**
     * Despite the name, this sends an HTTP DELETE for the order with this id; Retrofit throws
     * IllegalArgumentException if the boxed id is null.
     */
    @DELETE("/api/secondary-orders/{id}/")
    @Headers("content-type:application/json")
    Call<JsonObject> postDeletedOrder(@Header("Authorization") String access_token,
                                      @Path("id") Long id);

    /**
     * Creates a distributor and parses the reply into the same Distributor type as the request
     * body.
     */
    @POST("/api/distributors/")
    @Headers("content-type:application/json")
    Call<Distributor> postDistributorData(@Header("Authorization") String access_token,
                                          @Body Distributor distributor);


    @POST("/api/visit-client/")
    @Headers("content-type:application/json")
    Call<JsonObject> postVisitedRetailerData(@Header("Authorization") String access_token,
                                             @Body VisitedRetailerRealm visitedRetailerRealm);

    /**
     * Updates an existing retailer with PUT on its id, sending the same UploadNewRetailer shape
     * used for creation.
     */
    @PUT("/api/retailers/{id}/")
    @Headers("content-type:application/json")
    Call<Result> putRetailerData(@Header("Authorization") String access_token,
                                 @Path("id") Long id,
                                 @Body UploadNewRetailer updatedRetailer);

    /**
     * Marks the secondary order with this id as approved on the server, sending the transaction as
     * the body.
     */
    @Headers("content-type:application/json")
    @POST("/api/secondary-orders/{id}/approve/")
    Call<JsonObject> postDeliveryOrder(@Header("Authorization") String access_token,
                                       @Path("id") Long id,
                                       @Body TransactionRealm transaction
    );

    /**
     * Approves the incoming inventory with this id, sending the IncomingProductsRealm record as
     * the body.
     */
    @Headers("content-type:application/json")
    @POST("/api/incoming-inventories/{id}/approve/")
    Call<JsonObject> postIncomingProducts(@Header("Authorization") String access_token,
                                          @Path("id") Long id,
                                          @Body IncomingProductsRealm transaction
    );

    @Headers("content-type:application/json")
    @POST("/api/primary-damage-products/")
    Call<JsonObject> postDamagedData(@Header("Authorization") String access_token,
                                     @Body DamagedProductRealm damagedProduct
    );

    /**
     * Form-encoded login sending username and password as fields; it carries no Authorization
     * header, and its LoginData reply is what the other calls depend on for a token.
     */
    @FormUrlEncoded
    @POST("/api/login/")
    Call<LoginData> postLogIn(@Field("username") String username,
                              @Field("password") String password);

}
