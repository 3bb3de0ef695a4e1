/*
 * Feeds a RecyclerView with article cards, plus a spinner row for every null entry in the post
 * list. getItemViewType chooses the layout per position, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder sends posts to applyLayout. applyLayout fills the card from the
 * ArticlePost, shows either the favorite or the login button according to the stored login flag,
 * and forwards clicks to the ArticlePostListener with the bound position. The login button opens a
 * dialog whose Connect action starts Twitter sign-in through a hidden button built for that row.
 * On success the user is sent to Register or Main, and the row is reported as favorited.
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
import android.widget.ProgressBar;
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

public class PostFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base URL that each preferred image path is appended to before loading.
     */
    private static final String PREFIX = "https://cms.newsapp.example/images/uploads/post/";
    Context context;
    List<ArticlePost> mPosts;
    /**
     * Position types: a real post uses the article card, and a null entry uses the loading row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private ArticlePostListener listener;
    private AppPreference appPreference;

    public PostFragmentAdapter(Context context, List<ArticlePost> list, ArticlePostListener listener) {
        this.appPreference = Esperandro.getPreferences(AppPreference.class, context);
        this.context = context;
        mPosts = list;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_post_item, parent, false);
            holder = new PostViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PostViewHolder) {
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            final ArticlePost rowItem = mPosts.get(position);
            this.applyLayout(postViewHolder, rowItem, position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row needs no data; its bar is only switched to indeterminate spinning.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null placeholder in the list is what makes a position a loading row; for example,
        // [post, post, null] gives types 0, 0, 1.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void applyLayout(final PostViewHolder holder, final ArticlePost rowItem, final int position) {

        // Exactly one of favorite and login is visible, chosen from the stored login flag;
        // INVISIBLE keeps each button's space in the layout.
        if (appPreference.loggedIn()) {
            holder.buttonFavorite.setVisibility(Button.VISIBLE);
            holder.buttonLogin.setVisibility(Button.INVISIBLE);
        } else {
            holder.buttonFavorite.setVisibility(Button.INVISIBLE);
            holder.buttonLogin.setVisibility(Button.VISIBLE);
        }
        // A hidden TwitterLoginButton is built on every bind for this row alone, and that is the
        // button the dialog's Connect clicks.
        final TwitterLoginButton twitterLoginButton = new TwitterLoginButton(context);
        // On sign-in success the login service runs first. The user then goes to Register when
        // email or country is empty and to Main otherwise, and finally the bound row is reported
        // as favorited.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Gnews.getInstance().trackEvent("Connect", "Click", "Connect Button Selected");
                Log.i("twitter login", "sukses");
                TwitterLoginService twitterLoginService = new TwitterLoginService(appPreference);
                twitterLoginService.twitterLogin();

                if ((appPreference.email().isEmpty()) || (appPreference.country().isEmpty())) {
                    Intent i = new Intent(context, Register.class);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, Main.class);
                    context.startActivity(i);
                }
                listener.onFavorite(position);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

        if (rowItem.getPreferedImage() != null) {
            // Spaces are escaped before the path is joined to PREFIX, so a path such as "my
            // pic.jpg" loads as PREFIX + "my%20pic.jpg".
            String imageRequest = rowItem.getPreferedImage().replace(" ", "%20");
            Picasso.with(context)
                    .load(PREFIX + imageRequest)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_articlelist_horizontal)
                    .error(R.drawable.bg_default_articlelist_horizontal)
                    .centerCrop()
                    .fit()
                    .into(holder.image);
        } else {
            // Cancelling first stops a load started for this view's previous row from landing
            // after the default image is set.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.bg_default_articlelist_horizontal);
        }

        //convert timestamp to human-readable format
        Date dtime = new Date(Long.valueOf(rowItem.getPusblishDate()));
        // PrettyTime uses the publish time as its reference and formats now against it, so a post
        // from three hours ago reads "3 hours from now"; stripping " from now" leaves "3 hours".
        PrettyTime prettyTime = new PrettyTime(dtime);
        prettyTime.setLocale(Locale.ENGLISH);
        holder.date.setText(prettyTime.format(new Date()).replaceAll(" from now", ""));
        holder.title.setText(rowItem.getTitle());
        holder.content.setText(rowItem.getSnippet());
        holder.keyword.setText(rowItem.getKeyword());

        // Every listener below captures the position given at this bind, and each new bind
        // replaces the previous listeners on these views.
        holder.buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article Post", "Share", "Share Click");
                listener.onShare(position);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Image, date, title and content all open the detail for the same position.
                listener.onDetail(position);
            }
        });
        holder.date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDetail(position);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDetail(position);
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onDetail(position);
            }
        });
        // The keyword click is always tracked but is passed on only for a logged-in user.
        holder.keyword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article Post", "Click", "Keyword Click");
                if (appPreference.loggedIn()) {
                    listener.onKeyword(position);
                }
            }
        });
        // Favorite is visible only when logged in at bind time, and an invisible view takes no
        // clicks, so this runs only in that state.
        holder.buttonFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gnews.getInstance().trackEvent("Article Post", "Favorite", "Favorite Click");
                listener.onFavorite(position);
            }
        });
        // The dialog is created on each click; Connect clicks this row's hidden Twitter button and
        // closes the dialog, while the later option only closes it.
        holder.buttonLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.login_alert);
                dialog.setTitle(R.string.sign_in_required);
                Button buttonLogin = (Button) dialog.findViewById(R.id.connect);
                TextView textLater = (TextView) dialog.findViewById(R.id.connectLater);
                buttonLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click runs the hidden button's login flow, and the callback set
                        // above handles its result.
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


    /**
     * Static holder for an article card; ButterKnife.bind in the constructor fills its eight
     * views.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {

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

        public PostViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the loading row, with only the progress bar bound.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar1)
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
