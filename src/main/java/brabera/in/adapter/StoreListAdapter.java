/*
 * Shows one row per store with its name, phone and thumbnail, reading from the list that StoreList
 * passes in and refills. Each bind loads the thumbnail through AQuery. Each bind also sets the
 * "view details" button to open StoreDetails for that row's id.
 */
package brabera.in.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import brabera.in.R;
import brabera.in.activity.StoreDetails;
import brabera.in.models.ShopItems;

import com.androidquery.AQuery;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference: StoreList clears and refills this same list and then notifies the
     * adapter.
     */
    List<ShopItems> shopItemses;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button ViewPro;
        TextView mtextName,mTextAddress,mtextPhn;
        Button btnViewDetails;
        ImageView mImageview;

        ViewHolder(View itemView) {
            super(itemView);
            mtextName = itemView.findViewById(R.id.textName);
            mtextPhn=itemView.findViewById(R.id.textPhnNo);
            btnViewDetails=itemView.findViewById(R.id.btnViewDetails);
            mImageview=itemView.findViewById(R.id.storeImage);
        }
    }

    public StoreListAdapter(Context context, List<ShopItems> shopItemses){
        this.context=context;
        this.shopItemses = shopItemses;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public StoreListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.store_list_adapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder servicesViewHolder, int i) {
        servicesViewHolder.mtextName.setText(shopItemses.get(i).getShopName());
        servicesViewHolder.mtextPhn.setText(shopItemses.get(i).getShophone());

        // A new AQuery on each bind loads this row's thumbnail URL into the recycled image view.
        AQuery aQuery = new AQuery(context);
        aQuery.id(servicesViewHolder.mImageview).image(shopItemses.get(i).getShopImage());

        servicesViewHolder.btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), StoreDetails.class);
                // The row's shop id goes out as "storeId", which StoreDetails then sends to the
                // server as "post_id".
                intent.putExtra("storeId", shopItemses.get(i).getShopId());
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return shopItemses.size();
    }
}
