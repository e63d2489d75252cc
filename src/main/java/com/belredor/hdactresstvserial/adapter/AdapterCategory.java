/*
 * Supplies list rows from a list of CategoryDTO. getView reuses a recycled row when one is passed
 * in, otherwise inflates item_category, then sets which child views show for an ad or a real
 * category and fills in the name and a Picasso-loaded image. getItem returns the DTO itself and
 * getItemId returns the position, so ids change when the list order changes.
 */
package com.belredor.hdactresstvserial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.dto.CategoryDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A list row per category with its name and image. The id "0" row shows the ad placeholder instead.
 */
public class AdapterCategory extends BaseAdapter {

    private Context context;
    private ArrayList<CategoryDTO> data;

    public AdapterCategory(Context context, ArrayList<CategoryDTO> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing a row avoids inflating one per item; the reused row keeps its old visibilities,
        // which the lines below reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img_item);
        TextView txtName = convertView.findViewById(R.id.txt_name);
        TextView txtAd = convertView.findViewById(R.id.txt_ad);

        CategoryDTO item = data.get(position);
        // Every visibility is set on both paths, since a recycled row may have shown the other
        // kind of item.
        boolean isAd = item.getId().contentEquals("0");
        txtAd.setVisibility(isAd ? View.VISIBLE : View.GONE);
        img.setVisibility(isAd ? View.GONE : View.VISIBLE);
        txtName.setVisibility(isAd ? View.GONE : View.VISIBLE);
        // Ad rows keep whatever name and image the recycled row last had, but those views are
        // hidden.
        if (!isAd) {
            txtName.setText(item.getName());
            Picasso.with(context).load(Constant_method.getCorrectUrl(item.getImg())).placeholder(R.drawable.img_load).into(img);
        }
        return convertView;
    }
}
