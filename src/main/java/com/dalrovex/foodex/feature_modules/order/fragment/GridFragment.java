/*
 * Shows a grid of products read from the local Realm database, either every product flagged
 * favourite or those of one category, sorted by name. newInstance packs the title and category id
 * into the arguments, onCreate reads them back, onCreateView inflates the layout and wires the
 * views, and each onResume rebuilds the list from Realm. Taps, long presses and the left and right
 * arrows are forwarded to a GridItemClickListener that the host sets through setListener; without
 * one they are ignored.
 */
package com.dalrovex.foodex.feature_modules.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidhive.info.materialdesign.utility.FragmentNested;

import com.dalrovex.base.utility.Validator;
import com.dalrovex.foodex.R;
import com.dalrovex.foodex.feature_modules.before_delivery.realm_db.ProductsRealm;
import com.dalrovex.foodex.feature_modules.order.ProductInfo;
import com.dalrovex.foodex.feature_modules.order.adapter.ProductGridAdapter;
import com.dalrovex.foodex.popup.PopAlertDialog;
import com.dalrovex.foodex.realm_db.RealmUtility;
import com.dalrovex.foodex.utility.TinyDB;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class GridFragment extends FragmentNested implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  GridView gvProducts;
  private TextView tvTitle;
  long categoryId;
  String topTitle;
  Context mContext;
  GridItemClickListener listener;
  ArrayList<ProductInfo> productInfoList;
  PopAlertDialog alertDialog;
  ProductGridAdapter productGridAdapter;
  Realm realm;
  private ImageView leftArrow, rightArrow;
  private TextView txt_unavailable;
  TinyDB td;
  /**
   * Title and category travel in the arguments bundle rather than in fields, so they survive the
   * system recreating the fragment; onCreate reads them back under the same keys.
   */
  public static GridFragment newInstance(String title, long categoryId) {
    GridFragment fragment = new GridFragment();
    Bundle args = new Bundle();
    args.putString("grid_title", title);
    args.putLong("category_id", categoryId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The listener is kept only in a field, so a recreated fragment has none until the host calls
   * this again; every callback checks for null before using it.
   */
  public void setListener(GridItemClickListener gridItemClickListener) {
    this.listener = gridItemClickListener;
  }

  View mView;

  public GridFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      topTitle = getArguments().getString("grid_title");
      categoryId = getArguments().getLong("category_id");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    td=new TinyDB(getActivity());
    mView = inflater.inflate(R.layout.fragment_grid, container, false);
    mContext = getContext();
    // This instance stays open until onDestroy closes it; initialGridList opens and closes a
    // separate instance for its own query.
    realm = Realm.getInstance(RealmUtility.getRealmConfig(mContext));
    alertDialog = PopAlertDialog.createAlert(getActivity().getSupportFragmentManager());
    initView();
    return mView;
  }

  private void initView() {

    tvTitle = (TextView) bindView(R.id.tv_grid_title);
    gvProducts = (GridView) bindView(R.id.gv_products);
    txt_unavailable=(TextView)bindView(R.id.txt_unavailable);

    leftArrow=(ImageView)bindView(R.id.left_arrow);
    rightArrow=(ImageView)bindView(R.id.right_arrow);
    leftArrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onClickLeft();
        }
      }
    });

    rightArrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(listener!=null){
          listener.onClickRight();
        }
      }
    });


    // The adapter starts on an empty list, and rows appear only once onResume runs
    // initialGridList.
    productInfoList = new ArrayList<>();
    productGridAdapter = new ProductGridAdapter(productInfoList, mContext);

    gvProducts.setAdapter(productGridAdapter);
    productGridAdapter.notifyDataSetChanged();

    gvProducts.setOnItemClickListener(this);
    gvProducts.setOnItemLongClickListener(this);
  }

  private View bindView(int id) {
    return mView.findViewById(id);
  }

  private void initialGridList() {
    Realm realm = Realm.getInstance(RealmUtility.getRealmConfig(getActivity()));
    try {
      // Clearing first keeps repeated onResume calls from appending the same products a second
      // time.
      productInfoList.clear();
      RealmResults<ProductsRealm>  realmResults;
      // A title of exactly "Favourite" overrides the category: the query then selects every
      // product whose favourite flag is true, whatever categoryId holds.
      if("Favourite".equals(topTitle))
       realmResults = realm.where(ProductsRealm.class).equalTo("favourite", Boolean.TRUE).findAllSorted("name", Sort.ASCENDING);
      else
        realmResults = realm.where(ProductsRealm.class).equalTo("category", categoryId).findAllSorted("name", Sort.ASCENDING);

      for (ProductsRealm pRealm : realmResults) {
        if (pRealm != null) {
          productInfoList.add(new ProductInfo(pRealm.getId().intValue(), pRealm.getName(), pRealm.getPrice_rp(), pRealm.getPrice_dp(), pRealm.getIcon().getRelative_url(), pRealm.getDescription()));
        }
      }
      // With no matching products, the grid is hidden and the unavailable text is shown instead,
      // so the user sees a message rather than an empty area.
      if(productInfoList.size()>0)
      {
        gvProducts.setVisibility(View.VISIBLE);
        txt_unavailable.setVisibility(View.GONE);
        productGridAdapter.setGridItemList(productInfoList);
        productGridAdapter.notifyDataSetChanged();
      }
      else
      {
        gvProducts.setVisibility(View.GONE);
        txt_unavailable.setVisibility(View.VISIBLE);
      }

    } catch (Exception e) {
      // Any failure in the query or the conversion is only printed, and the visibility switch
      // above may then be skipped; the finally block still closes the local Realm.
      e.printStackTrace();
    } finally {
      realm.close();
    }
  }

  private void initData() {
    // The title is set only when Validator.blankCheck accepts it; otherwise the title view is left
    // unchanged.
    if (Validator.blankCheck(topTitle)) {
      tvTitle.setText(topTitle);
    }
    initialGridList();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume picks up changes that were written to the database while the
    // fragment was not in the foreground.
    initData();
  }

  /**
   * FragmentNested hooks; this fragment takes no action on any of them.
   */
  @Override
  public void hide() {

  }

  @Override
  public void awake() {

  }

  @Override
  public void reload() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the instance opened in onCreateView.
    if (realm != null) {
      realm.close();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
    ProductInfo p = productGridAdapter.getItem(position);
    if (p != null && listener != null) {
      listener.onItemClick(p, position);
    }
  }

  /**
   * Returning true consumes the long press, so the grid does not also fire onItemClick for it; the
   * index passed on is always 0 rather than the position.
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
    ProductInfo p = productGridAdapter.getItem(position);
    if (p != null && listener != null) {
      listener.onItemLongClick(p, 0);
    }
    return true;
  }
  @Override
  public void onBackPressed() {

  }

  /**
   * Host callbacks: item taps carry the product and its grid position, while the arrow callbacks
   * carry no data.
   */
  public interface GridItemClickListener {
    void onItemClick(ProductInfo p, int index);
    void onItemLongClick(ProductInfo p, int index);
    void onClickLeft();
    void onClickRight();
  }
}
