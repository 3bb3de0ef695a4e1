/*
 * Feeds a RecyclerView with article rows, optionally preceded by one header view supplied by the
 * caller. When a header exists, adapter positions map to list indexes by subtracting one. Every
 * article row inflates one layout holding two alternative styles, and onBindViewHolder shows one
 * and hides the other: the first style for every fifth article that has an image, the second
 * otherwise. applyLayout1 and applyLayout2 fill text, colours, images and buttons the same way for
 * their own set of views, report clicks to the SwipeListArticleListener by list index, and hide
 * the favorite and reading-list buttons when the user is not logged in.
 */
package com.garretro.gnews.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Article;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.util.List;

/**
 * Two view types: the header, when set, occupies adapter position 0, and every other position is
 * an article row.
 */
public class ArticleTopicSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list object itself, not a copy; getItemCount and onBindViewHolder read it
     * directly, so later changes to it show up here.
     */
    private List<Article> list;
    /**
     * Receives share, favorite, reading-list and detail clicks, each with the list index rather
     * than the adapter position.
     */
    private SwipeListArticleListener listener;

    private static final String TAG = "TopicAdapter";

    // remember the context
    private Context context;

    /**
     * Null means no header: no position gets VIEW_TYPE_HEADER and no index shift happens.
     */
    private View mHeaderView;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Read on every bind, so a change of login state shows once rows are bound again.
     */
    private AppPreference appPreference;

    public ArticleTopicSwipeAdapter(Context ctx, List<Article> list, SwipeListArticleListener listener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, ctx);
        this.context = ctx;
        this.list = list;
        this.listener = listener;

    }

    /**
     * Same as the first constructor but with a header view that becomes adapter position 0 and
     * pushes each article down by one.
     */
    public ArticleTopicSwipeAdapter(Context ctx, List<Article> list, SwipeListArticleListener listener, View headerView) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, ctx);
        this.context = ctx;
        this.list = list;
        this.listener = listener;
        this.mHeaderView = headerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if(viewType ==VIEW_TYPE_HEADER){
            // Every header holder wraps the same mHeaderView instance passed to the constructor.
            vh =new HeaderViewHolder(mHeaderView);
        }else {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the layout's own size params are kept.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item_swipe_default, parent, false);
            vh = new RecycleViewHolder(view);
        }

        return vh;
    }

    @Override
        public int getItemViewType(int position) {
            // Example: with a header and 3 articles, position 0 is the header and positions 1 to 3
            // are items; with no header every position is an item.
            if(mHeaderView!=null && position==0) return VIEW_TYPE_HEADER;
            return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position){
            try {
                // skip the header row when one is shown
                if(mHeaderView!=null) position -=1;
                // The header holder fails this test and gets nothing bound.
                if(holder instanceof RecycleViewHolder) {
                    final RecycleViewHolder viewHolder = (RecycleViewHolder) holder;
                    final Article rowItem = list.get(position);

                    // Worked example without a header: indexes 0, 5 and 10 with an image use the
                    // first style, while index 5 without an image and indexes 1 to 4 use the
                    // second. With a header the same articles sit at adapter positions 1, 6 and
                    // 11.
                    if (position%5 == 0  && rowItem.getImage() !=null )
                        applyLayout1(viewHolder, rowItem, position);
                    else
                        applyLayout2(viewHolder,rowItem,position);

                }
            } catch (Exception e){
                // An exception here is logged and the row shows neither style, so nothing of the
                // article it showed before.
                Log.d(getClass().getName(), String.valueOf(e.getMessage()));
                ((RecycleViewHolder) holder).view1.setVisibility(View.GONE);
                ((RecycleViewHolder) holder).view2.setVisibility(View.GONE);
            }

    }

    /**
     * Fills the first style's views for one article. Visibility, colour, image and listener are
     * set in both branches on each call, so a recycled holder keeps nothing from the article it
     * showed before.
     */
    @SuppressLint("SetTextI18n")
    public void applyLayout1(final RecycleViewHolder holder, final Article rowItem, final int position){
        // The other style is hidden first so only one set of views takes space in the row.
        holder.view2.setVisibility(View.GONE);
        holder.view1.setVisibility(View.VISIBLE);
        // Read articles share one colour on all four text views; unread ones get a separate colour
        // per view.
        if (rowItem.getUserRead()) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.hostURL.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.article_list_content2));
            holder.hostURL.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getContent());
        holder.date.setText(rowItem.getDate());
        holder.hostURL.setText(rowItem.getHost());

        // A null favicon hides the icon; otherwise the placeholder shows while loading and a
        // failed load leaves it transparent.
        if(rowItem.getFavicon() != null){
            holder.favicon.setVisibility(View.VISIBLE);
            // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha; fit() waits for the
            // view's measured size and centerCrop fills it, trimming the overflow.
            Picasso
                    .with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent).centerCrop().fit()
                    .into(holder.favicon);
        } else {
            holder.favicon.setVisibility(View.GONE);
        }

        // Same handling for the main image with its own placeholder; when reached from
        // onBindViewHolder the image is never null here, so the else branch serves only direct
        // callers of this public method.
        if(rowItem.getImage() != null){
            holder.image.setVisibility(View.VISIBLE);
            Picasso
                    .with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(android.R.color.transparent).centerCrop().fit()
                    .into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Share Action
        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Share", "Share Click");
                // position is the list index captured when the row was bound, not a live adapter
                // position; it stays fixed until the row is bound again.
                listener.onShare(position);
            }
        });

        // set favorite counter
        if (rowItem.getTotalFavorite() != 0) {
            // A total of 0 hides the counter rather than showing 0.
            holder.counterFavorite.setText(String.format("%d", rowItem.getTotalFavorite()));
            holder.counterFavorite.setVisibility(View.VISIBLE);
        } else {
            holder.counterFavorite.setVisibility(View.GONE);
        }

        //Favorite Action
        if (rowItem.getUserLiked()) {
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
        } else {
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite);
        }

        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Favorite", "Favorite Click");
                listener.onFavorite(position);
                holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
                // Updates the row at once without waiting for a rebind: the icon turns active and
                // the counter shows the stored total, or 1 when that total is 0. Example: total 0
                // shows 1, total 7 stays 7.
                holder.counterFavorite.setText(String.format("%d", Math.max(rowItem.getTotalFavorite(), 1)));
                holder.counterFavorite.setVisibility(View.VISIBLE);
            }
        });

        //ArchieveAction
        if (rowItem.getUserArchived())
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
        else
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist);

        holder.buttonArchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Archieve", "Add To Reading List Click");
                listener.onReadingList(position);
                // The icon is set to active on every click; it changes back only through a later
                // bind reading getUserArchived.
                holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
            }
        });

        /** Article Detail */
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

        // Title, content and image all open the same detail action; only the tracked label
        // differs.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Image Click");
                listener.onDetail(position);
            }
        });

        // When loggedIn is false the favorite and reading-list buttons are hidden; share is not
        // hidden in either case.
        if(!appPreference.loggedIn()){
            holder.buttonArchieve.setVisibility(View.GONE);
            holder.buttonFavorite.setVisibility(View.GONE);
        } else {
            holder.buttonArchieve.setVisibility(View.VISIBLE);
            holder.buttonFavorite.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "User Read: " + rowItem.getUserRead());
    }

    /**
     * Mirrors applyLayout1 for the second style's views; the differences are the unread title
     * colour and the image placeholder.
     */
    @SuppressLint("SetTextI18n")
    public void applyLayout2(final RecycleViewHolder holder, final Article rowItem, final int position){
        // Reverse of applyLayout1: the first style is hidden and the second shown.
        holder.view1.setVisibility(View.GONE);
        holder.view2.setVisibility(View.VISIBLE);
        if (rowItem.getUserRead()) {
            holder.title2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.content2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.hostURL2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.date2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
        } else {
            holder.title2.setTextColor(ContextCompat.getColor(context, R.color.article_list_title));
            holder.content2.setTextColor(ContextCompat.getColor(context, R.color.article_list_content2));
            holder.hostURL2.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.date2.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        holder.title2.setText(rowItem.getTitle());
        holder.content2.setText(rowItem.getContent());
        holder.date2.setText(rowItem.getDate());
        holder.hostURL2.setText(rowItem.getHost());

        if(rowItem.getFavicon() != null){
            holder.favicon2.setVisibility(View.VISIBLE);
            Picasso
                    .with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent).centerCrop().fit()
                    .into(holder.favicon2);
        } else {
            holder.favicon2.setVisibility(View.GONE);
        }

        if(rowItem.getImage() != null){
            holder.image2.setVisibility(View.VISIBLE);
            Picasso
                    .with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_vertical)
                    .error(android.R.color.transparent).centerCrop().fit()
                    .into(holder.image2);
        } else {
            holder.image2.setVisibility(View.GONE);
        }

        // Share Action
        holder.buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        // set favorite counter
        if (rowItem.getTotalFavorite() != 0) {
            holder.counterFavorite2.setText(String.format("%d", rowItem.getTotalFavorite()));
            holder.counterFavorite2.setVisibility(View.VISIBLE);
        } else {
            holder.counterFavorite2.setVisibility(View.GONE);
        }

        //Favorite Action
        if (rowItem.getUserLiked()) {
            holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite_active);
        } else {
            holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite);
        }

        holder.buttonFavorite2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Favorite", "Favorite Click");
                listener.onFavorite(position);
                holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite_active);
                // Same immediate update as in the first style: a total of 0 shows as 1, any other
                // total as stored.
                holder.counterFavorite2.setText(String.format("%d", Math.max(rowItem.getTotalFavorite(), 1)));
                holder.counterFavorite2.setVisibility(View.VISIBLE);
            }
        });

        //ArchieveAction
        if (rowItem.getUserArchived())
            holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist_active);
        else
            holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist);

        holder.buttonArchieve2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Archieve", "Add To Reading List Click");
                listener.onReadingList(position);
                holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist_active);
            }
        });

        /** Article Detail */
        holder.content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

        holder.title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Title Click");
                listener.onDetail(position);
            }
        });

        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Click", "Image Click");
                listener.onDetail(position);
            }
        });

        // Same login rule as in the first style, applied to the second style's buttons.
        if(!appPreference.loggedIn()){
            holder.buttonArchieve2.setVisibility(View.GONE);
            holder.buttonFavorite2.setVisibility(View.GONE);
        } else {
            holder.buttonArchieve2.setVisibility(View.VISIBLE);
            holder.buttonFavorite2.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "User Read: " + rowItem.getUserRead());
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: 10 articles with a header give 11 positions, without one
        // 10.
        if(mHeaderView==null)
            return list.size();
        else
            return list.size() +1;
    }

    /**
     * Holds both styles' views for one row; the fields are package-private so the binder in this
     * package can assign them directly.
     */
    public static class RecycleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Containers for the two styles; the apply methods show one and hide the other, and the
         * error path in onBindViewHolder hides both.
         */
        @BindView(R.id.article_list_item_1)
        View view1;

        @BindView(R.id.article_list_item_2)
        View view2;

        @BindView(R.id.image_thumbnails)
        ImageView image;
        @BindView(R.id.article_title)
        TextView title;
        @BindView(R.id.article_content)
        TextView content;
        @BindView(R.id.article_date)
        TextView date;
        @BindView(R.id.button_favorite)
        ImageButton buttonFavorite;
        @BindView(R.id.counter_favorite)
        TextView counterFavorite;
        @BindView(R.id.button_reading_list)
        ImageButton buttonArchieve;
        @BindView(R.id.button_share)
        ImageButton buttonShare;
        @BindView(R.id.favicon)
        ImageView favicon;
        @BindView(R.id.article_host_url)
        TextView hostURL;

        @BindView(R.id.image_thumbnails_2)
        ImageView image2;
        @BindView(R.id.article_title_2)
        TextView title2;
        @BindView(R.id.article_content_2)
        TextView content2;
        @BindView(R.id.article_date_2)
        TextView date2;
        @BindView(R.id.button_favorite_2)
        ImageButton buttonFavorite2;
        @BindView(R.id.counter_favorite_2)
        TextView counterFavorite2;
        @BindView(R.id.button_reading_list_2)
        ImageButton buttonArchieve2;
        @BindView(R.id.button_share_2)
        ImageButton buttonShare2;
        @BindView(R.id.favicon_2)
        ImageView favicon2;
        @BindView(R.id.article_host_url_2)
        TextView hostURL2;


        /**
         * Private, so article holders are created only by this adapter's onCreateViewHolder.
         */
        private RecycleViewHolder(View v) {
            super(v);
            // Fills all 22 fields through ButterKnife; a layout missing any of the ids fails here,
            // when the holder is created.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Adds nothing to ViewHolder; it only lets the header view take part in recycling under its
     * own view type.
     */
    static class HeaderViewHolder extends  RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView){
            super(itemView);

        }
    }
}
