/*
 * Shows one store's details for the id passed in the "storeId" extra. onCreate wires the toolbar,
 * views and buttons, then getStoreDetails posts that id to the server. The reply's first "msg"
 * entry fills the text views and two images. The share and call buttons read the title and phone
 * views at tap time, so a tap before the reply arrives uses the layout's own text. Choosing a menu
 * item or pressing back closes the screen.
 */
package brabera.in.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import brabera.in.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetails extends AppCompatActivity {
    /**
     * Read from the "storeId" extra in onCreate and sent as "post_id" in the details request.
     */
    String strStoreId;
    /**
     * Set to this activity in onCreate, then used for string resources, AQuery and toasts inside
     * the network callback.
     */
    Context context;
    Intent intent;
    /**
     * Filled by the details callback; the share and call handlers read the title and phone text
     * from these views when tapped.
     */
    TextView mtxtStoreTitile,MtxtAddress,mtxtPhone,mtxtZipcode,mtxtDescription;
    ImageView imgBackImg,imgFrontImg,imgShare,imgCall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        context=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intent=getIntent();
        // getStringExtra gives null when the launching intent has no "storeId" extra; the value is
        // put into the request as is.
        strStoreId=intent.getStringExtra("storeId");

        mtxtStoreTitile=findViewById(R.id.txTitle);
        MtxtAddress=findViewById(R.id.txtAddress);
        mtxtPhone=findViewById(R.id.txtPhoneNo);
        mtxtZipcode=findViewById(R.id.txtZip);
        mtxtDescription=findViewById(R.id.txtDescription);
        imgBackImg=findViewById(R.id.back_img);
        imgFrontImg=findViewById(R.id.front_img);
        imgShare=findViewById(R.id.imgShare);
        imgCall=findViewById(R.id.imgCall);


        //now call store details function
        getStoreDetails();





        // The shared text is built from the title and phone views at tap time, so it reflects
        // whatever they show at that moment.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Store Details");
                i.putExtra(Intent.EXTRA_TEXT, "Name - "+mtxtStoreTitile.getText().toString()+"\nPhone No: "+mtxtPhone.getText().toString());
                // createChooser asks the user to pick a target app on each share instead of using
                // a remembered default.
                v.getContext().startActivity(Intent.createChooser(i, "Share via"));

            }
        });
        if(!mtxtPhone.equals("")){
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context=v.getContext();
                    // ACTION_CALL dials straight away instead of opening the dialer, which is why
                    // the CALL_PHONE permission is checked first.
                    final Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+mtxtPhone.getText().toString()));

                    //if phone permission is not there, request it
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        try {
                            // Asks for CALL_PHONE with request code 10. The cast needs the
                            // button's context to be an Activity; any exception here is printed
                            // and the tap ends.
                            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.CALL_PHONE}, 10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // No call is placed on this tap. Once the permission is granted, a later
                        // tap reaches the else branch and dials.
                        return;
                    }

                    else {
                        try {
                            // If no app handles the tel: intent, ActivityNotFoundException is
                            // thrown, and the catch turns it into a toast.
                            context.startActivity(callIntent);
                        }catch (ActivityNotFoundException ex){
                            Toast.makeText(context,"Activity is not founded",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }


    }


    /********
     *
     * function to get store details
     * **************/
    private void getStoreDetails() {
        // The non-cancelable dialog blocks the screen until the callback dismisses it, and it is
        // dismissed on every callback path, including a null reply.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("post_id", strStoreId);
        params.put("enc_key", context.getString(R.string.enc_key));
        // Only this logging copy drops enc_key; the params actually sent still carry it.
        Map<String, Object> logParams = new HashMap<String, Object>(params);
        logParams.remove("enc_key");
        Log.d("test","test params"+logParams );

        AQuery aq = new AQuery(context);
        // The endpoint is the app_url resource plus this path, and the request goes out as a POST
        // through params() and method() on the callback.
        String url=context.getString(R.string.app_url)+"SingleAdByPostId/";

        aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.d("test","test params"+url+" 00 "+json+"00" );
                // A null json, for example from a failed request, skips every update and shows no
                // message; only the dialog is dismissed.
                if (json != null) {
                    try {
                        JSONArray jsonArray=json.getJSONArray("msg");
                        // Only the first entry of "msg" is used. An empty array throws, the views
                        // keep their layout text, and the catch shows "No Record found".
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        // All eight keys are read before any view is set. If one is missing, say
                        // "zip_code", the exception is thrown before the first setText, so every
                        // view keeps its text and the toast appears.
                        String strId=jsonObject.getString("id");
                        String strTitle=jsonObject.getString("title");
                        String strAddress=jsonObject.getString("address");
                        String strPhoneNo=jsonObject.getString("phone_no");
                        String strDescription=jsonObject.getString("description");
                        String strZipCode=jsonObject.getString("zip_code");
                        String strImgUrl=jsonObject.getString("featured_img");
                        String strImgUrlThumb=jsonObject.getString("featured_img_thumb");

                        mtxtStoreTitile.setText(strTitle);
                        MtxtAddress.setText(strAddress);
                        mtxtPhone.setText(strPhoneNo);
                        mtxtZipcode.setText(strZipCode);
                        mtxtDescription.setText(strDescription);

                        //set image
                        AQuery aQuery = new AQuery(context);
                        // The full image goes into the back view and the thumbnail into the front
                        // view; AQuery fetches each URL without blocking this callback.
                        aQuery.id(imgBackImg).image(strImgUrl);
                        aQuery = new AQuery(context);
                        aQuery.id(imgFrontImg).image(strImgUrlThumb);

                       } catch (Exception e) {
                        Toast.makeText(context,"No Record found",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }
        }.params(params).method(AQuery.METHOD_POST));
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the toolbar's up arrow, closes this screen; returning true
        // marks the selection as handled.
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
