/*
 * Turns a list of article posts into RecyclerView rows and routes taps on each row back to an
 * ArticlePostListener by row position. onCreateViewHolder inflates a row and its holder binds the
 * views. onBindViewHolder picks the post at the position, and applyLayout fills in text, image and
 * relative date, then attaches click handlers. Login state in the preferences decides whether the
 * favorite or the login button shows. A Twitter login started from a row's dialog ends by opening
 * the next screen and calling onFavorite for that row.
 */
package com.garretro.gnews.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garretro.gnews.Gnews;
import com.garretro.gnews.Main;
import com.garretro.gnews.R;
import com.garretro.gnews.Register;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.service.TwitterLoginService;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import de.devland.esperandro.Esperandro;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ArticlePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The caller's list is kept, not copied, so counting and binding always read its current
     * contents.
     */
    List<ArticlePost> list;
    private ArticlePostListener listener;
    private AppPreference appPreference;
    private static final String PREFIX = "https://cms.newsportal.example/images/uploads/post/";
    private static final String TAG = ArticlePostAdapter.class.getSimpleName();

    public ArticlePostAdapter(Context context, List<ArticlePost> list, ArticlePostListener articlePostListener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);
        this.context = context;
        this.list = list;
        this.listener = articlePostListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_post_item, parent, false);
        return new ArticlePostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding a row, such as an index out of range or a date value that is
        // not a number, is printed instead of propagating, so that row may keep values from its
        // last bind.
        try {
            // onCreateViewHolder only makes ArticlePostViewHolder, so this holds for every holder
            // this adapter creates.
            if (holder instanceof ArticlePostViewHolder) {
                ArticlePostViewHolder castedHolder = (ArticlePostViewHolder) holder;
                ArticlePost item = list.get(position);
                applyLayout(castedHolder, item, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply Item Detail Layout
     *
     * @param holder Layout Holder
     * @param item   Represented Model
     */
    public void applyLayout(ArticlePostViewHolder holder, final ArticlePost item, final int position) {
        // INVISIBLE rather than GONE keeps both buttons' space in the layout, so the row does not
        // shift when login state changes.
        if (appPreference.loggedIn()) {
            holder.buttonFavorite.setVisibility(View.VISIBLE);
            holder.buttonLogin.setVisibility(View.INVISIBLE);
        } else {
            holder.buttonFavorite.setVisibility(View.INVISIBLE);
            holder.buttonLogin.setVisibility(View.VISIBLE);
        }
        // A new button is made on every bind for this row alone, so the position sent after login
        // is the row whose login button was tapped.
        final TwitterLoginButton twitterLoginButton = new TwitterLoginButton(context);
        // After a successful login it runs TwitterLoginService.twitterLogin with the preferences.
        // It then opens Register when email or country is still empty and Main otherwise, and
        // finally reports the row to onFavorite. failure does nothing, so a cancelled login leaves
        // the row unchanged.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Gnews.getInstance().trackEvent("Connect", "Click", "Connect Button Selected");

                Log.i("twitter login", "sukses");
                TwitterLoginService twitterLoginService = new TwitterLoginService(appPreference);
                twitterLoginService.twitterLogin();
                if (appPreference.email().isEmpty() || appPreference.country().isEmpty()) {
                    Intent intent = new Intent(context, Register.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Main.class);
                    context.startActivity(intent);
                }
                listener.onFavorite(position);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
        // With no image path, a recycled view drops any pending load and shows the default image.
        if (item.getPreferedImage() != null) {
            // Spaces are the only characters escaped, so a path "top story.jpg" becomes
            // "top%20story.jpg" before PREFIX is put in front.
            String encoded = item.getPreferedImage().replace(" ", "%20");
            String url = PREFIX + encoded;
            //Loading Image
            Picasso.with(context)
                    .load(url)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(R.drawable.bg_default_articlelist_horizontal)
                    .centerCrop()
                    .fit()
                    .into(holder.image);
        } else {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.bg_default_articlelist_horizontal);
        }
        // The publish date is read as milliseconds since the epoch, and PrettyTime takes it as the
        // reference point while formatting the current time, so the text comes out in the future
        // tense. For a post from three hours ago it yields "3 hours from now", and stripping "
        // from now" leaves "3 hours".
        Date date = new Date(Long.valueOf(item.getPusblishDate()));
        PrettyTime p = new PrettyTime(date);
        p.setLocale(Locale.ENGLISH);
        String d = p.format(new Date());
        d = d.replaceAll(" from now", "");
        holder.date.setText(d);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getSnippet());
        holder.keyword.setText(item.getKeyword());
        // Each listener captures this bind's position as a final value; since every bind replaces
        // the listeners, a recycled view reports its current row.
        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gnews.getInstance().trackEvent("Article Post", "Share", "Share Click");
                listener.onShare(position);
            }
        });
        // Image, date, title and content all call onDetail, so a tap anywhere on the article text
        // or picture opens it.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetail(position);
            }
        });
        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetail(position);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetail(position);
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetail(position);
            }
        });
        holder.keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gnews.getInstance().trackEvent("Article Post", "Click", "Keyword Click");
                // The keyword tap is tracked for every user but only reaches the listener once
                // logged in.
                if (appPreference.loggedIn())
                    listener.onKeyword(position);
            }
        });
        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gnews.getInstance().trackEvent("Article Post", "Favorite", "Favorite Click");
                listener.onFavorite(position);
            }
        });

        holder.buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap. Connect clicks this row's Twitter button,
                // whose callback above finishes the login, and both choices dismiss the dialog.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.login_alert);
                dialog.setTitle(R.string.sign_in_required);
                Button buttonLogin = (Button) dialog.findViewById(R.id.connect);
                TextView textLater = (TextView) dialog.findViewById(R.id.connectLater);
                buttonLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twitterLoginButton.performClick();
                        dialog.dismiss();
                    }
                });
                textLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so changes to that list need a matching
        // notify call before RecyclerView shows them.
        return list.size();
    }

    public static class ArticlePostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_image)
        ImageView image;
        @BindView(R.id.datePost)
        TextView date;
        @BindView(R.id.article_title)
        TextView title;
        @BindView(R.id.article_content)
        TextView content;
        @BindView(R.id.text_keyword)
        TextView keyword;
        @BindView(R.id.button_favorite)
        ImageButton buttonFavorite;
        @BindView(R.id.loginImageButton)
        ImageButton buttonLogin;
        @BindView(R.id.button_share)
        ImageButton buttonShare;

        public ArticlePostViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the matching view binder, so
            // they are set once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
