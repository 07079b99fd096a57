/*
 * Pulls a sync summary from the server using the stored login token and reconciles the local Realm
 * data with it. The server's id for the logged-in user is stored first. Then, for each entity
 * section present in the response, ids the server lists as deleted are removed from the matching
 * local table. An ApiStatusRealm row, keyed by the section class's simple name, then records local
 * and server last-updated times and a flag: true means the table is current, false means it needs
 * refreshing. The caller's callback hears success once processing ends, and hears failure only
 * through the errorMessage path.
 */
package com.dalrovex.foodex.retrofit_api.status;

import android.content.Context;

import com.dalrovex.base.retrofit.APICallHandler;
import com.dalrovex.base.retrofit.APIClientResponse;
import com.dalrovex.base.retrofit.utils.ApiErrorHandler;
import com.dalrovex.base.utility.Print;
import com.dalrovex.foodex.feature_modules.assignment_log.AssignmentLogRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsCategoryRealm;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.customers.realm_db.RetailerRealm;
import com.dalrovex.foodex.feature_modules.inventory_list.realm_db.InventoryProductRealm;
import com.dalrovex.foodex.feature_modules.news.realm_db.NewsRealm;
import com.dalrovex.foodex.feature_modules.order.realm_db.TransactionRealm;
import com.dalrovex.foodex.feature_modules.targets.realm_db.TargetReportRealm;
import com.dalrovex.foodex.feature_modules.view_incoming_product.realm_db.IncomingProductsRealm;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.realm_db.distributor.DistributorRealm;
import com.dalrovex.foodex.realm_db.general_tables.ApiStatusRealm;
import com.dalrovex.foodex.realm_db.general_tables.UserRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyLevelRealm;
import com.dalrovex.foodex.realm_db.geography.GeographyRealm;
import com.dalrovex.foodex.realm_db.route.RouteRealm;
import com.dalrovex.foodex.retrofit_api.RetrofitErrorResponse;
import com.dalrovex.foodex.retrofit_api.status.src_gen.AssignmentLog;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Clientinventory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Data;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Distributor;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Geography;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Geographylevel;
import com.dalrovex.foodex.retrofit_api.status.src_gen.IncomingInventory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.LoggedInInformation;
import com.dalrovex.foodex.retrofit_api.status.src_gen.News;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Product;
import com.dalrovex.foodex.retrofit_api.status.src_gen.ProductCategory;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Retailer;
import com.dalrovex.foodex.retrofit_api.status.src_gen.Route;
import com.dalrovex.foodex.retrofit_api.status.src_gen.SecondaryOrder;
import com.dalrovex.foodex.retrofit_api.status.src_gen.TargetAchieved;
import com.dalrovex.foodex.retrofit_api.status.src_gen.UpdateStatus;
import com.dalrovex.foodex.utility.TinyDB;
import com.squareup.picasso.Picasso;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateStatusApiCallHandler extends APICallHandler<Object> {

	/**
	 * Used when a target table has no rows to take a maximum from, and as the stored local
	 * timestamp of every newly created status row, so a new table compares as older than any
	 * positive server time.
	 */
	static final long START_TIMESTAMP = 0;
	
	
	/**
	 * The one shared instance; it is also handed to the caller's callbacks as the result object.
	 */
	final static UpdateStatusApiCallHandler singleton = new UpdateStatusApiCallHandler();
	
	/**
	 * Rebuilt from each callAPI call's context and used only to read the login token.
	 */
	private TinyDB tinyDB = null;
			
	/**
	 * Private so that getInstance is the only way to obtain the handler.
	 */
	private UpdateStatusApiCallHandler() {

	}

	/**
	 * Singleton pattern method to return the object of this class 
	 * @return : UpdateStatusApiCallHandler
	 */
	public static UpdateStatusApiCallHandler getInstance() {
		return singleton;
	}
	
	
	@SuppressWarnings("CloneDoesntCallSuperClone")
	@Override
    protected Object clone() throws CloneNotSupportedException {
		// That'll teach 'em
		return new CloneNotSupportedException();
	}
	
	/**
	 * Returns at once; the request is queued, and all database work and callback notification
	 * happen later inside the Retrofit callback.
	 */
	@Override
	public void callAPI(final Context context,final APIClientResponse callback, final Object input) {
		
		tinyDB = new TinyDB(context);
		
		Call<UpdateStatus> call = apis.getStatus(tinyDB.getString("login_token"));
		call.enqueue(new Callback<UpdateStatus>() {
			
			// Only errorMessage reaches the caller; tSyncError and invalidTokenError do nothing,
			// so in those cases the callback gets neither success nor failure.
			RetrofitErrorResponse retrofitErrorResponse = new RetrofitErrorResponse() {
				@Override
				public void errorMessage(String message) {
					failureCallBack(message);
				}

				@Override
				public void tSyncError() {
				}

				@Override
				public void invalidTokenError() {
				}
			};

			@Override
			public void onResponse(Call<UpdateStatus> call, Response<UpdateStatus> response) {
				// Non-2xx responses, like network failures in onFailure, go through
				// ApiErrorHandler and come back through retrofitErrorResponse.
				if(response.isSuccessful()){
					success(response);
				}else{
					ApiErrorHandler.handleError(context, response,retrofitErrorResponse);
				}
			}

			@Override
			public void onFailure(Call<UpdateStatus> call, Throwable t) {
				ApiErrorHandler.handleError(context, t, retrofitErrorResponse);
			}
			
			void success(Response<UpdateStatus> response) {
				// Any exception in this block is caught and printed, and the remaining sections
				// are skipped. That includes a null body or a null deleted list.
				try {
					Data data = response.body().getData();

					if(data!=null){
						News news = data.getNews();
						Geography geography = data.getGeography();
						Geographylevel geographylevel = data.getGeographylevel();
						Route route = data.getRoute();
						Distributor distributor = data.getDistributor();
						Retailer retailer = data.getRetailer();
						Product products = data.getProduct();
						ProductCategory productCategory = data.getProductcategory();
						SecondaryOrder secondaryOrder = data.getSecondaryOrder();
						TargetAchieved targetReport = data.getTargetAchieved();
						Clientinventory clientinventory = data.getClientinventory();
						IncomingInventory deliverytransaction = data.getdeliverytransaction();
						AssignmentLog assignmentlog = data.getAssignmentlog();

						LoggedInInformation loggedInInformation = data.getLoggedInInformation();
						// Runs before any table work and does not depend on the other sections.
						if (loggedInInformation != null) {
							updateUserInfo(loggedInInformation);
						}

						//////===================News
						if (news != null) {
							// News only gets its status row refreshed; no local rows are deleted
							// for it here.
							updateUpdateStatusEntry(NewsRealm.class, "lastUpdated", news.getClass().getSimpleName(), news.getLastUpdated(), context);
						}

						//////===================Geography
						if (geography != null) {
							// Deletion runs before the status update so that the maximum timestamp
							// computed there counts only rows that remain. Example: local rows
							// updated at 100 and 300, with the 300 row deleted by the server, give
							// a max of 100.
							deleteFromDB(GeographyRealm.class,geography.getDeleted(),context,"geographyId");

							updateUpdateStatusEntry(GeographyRealm.class, "lastUpdated", geography.getClass().getSimpleName(), geography.getLastUpdated(), context);
						}

						//////===================Geography____Level
						if (geographylevel != null) {
							deleteFromDB(GeographyLevelRealm.class,geographylevel.getDeleted(),context,"geoLevelId");

							updateUpdateStatusEntry(GeographyLevelRealm.class, "lastUpdated", geographylevel.getClass().getSimpleName(), geographylevel.getLastUpdated(), context);
						}

						///=============Route
						if (route != null) {
							deleteFromDB(RouteRealm.class,route.getDeleted(),context,"routeId");

							updateUpdateStatusEntry(RouteRealm.class, "lastUpdated", route.getClass().getSimpleName(), route.getLastUpdated(), context);
						}

						//==================Distributor
						if (distributor != null) {
							deleteFromDB(DistributorRealm.class,distributor.getDeleted(),context,"distributorId");

							updateUpdateStatusEntry(DistributorRealm.class, "lastUpdated", distributor.getClass().getSimpleName(), distributor.getLastUpdated(), context);
						}

						///=====================Retailer
						if (retailer != null) {
							deleteFromDB(RetailerRealm.class,retailer.getDeleted(),context,"retailerId");

							updateUpdateStatusEntry(RetailerRealm.class, "lastUpdated", retailer.getClass().getSimpleName(), retailer.getLastUpdated(), context);
						}

						///=====================Product
						if (products != null) {
							// Field names must match the Realm schema exactly. Some tables use
							// camelCase ids and "lastUpdated", and others use "id" and
							// "last_updated".
							deleteFromDB(ProductsRealm.class,products.getDeleted(),context,"id");

							updateUpdateStatusEntry(ProductsRealm.class, "last_updated", products.getClass().getSimpleName(), products.getLastUpdated(), context);
						}

						///=====================product category
						if (productCategory != null) {
							deleteFromDB(ProductsCategoryRealm.class,productCategory.getDeleted(),context,"id");

							updateUpdateStatusEntry(ProductsCategoryRealm.class, "last_updated", productCategory.getClass().getSimpleName(), productCategory.getLastUpdated(), context);
						}

						///==================Secondary order
						if (secondaryOrder != null) {
							deleteFromDB(TransactionRealm.class,secondaryOrder.getDeleted(),context,"id");

							updateUpdateStatusEntry(TransactionRealm.class, "last_updated", secondaryOrder.getClass().getSimpleName(), secondaryOrder.getLastUpdated(), context);
						}

						///===================Target achieved
						if (targetReport != null) {
							// As with News, target reports are not pruned here; only their status
							// row is refreshed.
							updateUpdateStatusEntry(TargetReportRealm.class, "last_updated", targetReport.getClass().getSimpleName(), targetReport.getLastUpdated(), context);
						}

						///====================ClientInventory
						if (clientinventory != null) {
							deleteFromDB(InventoryProductRealm.class,clientinventory.getDeleted(),context,"id");

							updateUpdateStatusEntry(InventoryProductRealm.class, "last_updated", clientinventory.getClass().getSimpleName(), clientinventory.getLastUpdated(), context);
						}

						///===================IncomingInventory
						if (deliverytransaction != null) {
							deleteFromDB(IncomingProductsRealm.class,deliverytransaction.getDeleted(),context,"id");

							updateUpdateStatusEntry(IncomingProductsRealm.class, "last_updated", deliverytransaction.getClass().getSimpleName(), deliverytransaction.getLastUpdated(), context);
						}

						///===================Assignment
						if (assignmentlog != null) {
							// Assignment log entries are likewise only reflected in their status
							// row.
							updateUpdateStatusEntry(AssignmentLogRealm.class, "last_updated", assignmentlog.getClass().getSimpleName(), assignmentlog.getLastUpdated(), context);
						}

					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
				// Sits outside the try, so the caller is told of success even when processing
				// stopped partway.
				successCallBack();
			}
			
			private void successCallBack() {
				if (callback != null) {
					/////invoking the success call back sending instance of same class
					try {
						// The singleton is passed as the result; if the callback throws, it is
						// called again with the class name as a string.
						callback.successOnApiCall("Success UpdateStatusApiCallHandler", singleton);
					} catch (Exception exp) {
						callback.successOnApiCall("Success UpdateStatusApiCallHandler", "UpdateStatusApiCallHandler");
					}
					
				}
			}
			
			private void failureCallBack(String errorMessage) {
				if (callback != null) {
					try {
						// Same retry pattern as successCallBack, for the failure path.
						callback.failureOnApiCall(errorMessage, singleton);
					} catch (Exception exp) {
						callback.failureOnApiCall(errorMessage, "UpdateStatusApiCallHandler");
					}					
				}
			}
		});
	}

	/**
	 * Takes the largest last_login over all users, then looks for a user with login_status true
	 * and that exact last_login, and sets its uId to the server id. If the latest login belongs to
	 * a logged-out user, nothing matches and nothing changes. With no users, max returns null,
	 * longValue throws, and the outer catch leaves the data untouched.
	 */
	private void updateUserInfo(LoggedInInformation loggedInInformation) {

		Realm realm = Realm.getInstance(RealmUtility.getDefaultConfig());
		try {
			RealmResults<UserRealm> ur = realm.where(UserRealm.class).findAll();

			UserRealm u = realm.where(UserRealm.class).equalTo("login_status", true).equalTo("last_login", ur.max("last_login").longValue()).findFirst();
			if (u != null) {
				try {
					realm.beginTransaction();
					u.setuId(loggedInInformation.getId());
					realm.commitTransaction();
				} catch (Exception exp) {
					exp.printStackTrace();
					realm.cancelTransaction();
				}
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (realm != null)
				realm.close();
		}
	}

	/**
	 * Queries through DynamicRealm by class name, so model's simple name must equal the Realm
	 * class name. fieldName must be a field of that class holding the long ids. deleted must not
	 * be null, because its size is read outside the try.
	 */
	private void deleteFromDB(Class model, List<Long> deleted, Context context,String fieldName) {

		if(deleted.size()>0) {
			DynamicRealm realm = DynamicRealm.getInstance(RealmUtility.getRealmConfig(context));
			try {
				for (int i = 0; i < deleted.size(); i++) {
					// Ids with no matching row are skipped. Each found row is deleted in its own
					// transaction, so a failed delete is cancelled and the loop moves on to the
					// next id.
					DynamicRealmObject dynamicRealmObject = realm.where(model.getSimpleName()).equalTo(fieldName,deleted.get(i)).findFirst();
					if (dynamicRealmObject != null) {
						try {
							realm.beginTransaction();
							dynamicRealmObject.deleteFromRealm();
							realm.commitTransaction();

						} catch (Exception e) {
							e.printStackTrace();
							realm.cancelTransaction();
						}

						// Logged after the try, so the message also appears when the delete was
						// cancelled.
						Print.e(this, "Item Delete "+model.getSimpleName()+" id "+deleted.get(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				realm.close();
			}
		}
	}

	/**
	 * For each deleted id, looks up the product by prod_id and invalidates Picasso's cached image
	 * for the URL built from a fixed host prefix plus the icon's relative URL. A later load then
	 * fetches the image again instead of using the cache.
	 */
	private void removeImageCache(List<Long> deleted, Context context) {

		if(deleted.size()>0) {
			Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

			try {
				for (int i = 0; i < deleted.size(); i++) {
					ProductsRealm product = realm.where(ProductsRealm.class).equalTo("prod_id", deleted.get(i)).findFirst();
					if (product != null) {
						String url = "https://app.example" + product.getIcon().getRelative_url();
						Picasso.with(context).invalidate(url);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				realm.close();
			}
		}
	}
	
	/**
	 * Compares the newest local value of basedOnField in target with the server's memoryTimeStamp,
	 * and writes the result into the status row named tableName.
	 */
	private void updateUpdateStatusEntry(Class target,String basedOnField,String tableName, long memoryTimeStamp, Context context) {

		Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

		try {
			// Used only for its size, which numbers a new status row as count plus one.
			RealmResults<ApiStatusRealm> api_status = realm.where(ApiStatusRealm.class).findAll();

			ApiStatusRealm apiStatusRealm = realm.where(ApiStatusRealm.class).equalTo("apiTitle", tableName).findFirst();

			long timestamp;
			// Realm's max returns null for an empty table. A field name missing from the target
			// schema throws instead, and the outer catch then swallows it without writing any
			// status.
			Number value = realm.where(target).max(basedOnField);

			if (value != null) {
				timestamp = value.longValue();
			} else {
				timestamp = START_TIMESTAMP;
			}
			// First sighting of this table: the row starts at timestamp 0, the server time and
			// flag false, so it reads as needing a refresh. Example: server 2000 stores 0, 2000,
			// false.
			if (apiStatusRealm == null) {
				ApiStatusRealm a = new ApiStatusRealm();
				a.setId(api_status.size() + 1);
				a.setApiTitle(tableName);
				a.setTimestamp(START_TIMESTAMP);
				a.setTimestampUpdate(memoryTimeStamp);
				a.setFlag(false);

				try {
					realm.beginTransaction();
					realm.copyToRealm(a);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			} else if (timestamp < memoryTimeStamp) {

				// Reached when local data is older than the server's, for example local 1500 and
				// server 2000. That stores timestamp 1500, timestampUpdate 2000 and flag false.
				try {
					realm.beginTransaction();
					apiStatusRealm.setTimestamp(timestamp);
					apiStatusRealm.setTimestampUpdate(memoryTimeStamp);
					apiStatusRealm.setFlag(false);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			} else {
				// Local max equal to or newer than the server time, for example 2000 against 2000.
				// Only the flag is set true; both stored times stay as they were.
				try {
					realm.beginTransaction();
					apiStatusRealm.setFlag(true);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			}



		}catch (Exception e){
			e.printStackTrace();
		}
		finally {
			realm.close();
		}

	}

	/**
	 * Variant that compares against the row's stored timestampUpdate instead of a table maximum.
	 * New rows are created exactly as in the other overload.
	 */
	private void updateUpdateStatusEntry(String tableName, long lastUpdated, Context context) {
		Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(context));

		try {
			RealmResults<ApiStatusRealm> api_status = realm.where(ApiStatusRealm.class).findAll();

			ApiStatusRealm apiStatusRealm = realm.where(ApiStatusRealm.class).equalTo("apiTitle", tableName).findFirst();

			if (apiStatusRealm == null) {
				ApiStatusRealm a = new ApiStatusRealm();
				a.setId(api_status.size() + 1);
				a.setApiTitle(tableName);
				a.setTimestamp(START_TIMESTAMP);
				a.setTimestampUpdate(lastUpdated);
				a.setFlag(false);

				try {
					realm.beginTransaction();
					realm.copyToRealm(a);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			} else if (apiStatusRealm.getTimestampUpdate() < lastUpdated) {

				try {
					realm.beginTransaction();
					// The previous server time moves into timestamp, so the row keeps the last two
					// server times. Example: stored 1000 and new 1200 give timestamp 1000,
					// timestampUpdate 1200 and flag false.
					apiStatusRealm.setTimestamp(apiStatusRealm.getTimestampUpdate());
					apiStatusRealm.setTimestampUpdate(lastUpdated);
					apiStatusRealm.setFlag(false);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			} else {
				// A value equal to or older than the stored one, for example 1200 against 1200,
				// only sets the flag true.
				try {
					realm.beginTransaction();
					apiStatusRealm.setFlag(true);
					realm.commitTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					realm.cancelTransaction();
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			// The null check is redundant, since getInstance returns an instance or throws; either
			// way the instance opened above is closed here on every path.
			if (realm != null)
				realm.close();
		}
	}

}
