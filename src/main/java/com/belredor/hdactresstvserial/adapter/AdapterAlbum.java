/*
 * Binds each entry of the caller's list into an item_album cell. Real entries load their image
 * with Picasso and show their counts as the stored flags allow; ad entries show only the ad text
 * and lose any click handler. A tap hands this adapter's list to the full-screen viewer through
 * the static App.albumList, with the tapped index as the "position" extra. The adapter holds the
 * caller's list itself, so the count and contents follow that list.
 */
package com.belredor.hdactresstvserial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.hdactresstvserial.App;
import com.belredor.hdactresstvserial.R;
import com.belredor.hdactresstvserial.activitys.FullScreenImage;
import com.belredor.hdactresstvserial.dto.AlbumDTO;
import com.belredor.hdactresstvserial.services.Constant_method;
import com.belredor.hdactresstvserial.utils.Shared;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A grid cell per image, with its like and download counts while "isNoLike" / "isNoDwnl" are on.
 * The id "0" cell shows the ad placeholder. A tap on an image opens FullScreenImage on this
 * adapter's list.
 */
public class AdapterAlbum extends RecyclerView.Adapter<AdapterAlbum.MyViewHolder> {

    private Context context;
    private List<AlbumDTO> albumList;
    /**
     * Queried on every bind, so a changed flag takes effect when cells are next bound.
     */
    private Shared pref;

    public AdapterAlbum(Context context, List<AlbumDTO> albumList) {
        this.context = context;
        this.albumList = albumList;
        pref = new Shared(context);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView txtLike, txtDwnl, txtAd;

        MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img_item);
            txtLike = view.findViewById(R.id.txt_like);
            txtDwnl = view.findViewById(R.id.txt_dwnl);
            txtAd = view.findViewById(R.id.txt_ad);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AlbumDTO item = albumList.get(position);
        // A recycled holder may have shown either kind of entry, so every view's visibility is set
        // on both paths below.
        boolean isAd = item.getId().contentEquals("0");

        holder.txtAd.setVisibility(isAd ? View.VISIBLE : View.GONE);
        holder.img.setVisibility(isAd ? View.GONE : View.VISIBLE);
        holder.txtLike.setVisibility(!isAd && pref.getBoolean("isNoLike", false) ? View.VISIBLE : View.GONE);
        holder.txtDwnl.setVisibility(!isAd && pref.getBoolean("isNoDwnl", false) ? View.VISIBLE : View.GONE);
        if (isAd) {
            // Removes a listener left over from a recycled image cell, so tapping an ad opens
            // nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The concatenation turns the int counts into text; setText with a bare int would be read
        // as a string resource id.
        holder.txtLike.setText("" + item.getLike());
        holder.txtDwnl.setText("" + item.getDownload());
        // Spaces in the url become %20 before Picasso loads it; the placeholder shows until the
        // image arrives.
        Picasso.with(context).load(Constant_method.getCorrectUrl(item.getImg())).placeholder(R.drawable.img_load).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer browses App.albumList, so point it at the list this grid shows.
                App.albumList = albumList;
                // getAdapterPosition is read at tap time, so the index is current even if items
                // moved after this cell was bound.
                context.startActivity(new Intent(context, FullScreenImage.class).putExtra("position", holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
