package com.garretro.gnews.view;

/**
 * Interface of Article Post Interaction
 */
public interface ArticlePostListener {

    /**
     * Called when share is clicked
     * @param position Item Position
     */
    public void onShare(int position);

    /**
     * Called when the keyword is clicked
     * @param position Item Position
     */
    public void onKeyword(int position);

    /**
     * Called when the article is clicked
     * @param position Item Position
     */
    public void onDetail(int position);

    /**
     * Called when favorite is clicked or after login
     * @param position Item Position
     */
    public void onFavorite(int position);
}
