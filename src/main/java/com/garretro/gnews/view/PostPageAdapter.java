/*
 * Binds a list of Article objects to RecyclerView rows inflated from one card layout, showing
 * title, summary, relative age, host, favicon and thumbnail. onCreateViewHolder inflates the row
 * and caches its child views in PostPageViewHolder. onBindViewHolder looks up the article by
 * position and hands it to applyLayout, which fills the views and attaches click handlers. Each
 * click goes to the SwipeListArticleListener with the position captured at bind time, most of them
 * after an analytics event through Gnews. The favorite and reading-list buttons appear only while
 * the stored preferences report a logged-in user, and this is checked again on every bind.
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

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class PostPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PostPageAdapter.class.getSimpleName();
    /**
     * Used only as the Picasso context for image loads in applyLayout.
     */
    Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to this list change getItemCount
     * and binding; the adapter still has to be notified for visible rows to refresh.
     */
    List<Article> list;
    private SwipeListArticleListener listener;

    /**
     * Esperandro-backed preferences, read on each bind to decide whether the logged-in-only
     * buttons appear.
     */
    private AppPreference appPreference;

    public PostPageAdapter(Context context, List<Article> list, SwipeListArticleListener swipeListArticleListener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);

        this.context = context;
        this.list = list;
        this.listener = swipeListArticleListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own LayoutParams apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_list_item_1, parent, false);

        return new PostPageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An exception while binding, such as a non-numeric date, is printed and swallowed, so
        // views not yet set keep whatever the recycled holder last showed.
        try {
            if (holder instanceof PostPageViewHolder) {
                PostPageViewHolder viewHolder = (PostPageViewHolder) holder;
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
     * Caches the row's child views once per inflated row, so binds avoid repeated findViewById
     * lookups.
     */
    public static class PostPageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView host;
        TextView shared;
        TextView title;
        TextView content;
        TextView date;
        ImageButton buttonFavorite;
        TextView counterFavorite;
        ImageButton buttonArchieve;
        ImageButton buttonShare;
        ImageView favicon;
        TextView hostURL;

        public PostPageViewHolder(View itemView) {
            super(itemView);

            this.image = (ImageView) itemView.findViewById(R.id.image_thumbnails);
            this.host = (TextView) itemView.findViewById(R.id.article_host);
            this.shared = (TextView) itemView.findViewById(R.id.article_shared);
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
     * Fills the row's views from rowItem and replaces all of its click listeners. Because holders
     * are recycled, each branch sets both the shown and the hidden state, so no value from a
     * previous article survives.
     */
    public void applyLayout(final PostPageViewHolder holder, Article rowItem, final int position) {

        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getContent());

        // The article date is a Unix timestamp in seconds
        Long dates = Long.parseLong(rowItem.getDate());
        // Seconds times 1000 gives the milliseconds that Date expects.
        Date date = new Date(dates * 1000);
        // The article time is PrettyTime's reference and now is formatted relative to it, so the
        // text reads as a future span: 10800 seconds after the article time gives "3 hours from
        // now", which is trimmed below to "3 hours".
        PrettyTime prettyTime = new PrettyTime(date);
        // Fixed to English so the " from now" suffix removed on the next line appears in exactly
        // that form.
        prettyTime.setLocale(Locale.ENGLISH);
        holder.date.setText(prettyTime.format(new Date()).replaceAll(" from now", ""));
        holder.hostURL.setText(rowItem.getHost());
        if(rowItem.getFavicon()!=null){
            holder.favicon.setVisibility(View.VISIBLE);
            // RGB_565 halves bitmap memory compared with ARGB_8888 but drops alpha; fit() waits
            // for the view's measured size and centerCrop fills it. A failed favicon load leaves a
            // transparent view instead of the placeholder.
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

            // Unlike the favicon, the thumbnail is shown whatever getImage returns; the default
            // horizontal background serves as both placeholder and error image.
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(R.drawable.bg_default_articlelist_horizontal)
                    .centerCrop()
                    .fit()
                    .into(holder.image);

        // Listeners are replaced on each bind, so a recycled row never reports an older article's
        // position.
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

        // Updates the button and counter right away, without waiting for the listener. A count of
        // 0 is shown as 1, while a count of 5 stays 5, because the value is read from rowItem and
        // not incremented.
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

        // Runs on every bind so a recycled row picks up the current login state; the share button
        // stays visible either way.
        if (!appPreference.loggedIn()){
            holder.buttonArchieve.setVisibility(View.GONE);
            holder.buttonFavorite.setVisibility(View.GONE);
        }else {
            holder.buttonArchieve.setVisibility(View.VISIBLE);
            holder.buttonFavorite.setVisibility(View.VISIBLE);
        }


    }
}
