/*
 * Binds reading-list articles to RecyclerView rows whose single inflated layout holds two
 * alternative card designs. onBindViewHolder picks one design by position and image presence.
 * applyReading1 or applyReading2 then shows that design's container, hides the other and fills it.
 * Each card's buttons report favorite, delete, share and open-detail clicks to the
 * SwipeReadingListListener with the bind-time position, after an analytics event through Gnews.
 * Because RecyclerView reuses holders across both designs, each apply method sets the visibility
 * of both containers every time.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.model.api.Article;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReadingListRecycleSwipeAdapter extends RecyclerView.Adapter<ReadingListRecycleSwipeAdapter.RecycleViewHolder> {

    /**
     * Used only as the Picasso context.
     */
    private Context context;
    /**
     * Held by reference, not copied; getItemCount reads its current size.
     */
    private List<Article> list;
    private SwipeReadingListListener listener;

    public ReadingListRecycleSwipeAdapter(Context context, List<Article> list, SwipeReadingListListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout containing both designs, so the view type is ignored
        // and any holder can serve either design.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.article_list_item_swipe_reading_list, viewGroup, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // Binding failures are logged at debug level, and the row then shows neither layout.
        try {
            final Article rowItem = list.get(position);
            // Example: positions 0, 5 and 10 give 0 and take the first design when getImage is
            // non-null; position 5 with a null image, and positions 1 to 4, use the second design.
            int modPosition = (position % 5);

            // Every fifth item with an image uses the large layout
            if (modPosition == 0 && rowItem.getImage() != null) {
                applyReading1(holder, rowItem, position);
            } else {
                applyReading2(holder, rowItem, position);
            }

        } catch (Exception e) {
            Log.d(getClass().getName(), String.valueOf(e.getMessage()));
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the first design. Its thumbnail is hidden when there is no image, though
     * onBindViewHolder only routes articles with an image here. The date is shown as the raw
     * string from Article, without formatting, and only contentView opens the detail view, not the
     * image.
     */
    public void applyReading1(RecycleViewHolder holder, Article rowItem, final int position) {

        // Hiding the other design first keeps a recycled row that last showed it from displaying
        // both.
        holder.view2.setVisibility(View.GONE);
        holder.view1.setVisibility(View.VISIBLE);
        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getContent());
        holder.date.setText(rowItem.getDate());
        holder.hostURL.setText(rowItem.getHost());
        // The placeholder shows while loading; a failed favicon load leaves the view transparent.
        if(rowItem.getFavicon()!=null){
            holder.favicon.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.favicon);
        }else {
            holder.favicon.setVisibility(View.GONE);
        }

        if (rowItem.getImage() != null) {
            holder.image.setVisibility(View.VISIBLE);
            // RGB_565 halves bitmap memory compared with ARGB_8888; fit() scales to the view's
            // measured size and centerCrop fills it.
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // The click only logs and notifies the listener; no icon or counter in the row changes
        // here.
        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Favorite", "Favorite Click");
                listener.onFavorite(position);


            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Delete", "Delete Click");
                listener.onDelete(position);
            }
        });

        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

    }

    /**
     * Fills the second design, used for four of every five positions and for any first-of-five
     * article without an image. It mirrors applyReading1 on the _2 views, with a vertical
     * placeholder and an extra detail handler on the thumbnail.
     */
    public void applyReading2(RecycleViewHolder holder, Article rowItem, final int position) {
        holder.view2.setVisibility(View.VISIBLE);
        holder.view1.setVisibility(View.GONE);
        holder.title2.setText(rowItem.getTitle());
        holder.content2.setText(rowItem.getContent());
        holder.date2.setText(rowItem.getDate());
        holder.hostURL2.setText(rowItem.getHost());

        if(rowItem.getFavicon()!=null){
            holder.favicon2.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.favicon2);
        }else {
            holder.favicon2.setVisibility(View.GONE);
        }


        // A null image hides the thumbnail entirely, so its click handler set below has nothing
        // visible to tap.
        if (rowItem.getImage() != null) {
            holder.image2.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_vertical)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.image2);
        } else {
            holder.image2.setVisibility(View.GONE);
        }

        // Each handler captures position when bound and is replaced on the next bind, so a
        // recycled row reports its current article.
        holder.buttonFavorite2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Favorite", "Favorite Click");
                listener.onFavorite(position);
            }
        });

        holder.buttonDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Delete", "Delete Click");
                listener.onDelete(position);
            }
        });

        holder.buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Click", "Image Click");
                listener.onDetail(position);
            }
        });

        holder.contentView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Reading List", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of both designs: applyReading1 uses the unsuffixed fields together with
     * view1, and applyReading2 uses the _2 fields together with view2.
     */
    public static class RecycleViewHolder extends RecyclerView.ViewHolder {

        View view1;
        View view2;
        ImageView image;
        TextView title;
        TextView content;
        TextView date;
        ImageButton buttonFavorite;
        ImageButton buttonDelete;
        ImageButton buttonShare;
        View contentView;
        ImageView favicon;
        TextView hostURL;

        ImageView image2;
        TextView title2;
        TextView content2;
        TextView date2;
        ImageButton buttonFavorite2;
        ImageButton buttonDelete2;
        ImageButton buttonShare2;
        View contentView2;
        ImageView favicon2;
        TextView hostURL2;

        /**
         * Private, but the enclosing adapter's onCreateViewHolder can still call it because this
         * is a nested class.
         */
        private RecycleViewHolder(View v) {
            super(v);
            // These are the two design containers whose visibility the apply methods toggle.
            this.view1 = v.findViewById(R.id.article_list_item_archieve_1);
            this.view2 = v.findViewById(R.id.article_list_item_archieve_2);

            this.image = (ImageView) v.findViewById(R.id.image_thumbnails);
            this.title = (TextView) v.findViewById(R.id.article_title);
            this.content = (TextView) v.findViewById(R.id.article_content);
            this.date = (TextView) v.findViewById(R.id.article_date);
            this.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);
            this.buttonDelete = (ImageButton) v.findViewById(R.id.button_delete);
            this.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
            this.contentView = v.findViewById(R.id.content);
            this.favicon = (ImageView) v.findViewById(R.id.favicon);
            this.hostURL = (TextView) v.findViewById(R.id.article_host_url);

            this.image2 = (ImageView) v.findViewById(R.id.image_thumbnails_2);
            this.title2 = (TextView) v.findViewById(R.id.article_title_2);
            this.content2 = (TextView) v.findViewById(R.id.article_content_2);
            this.date2 = (TextView) v.findViewById(R.id.article_date_2);
            this.buttonFavorite2 = (ImageButton) v.findViewById(R.id.button_favorite_2);
            this.buttonDelete2 = (ImageButton) v.findViewById(R.id.button_delete_2);
            this.buttonShare2 = (ImageButton) v.findViewById(R.id.button_share_2);
            this.contentView2 = v.findViewById(R.id.content_2);
            this.favicon2 = (ImageView) v.findViewById(R.id.favicon_2);
            this.hostURL2 = (TextView) v.findViewById(R.id.article_host_url_2);
        }
    }


}
