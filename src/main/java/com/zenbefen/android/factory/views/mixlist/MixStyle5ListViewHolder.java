/*
 * Holds the views of one row and has no logic of its own. It keeps the row view plus, for each of
 * slots 1 to 3, a container, an image, a text and an icon view, which the code binding the row
 * fills in.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of one MixListStyle5 row with up to three slots. */
public class MixStyle5ListViewHolder {
    public View mix_style5_item;
    public RelativeLayout mix_style5_item_rl1, mix_style5_item_rl2, mix_style5_item_rl3;
    public ImageView mix_style5_item_iv1, mix_style5_item_iv2, mix_style5_item_iv3;
    public TextView mix_style5_item_tv1, mix_style5_item_tv2, mix_style5_item_tv3;
    public View mix_style5_item_icon1, mix_style5_item_icon2, mix_style5_item_icon3;
}
