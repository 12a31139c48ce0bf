/*
 * Drives a three-step pick on one screen. Two requests at start fill the city and category
 * spinners, each filled spinner's selection event starts the next request, and every answer
 * rebuilds the subcategory list from the current picks. A city pick loads areas into the area
 * spinner, a category pick loads subcategories into listItems, and an area pick only rebuilds the
 * list. getRecords is the one path to the service: it posts the params with enc_key, fills either
 * a spinner's adapter or listItems from the answer's msg array, then calls showSubcategories.
 */
package brabera.in.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import brabera.in.R;
import brabera.in.adapter.CategoryListAdapter;
import brabera.in.models.ShopItems;
import brabera.in.models.SpinnerModel;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: picks a city, an area of it and a category, and lists the category's
 * subcategories, each of which opens StoreList for the picked ids.
 */
public class CategoryList extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private RecyclerView recyclerView;
    private List<ShopItems> listItems;
    Context context;
    Spinner spnCity,spnArea,spnCategory;
    /**
     * These start empty. When getRecords first fills one, its spinner selects row 0, and that
     * fires onItemSelected for it.
     */
    ArrayAdapter<SpinnerModel> cityAdapter,areaAdapter,categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Category");

        spnCity=findViewById(R.id.spnCity);
        spnArea=findViewById(R.id.spnArea);
        spnCategory=findViewById(R.id.spnCategory);
        cityAdapter=initializeSpinner(spnCity);
        areaAdapter=initializeSpinner(spnArea);
        categoryAdapter=initializeSpinner(spnCategory);

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so it is filled in place and never reassigned.
        listItems = new ArrayList<>();

        // Only cities and categories are asked for here; areas and subcategories follow from the
        // selection events once these answers fill their spinners.
        getRecords("AllCity/", new HashMap<String, Object>(), cityAdapter);
        getRecords("AllCategory/", new HashMap<String, Object>(), categoryAdapter);
    }

    private ArrayAdapter<SpinnerModel> initializeSpinner(Spinner spinner) {
        ArrayAdapter<SpinnerModel> adapter = new ArrayAdapter<SpinnerModel>(this, android.R.layout.simple_spinner_item, new ArrayList<SpinnerModel>());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        return adapter;
    }

    private String selectedId(Spinner spinner) {
        SpinnerModel model = (SpinnerModel) spinner.getSelectedItem();
        // Null while the spinner is still empty, so the list adapter can be built before every
        // pick has arrived.
        return model == null ? null : model.spnID;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the three spinners registered in initializeSpinner call here, so the final branch
        // is the area spinner.
        if (parent == spnCity) {
            params.put("city_id", selectedId(spnCity));
            // For example, picking the city whose id is 2 posts city_id=2 to AreaByCityId/, and
            // the answer replaces the area rows.
            getRecords("AreaByCityId/", params, areaAdapter);
        } else if (parent == spnCategory) {
            params.put("cat_id", selectedId(spnCategory));
            // A null adapter tells getRecords to fill listItems instead of a spinner.
            getRecords("SubcatByCategoryId/", params, null);
        } else {
            showSubcategories();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Lists the subcategories through a new adapter that carries the picked ids on to StoreList.
     */
    private void showSubcategories() {
        // The ids are read now and passed in as values, so the list must be rebuilt whenever a
        // pick changes; that is why every answer and the area pick call here.
        recyclerView.setAdapter(new CategoryListAdapter(context, listItems, selectedId(spnArea), selectedId(spnCategory), selectedId(spnCity)));
    }

    /********
     * function to get the rows of one list: into the spinner's adapter, or, with none, into the
     * subcategory list
     */
    private void getRecords(String api, Map<String, Object> params, final ArrayAdapter<SpinnerModel> spinnerAdapter) {
        // Each call gets its own dialog, so the two requests from onCreate can show two;
        // setCancelable(false) keeps the user from closing one before its answer.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only this copy, without enc_key, is logged, so the key is kept out of the log.
        params.put("enc_key", context.getString(R.string.enc_key));
        // The caller's map also gains enc_key here, which does no harm because every caller passes
        // a new map.
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("enc_key");
        Log.d("test", "test params" + logParams);

        AQuery aq = new AQuery(context);
        // Each api name carries its trailing slash and is joined straight to app_url, for example
        // app_url + "AllCity/".
        String url=context.getString(R.string.app_url)+api;

        aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("test", "test params" + url + " 00 " + json + "00");
                // A null json leaves every list as it was; only the dialog is closed.
                if (json != null) {
                    try {
                        JSONArray jsonArray = json.getJSONArray("msg");
                        // Clearing before the loop makes each answer replace the rows instead of
                        // appending to them.
                        if (spinnerAdapter != null) {
                            spinnerAdapter.clear();
                        } else {
                            listItems.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (spinnerAdapter != null) {
                                spinnerAdapter.add(new SpinnerModel(jsonObject.getString("id"), jsonObject.getString("title")));
                            } else {
                                ShopItems shopItems = new ShopItems();
                                shopItems.setShopId(jsonObject.getString("id"));
                                shopItems.setShopName(jsonObject.getString("title"));
                                listItems.add(shopItems);
                            }
                        }
                        // New areas keep the area spinner's position, so no selection event
                        // follows: the list takes the new picks here.
                        showSubcategories();
                    } catch (Exception e) {
                        // A missing msg, or a row without id or title, ends up here: rows added so
                        // far stay, showSubcategories is skipped, and the dialog is still closed
                        // below.
                        e.printStackTrace();
                    }
                }
                // This sits outside both the if and the try, so every callback closes its dialog.
                progressDialog.dismiss();
            }
        }.params(params).method(AQuery.METHOD_POST));
    }
}
