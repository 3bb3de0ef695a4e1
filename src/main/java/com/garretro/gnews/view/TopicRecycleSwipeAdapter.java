/*
 * Feeds a RecyclerView of articles, optionally preceded by one caller-supplied header view that
 * takes adapter position 0 and shifts every article down by one. Each article row is inflated from
 * a single layout holding two variants; binding picks one by list index and image availability,
 * hides the other, fills its text, loads favicon and thumbnail with Picasso and attaches click
 * handlers. Those handlers log an event through Gnews and report the article's list index, not the
 * adapter position, to the SwipeListTopicListener as a share or detail request. The list is stored
 * as passed, so later changes to it show only once the caller notifies the adapter.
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
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Article;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.util.List;

public class TopicRecycleSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppPreference appPreference;
    private Context context;
    private List<Article> list;
    /**
     * Receives share and detail requests carrying an index into list.
     */
    private SwipeListTopicListener listener;
    /**
     * Null when built with the three-argument constructor; a non-null header adds one row at
     * position 0, and header holders wrap this same view instance.
     */
    private View mHeaderView;

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; their values
     * only need to differ.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public TopicRecycleSwipeAdapter(Context context, List<Article> data ,SwipeListTopicListener listener){
        appPreference  = Esperandro.getPreferences(AppPreference.class,context);
        this.context = context;
        this.list = data;
        this.listener = listener;
    }

    /**
     * Same as the other constructor but also registers a header view; passing null here behaves
     * like omitting it.
     */
    public TopicRecycleSwipeAdapter(Context context, List<Article> data ,SwipeListTopicListener listener,View header){
        appPreference  = Esperandro.getPreferences(AppPreference.class,context);
        this.context = context;
        this.list = data;
        this.listener = listener;
        this.mHeaderView = header;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holds both row variants from one inflated layout: view1 and the unsuffixed fields are filled
     * by applyLayout1, view2 and the fields ending in 2 by applyLayout2, and binding shows exactly
     * one of the two containers.
     */
    public static class RecycleViewHolder extends RecyclerView.ViewHolder {

        View view1,view2;
        ImageView image,favicon,image2,favicon2;
        TextView title,content,hostURL,date,title2,content2,hostURL2,date2;
        ImageButton buttonShare,buttonShare2;
        private RecycleViewHolder(View v) {
            super(v);
            view1 = v.findViewById(R.id.topic_list_item_1);
            view2 = v.findViewById(R.id.topic_list_item_2);

            image = (ImageView) v.findViewById(R.id.image_thumbnails);
            title = (TextView) v.findViewById(R.id.article_title);
            content = (TextView) v.findViewById(R.id.article_content);
            date = ((TextView) v.findViewById(R.id.article_date));
            buttonShare = ((ImageButton) v.findViewById(R.id.button_share));
            favicon = ((ImageView) v.findViewById(R.id.favicon));
            hostURL = ((TextView) v.findViewById(R.id.article_host_url));

            image2 = (ImageView) v.findViewById(R.id.image_thumbnails_2);
            title2 = (TextView) v.findViewById(R.id.article_title_2);
            content2 = (TextView) v.findViewById(R.id.article_content_2);
            date2 = ((TextView) v.findViewById(R.id.article_date_2));
            buttonShare2 = ((ImageButton) v.findViewById(R.id.button_share_2));
            favicon2 = ((ImageView) v.findViewById(R.id.favicon_2));
            hostURL2 = ((TextView) v.findViewById(R.id.article_host_url_2));

        }

    }

    /**
     * Header holders wrap mHeaderView instead of inflating; item rows are inflated without
     * attaching, since RecyclerView adds them to the parent itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_list_item_swipe, parent, false);
        return new RecycleViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, and only when a header view was supplied.
        return (mHeaderView != null && position == 0)
                ? VIEW_TYPE_HEADER
                : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Converts the adapter position to a list index: with a header, adapter position 6
            // becomes index 5, and 5 % 5 == 0 selects applyLayout1 if that article has an image;
            // without a header, position 6 is index 6 and gets applyLayout2.
            int realPosition = (mHeaderView == null) ? position : position - 1;

            // Header holders need no binding, so they skip this block.
            if (holder instanceof RecycleViewHolder) {
                final RecycleViewHolder recycleHolder = (RecycleViewHolder)holder;
                final Article rowItem = list.get(realPosition);
                // Every fifth article with an image uses the large layout
                int modPosition = realPosition % 5;
                if (modPosition == 0 && rowItem.getImage() != null) {
                    applyLayout1(recycleHolder,rowItem,realPosition);
                } else {
                    applyLayout2(recycleHolder,rowItem,realPosition);
                }
            }
        } catch (Exception e) {
            // Any failure while binding is logged and the row shows neither variant, so nothing of
            // what it showed before.
            Log.d(this.getClass().getName(), String.valueOf(e.getMessage()));
            ((RecycleViewHolder) holder).view1.setVisibility(View.GONE);
            ((RecycleViewHolder) holder).view2.setVisibility(View.GONE);
        }
    }

    /**
     * Every visibility is set on both branches because holders are recycled and would otherwise
     * keep the previous article's state; click listeners are likewise replaced on each bind so
     * they report this row's index.
     */
    public void applyLayout1(RecycleViewHolder rcHolder,Article rowItem,final int position){
        rcHolder.view2.setVisibility(View.GONE);
        rcHolder.view1.setVisibility(View.VISIBLE);
        rcHolder.title.setText(rowItem.getTitle());
        rcHolder.content.setText(rowItem.getContent());
        rcHolder.date.setText(rowItem.getDate());
        rcHolder.hostURL.setText(rowItem.getHost());
        if( rowItem.getFavicon() != null ) {
            rcHolder.favicon.setVisibility(View.VISIBLE);
            // RGB_565 uses two bytes per pixel instead of four; fit() waits until the view is
            // measured and scales to its size, and a failed load leaves the slot transparent.
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop().fit()
                    .into(rcHolder.favicon);
        } else {
            rcHolder.favicon.setVisibility(View.GONE);
        }

        // When reached from onBindViewHolder the image is always non-null, since that is part of
        // the condition choosing this layout; the null branch matters only for other callers of
        // this public method.
        if(rowItem.getImage() != null){
            rcHolder.image.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(android.R.color.transparent)
                    .centerCrop().fit()
                    .into(rcHolder.image);
        } else {
            rcHolder.image.setVisibility(View.GONE);
        }

        // Passes the list index captured at bind time, not the current adapter position.
        rcHolder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gnews.getInstance().trackEvent("Topic", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        rcHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

        rcHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Title Click");
                listener.onDetail(position);
            }
        });

        // Tapping the thumbnail opens the detail view just as the title and content do.
        rcHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Title Click");
                listener.onDetail(position);
            }
        });
    }

    /**
     * Same rules as applyLayout1 for the second variant, used for every index not divisible by 5
     * and for such indexes whose article has no image; the thumbnail placeholder is the vertical
     * one.
     */
    public void applyLayout2(RecycleViewHolder rcHolder,Article rowItem,final int position){
        rcHolder.view1.setVisibility(View.GONE);
        rcHolder.view2.setVisibility(View.VISIBLE);
        rcHolder.title2.setText(rowItem.getTitle());
        rcHolder.content2.setText(rowItem.getContent());
        rcHolder.date2.setText(rowItem.getDate());
        rcHolder.hostURL2.setText(rowItem.getHost());
        if( rowItem.getFavicon() != null ) {
            rcHolder.favicon2.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getFavicon())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.img_default_media)
                    .error(android.R.color.transparent)
                    .centerCrop().fit()
                    .into(rcHolder.favicon2);
        } else {
            rcHolder.favicon2.setVisibility(View.GONE);
        }

        if(rowItem.getImage() != null){
            rcHolder.image2.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(rowItem.getImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_vertical)
                    .error(android.R.color.transparent)
                    .centerCrop().fit()
                    .into(rcHolder.image2);
        } else {
            // Articles without an image land here and hide the thumbnail slot.
            rcHolder.image2.setVisibility(View.GONE);
        }

        rcHolder.buttonShare2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gnews.getInstance().trackEvent("Topic", "Share", "Share Click");
                listener.onShare(position);
            }
        });

        rcHolder.content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Content Click");
                listener.onDetail(position);
            }
        });

        rcHolder.title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Title Click");
                listener.onDetail(position);
            }
        });

        rcHolder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Topic", "Click", "Title Click");
                listener.onDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when present, e.g. 10 articles plus a header give 11.
        int len = (mHeaderView == null)
                ? list.size()
                : list.size() + 1;
        return len;
    }
}
