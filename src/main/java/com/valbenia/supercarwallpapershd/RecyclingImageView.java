/*
 * A plain ImageView that can be built from a Context alone.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
