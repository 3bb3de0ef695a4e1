/*
 * Feeds a list of articles to a RecyclerView, optionally with a header view as the first row.
 * getItemViewType and getItemCount add one slot for the header, and onBindViewHolder subtracts it
 * again to get the list index. It then fills one of two alternative layouts held in the same row
 * holder: the first for every fifth article that has an image, the second for all others. Each
 * layout sets read-state colors, texts, the favicon and image through Picasso, and the like and
 * reading-list icons and counter. Its click listeners log an analytics event and report the list
 * index to the SwipeListArticleListener, and the like and reading-list buttons show only while the
 * preference says the user is logged in.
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

public class ArticleRecycleSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ArticleListAdapter";
    /**
     * The header type is returned only for adapter position 0, and only when a header view was
     * given.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private Context context;
    /**
     * Stored by reference as passed in. Later changes to it show only when rows are rebound and
     * the count is read again.
     */
    private List<Article> list;
    private SwipeListArticleListener listener;
    /**
     * Null means no header. getItemViewType, onBindViewHolder and getItemCount all shift positions
     * by one when it is set.
     */
    private View mHeaderView;
    /**
     * Read on every bind, so a change in login state shows on rows as they are rebound.
     */
    private AppPreference appPreference;

    /**
     * Without a header, adapter positions equal list indexes.
     */
    public ArticleRecycleSwipeAdapter(Context context, List<Article> list, SwipeListArticleListener swipeListArticleListener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);
        this.context = context;
        this.list = list;
        listener = swipeListArticleListener;
    }

    /**
     * The given header view is wrapped as is, with no inflation, so the same View instance becomes
     * the single header row.
     */
    public ArticleRecycleSwipeAdapter(Context context, List<Article> list, SwipeListArticleListener swipeListArticleListener, View mHeaderView) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);
        this.context = context;
        this.list = list;
        listener = swipeListArticleListener;
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_HEADER) {
            // getItemViewType returns the header type only when mHeaderView is non-null, so a null
            // view never reaches this holder.
            vh = new HeaderViewHolder(mHeaderView);
        } else {
            // Passing the parent with attachToRoot false applies the parent's layout params and
            // leaves the attaching to RecyclerView.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.article_list_item_swipe_default, viewGroup, false);
            vh = new RecycleViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ?
                VIEW_TYPE_HEADER :
                VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        try {
            // With a header, adapter position 3 maps to list index 2. Position 0 gives -1, but
            // that row holds a HeaderViewHolder, so the instanceof check below skips it.
            int position = mHeaderView == null ? pos : pos - 1;
            if (viewHolder instanceof RecycleViewHolder) {
                RecycleViewHolder holder = ((RecycleViewHolder) viewHolder);
                Article rowItem = list.get(position);


                // Uses the list index, not the adapter position. Indexes 0, 5, 10 with an image
                // get layout 1; index 5 without an image, and indexes 1 to 4, get layout 2.
                if (position % 5 == 0 && rowItem.getImage() != null) {
                    applyLayout1(holder, rowItem, position);
                } else {
                    applyLayout2(holder, rowItem, position);
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged and the row shows neither layout, so nothing
            // of what a recycled holder last showed.
            Log.d(this.getClass().getName(), String.valueOf(e.getMessage()));
            ((RecycleViewHolder) viewHolder).view1.setVisibility(View.GONE);
            ((RecycleViewHolder) viewHolder).view2.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void applyLayout1(final RecycleViewHolder holder, final Article rowItem, final int position) {
        holder.view2.setVisibility(View.GONE);
        holder.view1.setVisibility(View.VISIBLE);
        //----------STATUS: USER READ TITLE/CONTENT
        if (rowItem.getUserRead()) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.hostURL.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.article_list_content2));
            holder.hostURL.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.date.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        //----------TEXTS
        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getContent());
        holder.date.setText(rowItem.getDate());
        holder.hostURL.setText(rowItem.getHost());
        // Hidden when absent, so a recycled holder does not keep showing an earlier article's
        // favicon.
        if (rowItem.getFavicon() != null) {
            holder.favicon.setVisibility(View.VISIBLE);
            // RGB_565 stores two bytes per pixel and no alpha. fit() waits for the view's measured
            // size, which centerCrop needs, and a failed load leaves a transparent background.
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.favicon);
        } else {
            holder.favicon.setVisibility(View.GONE);
        }
        // When called from onBindViewHolder this branch always has an image, because layout 1 is
        // chosen only then; the GONE case matters only for direct calls.
        if (rowItem.getImage() != null) {
            holder.image.setVisibility(View.VISIBLE);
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
        //------------BUTTON SHARE
        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Share", "Share Click");
                listener.onShare(position);
            }
        });
        //-----------BUTTON/COUNTER FAVORITE
        if (rowItem.getTotalFavorite() != 0) {
            holder.counterFavorite.setText(String.format("%d", rowItem.getTotalFavorite()));
            holder.counterFavorite.setVisibility(View.VISIBLE);
        } else {
            holder.counterFavorite.setVisibility(View.GONE);
        }
        if (rowItem.getUserLiked()) {
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
        } else {
            holder.buttonFavorite.setImageResource(R.drawable.bt_favorite);
        }
        // Gives feedback at once, without waiting on the listener. The counter shows max(total,
        // 1): a total of 0 shows 1, and 7 shows 7. rowItem is not changed here, so the next bind
        // redraws from the article's own values.
        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Favorite", "Favorite Click");
                listener.onFavorite(position);
                holder.buttonFavorite.setImageResource(R.drawable.bt_favorite_active);
                holder.counterFavorite.setText(String.format("%d", Math.max(rowItem.getTotalFavorite(), 1)));
                holder.counterFavorite.setVisibility(View.VISIBLE);
            }
        });


        //----------BUTTON ARCHIEVE
        if (rowItem.getUserArchived()) {
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
        } else {
            holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist);
        }
        // A click only ever sets the active icon; this handler has no path back to the inactive
        // one.
        holder.buttonArchieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Archieve", "Add To Reading List Click");
                listener.onReadingList(position);
                holder.buttonArchieve.setImageResource(R.drawable.bt_addtoreadinglist_active);
            }
        });

        // Content, title and image all open the detail view for the same index, each with its own
        // event label.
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

        // Only like and reading list depend on login; share and the like counter stay as set
        // above.
        if (!appPreference.loggedIn()) {
            holder.buttonArchieve.setVisibility(View.GONE);
            holder.buttonFavorite.setVisibility(View.GONE);
        } else {
            holder.buttonArchieve.setVisibility(View.VISIBLE);
            holder.buttonFavorite.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "User Read: " + rowItem.getUserRead());
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void applyLayout2(final RecycleViewHolder holder, final Article rowItem, final int position) {
        holder.view1.setVisibility(View.GONE);
        holder.view2.setVisibility(View.VISIBLE);
        //----------STATUS: USER READ TITLE/CONTENT
        if (rowItem.getUserRead()) {
            holder.title2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.content2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.date2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
            holder.hostURL2.setTextColor(ContextCompat.getColor(context, R.color.action_bottom));
        } else {
            holder.title2.setTextColor(ContextCompat.getColor(context, R.color.article_list_title));
            holder.content2.setTextColor(ContextCompat.getColor(context, R.color.article_list_content2));
            holder.date2.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.hostURL2.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        //----------TEXTS
        holder.title2.setText(rowItem.getTitle());
        holder.content2.setText(rowItem.getContent());
        holder.date2.setText(rowItem.getDate());
        holder.hostURL2.setText(rowItem.getHost());
        if (rowItem.getFavicon() != null) {
            holder.favicon2.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop()
                    .fit()
                    .into(holder.favicon2);
        } else {
            holder.favicon2.setVisibility(View.GONE);
        }

        //----------IMAGES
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

        //------------BUTTON SHARE
        holder.buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        //-----------BUTTON/COUNTER FAVORITE
        if (rowItem.getTotalFavorite() != 0) {
            holder.counterFavorite2.setText(String.format("%d", rowItem.getTotalFavorite()));
            holder.counterFavorite2.setVisibility(View.VISIBLE);
        } else {
            holder.counterFavorite2.setVisibility(View.GONE);
        }

        if (rowItem.getUserLiked()) {
            holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite_active);
        } else {
            holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite);
        }
        // Same immediate feedback as layout 1: active icon, and a counter of at least 1.
        holder.buttonFavorite2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Favorite", "Favorite Click");
                listener.onFavorite(position);
                holder.buttonFavorite2.setImageResource(R.drawable.bt_favorite_active);
                holder.counterFavorite2.setText(String.format("%d", Math.max(rowItem.getTotalFavorite(), 1)));
                holder.counterFavorite2.setVisibility(View.VISIBLE);
            }
        });


        //----------BUTTON ARCHIEVE
        if (rowItem.getUserArchived()) {
            holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist_active);
        } else {
            holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist);
        }
        holder.buttonArchieve2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article", "Archieve", "Add To Reading List Click");
                listener.onReadingList(position);
                holder.buttonArchieve2.setImageResource(R.drawable.bt_addtoreadinglist_active);
            }
        });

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
        // Login state decides the visibility of both buttons on every bind, so the buttons come
        // back when the user logs in and the row is rebound.
        if (!appPreference.loggedIn()) {
            holder.buttonArchieve2.setVisibility(View.GONE);
            holder.buttonFavorite2.setVisibility(View.GONE);
        } else {
            holder.buttonArchieve2.setVisibility(View.VISIBLE);
            holder.buttonFavorite2.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "User Read: " + rowItem.getUserRead());
    }


    /**
     * With an empty list and a header the count is 1, so only the header row shows.
     */
    @Override
    public int getItemCount() {
        // one extra item for the header when there is one
        return (mHeaderView == null) ? list.size() : list.size() + 1;
    }

    /**
     * Holds both layouts' fields at once, since one inflated row contains both containers. The
     * adapter shows one container and fills only that one's fields.
     */
    public static class RecycleViewHolder extends RecyclerView.ViewHolder {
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

        private RecycleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no fields. It only wraps the header view so RecyclerView can place it, and
     * onBindViewHolder leaves it untouched.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
