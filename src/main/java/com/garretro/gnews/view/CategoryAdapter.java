/*
 * Binds a list of Category objects to tiles inflated from R.layout.category_item. Each bind sets
 * the name and background colour, loads or hides the image through Picasso, and sets a click
 * listener. The list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.gnews.R;
import com.garretro.gnews.model.api.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Category tiles: the name on the category's colour, with its image when it has one. A tap goes
 * to the CategoryListener with the row's position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<Category> list;
    private CategoryListener listener;

    public CategoryAdapter(Context context, List<Category> list, CategoryListener listener) {
        this.context = context;
        // Must not be null, since getItemCount reads its size directly.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        // A failure while binding, such as a colour that Color.parseColor rejects or a null
        // colour, is logged and leaves the tile partly bound without crashing the list.
        try {
            Category category = list.get(position);
            holder.name.setText(category.getName());
            // The server sends colours as "#RRGGBB".
            holder.itemView.setBackgroundColor(Color.parseColor(category.getColor()));

            // A null and an empty image URL both take the hide branch.
            if (category.getImage() != null && !category.getImage().isEmpty()) {
                // Set again on every bind because a recycled tile may have been hidden by the else
                // branch.
                holder.image.setVisibility(View.VISIBLE);
                // into() replaces any pending request for this ImageView, and an error shows
                // transparent. fit() waits for the view to be measured, and centerCrop then fills
                // it.
                Picasso.with(context)
                        .load(category.getImage())
                        .error(android.R.color.transparent)
                        .fit()
                        .centerCrop()
                        .into(holder.image);
            } else {
                // A recycled tile must not keep the previous category's picture.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setVisibility(View.GONE);
            }

            // The listener captures the holder, not the bound position, so a recycled holder
            // always reports its current row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position at tap time, so it stays right after the list changes.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onDetail(pos);
                    }
                }
            });
        } catch (Exception e) {
            // String.valueOf keeps the logged text non-null when the exception has no message,
            // since Log.d does not accept a null message.
            Log.d(getClass().getName(), String.valueOf(e.getMessage()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the two views once at creation, so binds skip findViewById.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        private CategoryViewHolder(View v) {
            super(v);
            this.image = (ImageView) v.findViewById(R.id.category_image);
            this.name = (TextView) v.findViewById(R.id.category_name);
        }
    }
}
