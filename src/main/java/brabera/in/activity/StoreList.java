/*
 * Lists the stores for the area, category and subcategory ids passed in the launching intent.
 * onCreate sets up a vertical RecyclerView and gives StoreListAdapter the activity's own
 * listItems. It then calls getRecords, which posts the ids to the server. The callback rebuilds
 * that same list from the reply's "msg" array and notifies the adapter. Because the list is
 * shared, the order matters: the list first, then the adapter, then the request.
 */
package brabera.in.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import brabera.in.R;
import brabera.in.adapter.StoreListAdapter;
import brabera.in.models.FeedProperties;
import brabera.in.models.ShopItems;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreList extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private StoreListAdapter mAdapter;
    private ArrayList<FeedProperties> os_versions;
    private Toolbar toolbar;
    /**
     * This one list instance is handed to StoreListAdapter, so the callback fills it in place and
     * only has to notify the adapter afterwards.
     */
    private List<ShopItems> listItems;
    Context context;
    Intent intent;
    /**
     * Read from the launching intent's extras; the area, category and subcategory ids are the ones
     * sent in the request.
     */
    String strCatId,strSubCatId,strAreaId,strCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        context = this;
        intent = getIntent();
        strCityId=intent.getStringExtra("cityId");
        strCatId=intent.getStringExtra("categoryId");
        strAreaId=intent.getStringExtra("areaId");
        strSubCatId=intent.getStringExtra("subcatId");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /**************
         *
         * Below code is used to specify the recycler view and its customization
         *
         ********************/
        recyclerView = findViewById(R.id.my_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Row contents never change the RecyclerView's own size, so it does not relayout itself
        // when the data changes.
        recyclerView.setHasFixedSize(true);

        // This list must exist before initializeAdapter runs, because the adapter keeps this exact
        // reference.
        listItems = new ArrayList<>();

        initializeAdapter();


        // The request runs after the adapter is attached because the callback refreshes rows
        // through recyclerView.getAdapter().
        getRecords();

    }




    /********
     * function to get list of stores
     */
    private void getRecords() {
        // The non-cancelable dialog covers the screen until the callback dismisses it, which
        // happens whether or not a reply arrived.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("area_id", strAreaId);
        params.put("cat_id", strCatId);
        params.put("subcat_id", strSubCatId);

        params.put("enc_key", context.getString(R.string.enc_key));
        // enc_key is removed only from this logging copy; the request itself still sends it.
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("enc_key");
        Log.d("test", "test params" + logParams);

        AQuery aq = new AQuery(context);
        // The endpoint is the app_url resource plus this path, sent as a POST.
        String url=context.getString(R.string.app_url)+"AdsBySubcatAreaAndCategory/";

        aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("test", "test params" + url + " 00 " + json + "00");
                // A null reply leaves the current rows as they are and shows no toast.
                if (json != null) {
                    try {
                        // If "msg" is absent or is not an array, this throws before clear(), so
                        // rows from any earlier load stay on screen.
                        JSONArray jsonArray = json.getJSONArray("msg");
                        // The list is cleared only once the new array is in hand, so each
                        // successful load replaces the rows instead of appending to them.
                        listItems.clear();
                        // A missing key throws partway through. Rows added before it stay in the
                        // list, the catch notifies the adapter, and the toast below is skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            final ShopItems shopItems = new ShopItems();
                            shopItems.setShopId(jsonObject.getString("id"));
                            shopItems.setShopName(jsonObject.getString("title"));
                            shopItems.setShopAddress(jsonObject.getString("address"));
                            shopItems.setShophone(jsonObject.getString("phone_no"));
                            // Only the thumbnail URL is kept for the row; StoreDetails loads the
                            // full image itself.
                            shopItems.setShopImage(jsonObject.getString("featured_img_thumb"));
                            listItems.add(shopItems);

                        }
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // An empty "msg" array such as [] leaves the list empty and triggers this
                        // toast.
                        if(listItems.size()<=0){
                            Toast.makeText(context,"No Record found",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }
        }.params(params).method(AQuery.METHOD_POST));
    }






    /**
     * Ties the adapter to listItems; StoreListAdapter reads that list directly for its row count
     * and row data.
     */
    private void initializeAdapter(){
        mAdapter = new StoreListAdapter(context, listItems);
        recyclerView.setAdapter(mAdapter);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up arrow, closes the list and returns to the screen that
        // opened it.
        finish();
        return true;
    }

    /******************** to handle back button pressed******************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
