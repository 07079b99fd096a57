/*
 * Sends a PutImage to the server through Retrofit's asynchronous enqueue. When the server answers
 * with a 2xx status, it marks the matching unsynced ImageCommentRealm row as synced and then tells
 * the caller it succeeded. The login token comes from TinyDB and the target id from the static
 * serverId; both are read once as the request is built, so serverId must be set before callAPI.
 * Error responses and network failures go to ApiErrorHandler, and only its errorMessage path
 * reaches the caller's failure callback.
 */
package com.dalrovex.foodex.retrofit_api.upload.put_image;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.general_tables.ImageCommentRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen.PutImage;
import com.dalrovex.foodex.retrofit_api.upload.put_image.src_gen.ResponseImage;
import com.dalrovex.foodex.utility.TinyDB;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Response;

public class ImagePutApiCallHandler extends APICallHandler<PutImage> {

    private static final ImagePutApiCallHandler singleton = new ImagePutApiCallHandler();
    /**
     * Shared by every caller through the single instance; volatile makes a write from another
     * thread visible to the next callAPI.
     */
    public static volatile long serverId=0;

    public static ImagePutApiCallHandler getInstance() {
        return singleton;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }

    TinyDB td=null;
    @Override
    public void callAPI(final Context context, final APIClientResponse callback, PutImage object) {
        td=new TinyDB(context);
        // Because the values are captured here, changing serverId after this line does not affect
        // the request already built.
        Call<ResponseImage> call = apis.uploadImage(td.getString("login_token"),serverId, object);

        call.enqueue(new retrofit2.Callback<ResponseImage>() {

            RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
                @Override
                public void errorMessage(String message) {
                    failureCallBack(message);
                }

                // Left empty, so an error routed here produces neither successOnApiCall nor
                // failureOnApiCall.
                @Override
                public void tSyncError() {
                }

                @Override
                public void invalidTokenError() {
                }
            };

            @Override
            public void onResponse(Call<ResponseImage> call, Response<ResponseImage> response) {

                if (response.isSuccessful()) {
                    updateImage(response.body());
                } else {
                    ApiErrorHandler.handleError(context, response, retrofitErrorResponse);
                }
            }

            @Override
            public void onFailure(Call<ResponseImage> call, Throwable t) {
                ApiErrorHandler.handleError(context, t, retrofitErrorResponse);

            }

            private void successCallBack() {
                if (callback != null) {
                    try {
                        callback.successOnApiCall("Success " + ImagePutApiCallHandler.class.getSimpleName(), ImagePutApiCallHandler.this);
                    } catch (Exception e) {
                        callback.successOnApiCall("Success " + ImagePutApiCallHandler.class.getSimpleName(), ImagePutApiCallHandler.class.getSimpleName());
                    }
                }

            }

            private void failureCallBack(String errorMessage) {
                if (callback != null) {
                    try {
                        callback.failureOnApiCall(errorMessage, singleton);
                    } catch (Exception e) {
                        callback.failureOnApiCall(errorMessage, ImagePutApiCallHandler.class.getSimpleName());
                    }
                }
            }

            private void updateImage(ResponseImage responseImage) {
                // A Realm instance is opened for each response and closed in finally even if the
                // transaction throws. executeTransaction commits on normal return and cancels the
                // write if execute throws.
                Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // All three conditions must hold. If no row matches, for example one
                            // already marked synced by an earlier response, findFirst returns null
                            // and nothing is written.
                            ImageCommentRealm imageCommentRealm = realm.where(ImageCommentRealm.class)
                                    .equalTo("serverId", responseImage.getId())
                                    .equalTo("tsyncId", responseImage.getTsyncId())
                                    .equalTo("sync",false)
                                    .findFirst();

                            if (imageCommentRealm!=null){
                                imageCommentRealm.setSync(true);
                            }
                        }
                    });
                } catch (Exception e) {
                    // The exception is printed and not rethrown, so successCallBack below runs
                    // whether or not the row was updated.
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
                successCallBack();
            }
        });

    }
}
