/*
 * Inflates mix_style5_ui0 straight into this view, attached to it so the layout's root params
 * apply, after MixListStyle5BaseUI's own setup; getInstance() only calls the constructor.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixliststyle5.R;

/** Row variant 0: picture above the title in each slot. */
public class MixListStyle5UI0 extends MixListStyle5BaseUI {
    public MixListStyle5UI0(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix_style5_ui0, this, true);
    }

    public static MixListStyle5UI0 getInstance(Context context) {
        return new MixListStyle5UI0(context);
    }
}
