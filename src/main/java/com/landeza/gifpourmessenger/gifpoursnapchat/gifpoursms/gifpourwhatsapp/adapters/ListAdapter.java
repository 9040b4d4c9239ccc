/*
 * Binds WallModel items to a RecyclerView grid. Each row is inflated from the constructor's layout
 * id, and Glide loads the item's image address into it, showing the no drawable while loading and
 * on failure. Each ViewHolder wires its row's click to the context at creation, but only when that
 * context implements ListItemClickListener.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.R;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.listener.ListItemClickListener;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;

import java.util.List;

/**
 * Grid of the items' images. When the context is a ListItemClickListener, a tap on a tile is
 * handed to it with the tile's position.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    private final Context context;
    private final List<WallModel> list;
    /**
     * Each tile's layout must contain an ImageView with id image, which every bind loads into.
     */
    private final int layoutId;

    public ListAdapter(Context context, List<WallModel> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters resolve against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context)
                .load(list.get(position).getImageUrl())
                .placeholder(R.drawable.no)
                .error(R.drawable.no)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class, not static, so that it can reach the adapter's context when it wires clicks.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            if (context instanceof ListItemClickListener) {
                // The position is read at tap time, not bind time, so it follows later moves. It
                // can be RecyclerView.NO_POSITION (-1) while updates are pending, and the listener
                // gets that value unchanged.
                itemView.setOnClickListener(v -> ((ListItemClickListener) context).onListItemClick(getAdapterPosition()));
            }
        }
    }
}
