/*
 * Shows one card per ShopItems entry with just its name. Tapping a card opens StoreList, passing
 * the entry's id as the subcategory. The area, category and city strings given to the constructor
 * are passed along with it. The list is held by reference, so the row count always follows its
 * current contents.
 */
package brabera.in.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brabera.in.R;
import brabera.in.activity.StoreList;
import brabera.in.models.ShopItems;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    private Context context;
    List<ShopItems> shopItemses;
    /**
     * These are passed unchanged to every StoreList launch, alongside the id of the tapped row.
     */
    String strArea,strCategory,strCity;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mtextName;
        CardView cv;

        ViewHolder(View itemView) {
            super(itemView);
            mtextName = itemView.findViewById(R.id.texttitle);
            cv = itemView.findViewById(R.id.cv);
        }
    }

    public CategoryListAdapter(Context context, List<ShopItems> shopItemses, String strArea,String strCategory,String strCity){
        this.context=context;
        this.shopItemses = shopItemses;
        this.strArea=strArea;
        this.strCategory=strCategory;
        this.strCity=strCity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This only defers to the default; no setup happens here.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_adapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder servicesViewHolder, int i) {
        servicesViewHolder.mtextName.setText(shopItemses.get(i).getShopName());
        servicesViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), StoreList.class);
                // The tapped entry's shop id is sent as "subcatId". Here i is the position
                // captured when this row was bound.
                intent.putExtra("subcatId",shopItemses.get(i).getShopId());
                intent.putExtra("areaId",strArea);
                intent.putExtra("categoryId",strCategory);
                intent.putExtra("cityId",strCity);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This reads the list's current size, so changes made by the owner appear once it notifies
        // the adapter.
        return shopItemses.size();
    }
}
