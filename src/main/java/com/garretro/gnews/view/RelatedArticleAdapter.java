/*
 * Binds related articles to RecyclerView rows using the same card layout as the main article list.
 * onCreateViewHolder caches the row's views in RelatedArticleViewHolder. onBindViewHolder fetches
 * the article by position and passes it to applyLayout, which fills the text, favicon, thumbnail,
 * favorite count and button states and installs click handlers. Clicks go to the
 * SwipeListArticleListener with the bind-time position, most of them after an analytics event
 * through Gnews. The favorite and reading-list buttons appear only while the preferences report a
 * logged-in user.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Article;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.util.List;

public class RelatedArticleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RelatedArticleAdapter.class.getSimpleName();
    Context context;
    /**
     * Kept by reference, so the caller's edits to the list show up in getItemCount once the
     * adapter is notified.
     */
    List<Article> list;
    private SwipeListArticleListener listener;

    /**
     * Read on every bind for the login check that controls two buttons.
     */
    private AppPreference appPreference;

    public RelatedArticleAdapter(Context context, List<Article> list, SwipeListArticleListener swipeListArticleListener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);

        this.context = context;
        this.list = list;
        this.listener = swipeListArticleListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_list_item_1, parent, false);

        return new RelatedArticleViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exceptions during binding are printed and dropped; views that would have been set after
        // the failure keep the recycled row's old content.
        try {
            if (holder instanceof RelatedArticleViewHolder) {
                RelatedArticleViewHolder viewHolder = (RelatedArticleViewHolder) holder;
                Article rowItem = list.get(position);
                applyLayout(viewHolder, rowItem, position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches child views once per inflated row; unlike the main list's holder, it has no host or
     * shared fields.
     */
    public static class RelatedArticleViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView content;
        TextView date;
        ImageButton buttonFavorite;
        TextView counterFavorite;
        ImageButton buttonArchieve;
        ImageButton buttonShare;
        ImageView favicon;
        TextView hostURL;

        public RelatedArticleViewHolder(View itemView) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(R.id.image_thumbnails);
            this.title = (TextView) itemView.findViewById(R.id.article_title);
            this.content = (TextView) itemView.findViewById(R.id.article_content);
            this.date = (TextView) itemView.findViewById(R.id.article_date);
            this.buttonFavorite = (ImageButton) itemView.findViewById(R.id.button_favorite);
            this.counterFavorite = (TextView) itemView.findViewById(R.id.counter_favorite);
            this.buttonArchieve = (ImageButton) itemView.findViewById(R.id.button_reading_list);
            this.buttonShare = (ImageButton) itemView.findViewById(R.id.button_share);
            this.favicon = (ImageView) itemView.findViewById(R.id.favicon);
            this.hostURL = (TextView) itemView.findViewById(R.id.article_host_url);

        }

    }

    /**
     * Fills the row for one article and replaces its click listeners. The date is the raw string
     * from Article with no relative formatting, and a failed thumbnail load leaves the view
     * transparent.
     */
    public void applyLayout(final RelatedArticleViewHolder holder, Article rowItem, final int position) {

        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getContent());
        holder.date.setText(rowItem.getDate());
        holder.hostURL.setText(rowItem.getHost());
        // fit() sizes the bitmap to the view's measured bounds, and RGB_565 halves memory per
        // pixel compared with ARGB_8888.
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

            // The thumbnail is made visible whatever getImage returns.
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.image);

        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        // A zero count hides the counter instead of showing 0.
        if(rowItem.getTotalFavorite()!=0){
            holder.counterFavorite.setText(String.format("%d",rowItem.getTotalFavorite()));
            holder.counterFavorite.setVisibility(View.VISIBLE);
        }else {
            holder.counterFavorite.setVisibility(View.GONE);
        }

        if (rowItem.getUserLiked()){
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
        }else {
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite);
        }

        // Shows the liked state immediately: the counter reads max(total, 1), so 0 displays as 1
        // and 7 stays 7. Unlike the other handlers, this one logs no analytics event.
        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavorite(position);
                holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
                holder.counterFavorite.setText(String.format("%d", Math.max(rowItem.getTotalFavorite(), 1)));
                holder.counterFavorite.setVisibility(View.VISIBLE);
            }
        });

        if(rowItem.getUserArchived()){
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
        }else {
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist);
        }

        // Marks the button active as soon as it is tapped, whatever the listener does.
        holder.buttonArchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Archieve", "Add To Reading List Click");
                listener.onReadingList(position);
                holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Title Click");
                listener.onDetail(position);

            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Image Click");
                listener.onDetail(position);
            }
        });

        // Checked on every bind so recycled rows follow the current login state; the share button
        // is always visible.
        if (!appPreference.loggedIn()){
            holder.buttonArchieve.setVisibility(View.GONE);
            holder.buttonFavorite.setVisibility(View.GONE);
        }else {
            holder.buttonArchieve.setVisibility(View.VISIBLE);
            holder.buttonFavorite.setVisibility(View.VISIBLE);
        }


    }
}
