/*
 * Inflates mix_style5_ui1 straight into this view, attached to it so the layout's root params
 * apply, after MixListStyle5BaseUI's own setup; getInstance() only calls the constructor.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixliststyle5.R;

/** Row variant 1: title above the picture in each slot. */
public class MixListStyle5UI1 extends MixListStyle5BaseUI {
    public MixListStyle5UI1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mix_style5_ui1, this, true);
    }

    public static MixListStyle5UI1 getInstance(Context context) {
        return new MixListStyle5UI1(context);
    }
}
