/*
 * Callbacks for a ShortVideo5LikeButton tap, chosen by the button's current liked state.
 */
package com.zenbefen.android.factory.view.like;

public interface OnShortVideo5LikeListener {
    void liked(ShortVideo5LikeButton likeButton);

    void unLiked(ShortVideo5LikeButton likeButton);
}
