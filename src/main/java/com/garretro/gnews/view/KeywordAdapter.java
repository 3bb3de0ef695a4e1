/*
 * Shows Keyword rows in a RecyclerView, each with an image loaded through Picasso and the keyword
 * name, and lets the user long-press rows to select them under a delete menu. All holders share
 * one MultiSelector. A long press while it is not selectable starts a support action mode (when
 * the context is Main), turns selection on and selects that row, and after that taps toggle rows.
 * onBindViewHolder reads the row at the given position from the list, which is held by reference
 * and not copied, and passes it to applyLayout. getItemCount is that list's size, so the list must
 * be non-null.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.garretro.gnews.Main;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Keyword;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.util.List;

public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = KeywordAdapter.class.getSimpleName();
    List<Keyword> list;
    AppCompatActivity appCompatActivity;
    Context context;
    private KeywordListener listener;
    private AppPreference appPreference;
    /**
     * One selector is shared by every holder and by the action-mode callback, so selection state
     * spans the whole list rather than one row.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    private ModalMultiSelectorCallback mDeleteKeyword = new ModalMultiSelectorCallback(mMultiSelector) {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            // The delete menu is inflated only when the context is Main; otherwise the action mode
            // starts with no items added here.
            if(context instanceof Main) {
                ((Main) context).getMenuInflater().inflate(R.menu.delete_menu, menu);
            }
            return true;
        }
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Returning false reports every action item as not handled by this callback.
            return false;
        }
    };

    public KeywordAdapter(Context context, List<Keyword> list, KeywordListener listener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyword, parent, false);
        return new KeywordViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        try {
            // Any exception while binding, such as an out-of-range position, is printed and leaves
            // that row showing whatever it showed before.
            if (holder instanceof KeywordViewHolder) {
                KeywordViewHolder keywordViewHolder = (KeywordViewHolder) holder;
                final Keyword rowItem = list.get(pos);

                this.applyLayout(keywordViewHolder, rowItem, pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void applyLayout(KeywordViewHolder holder, final Keyword rowItem, final int position) {
        // With no preferred image, a recycled row drops any pending load and shows the default
        // image.
        if (rowItem.getPreferedImage() != null) {
            Picasso.with(context)
                    .load(rowItem.getPreferedImage())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default)
                    .error(R.color.gnews_blue)
                    .centerCrop()
                    .fit()
                    .into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.bg_default);
        }
         holder.keywordText.setText(rowItem.getName());
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Row holder tied to the shared selector, taking both long presses and taps.
     */
    public class KeywordViewHolder extends SwappingHolder implements View.OnLongClickListener, View.OnClickListener {

        @BindView(R.id.keyword_name)
        TextView keywordText;
        @BindView(R.id.prefered_image)
        ImageView image;
        public KeywordViewHolder(View v) {
            super(v, mMultiSelector);
            v.setLongClickable(true);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            ButterKnife.bind(this, v);
    }


    @Override
        public boolean onLongClick(View v) {
            // Only the first long press, made while selection is off, starts the action mode,
            // turns selection on, selects this row and returns true to consume the press. Once
            // selection is on, long presses return false and are left to default handling.
            if (!mMultiSelector.isSelectable()) {
                if(context instanceof Main){
                    ((Main) context).startSupportActionMode(mDeleteKeyword);
                }
                mMultiSelector.setSelectable(true);
                mMultiSelector.setSelected(this, true);
               return true;
            }
           return false;
        }


        @Override
        public void onClick(View v) {
            // While selection is on, tapSelection toggles this row; otherwise the tap has no
            // effect here.
            if (mMultiSelector.tapSelection(this)) {

            }
        }
    }

}
