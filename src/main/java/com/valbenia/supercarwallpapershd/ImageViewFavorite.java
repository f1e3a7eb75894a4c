package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The thumbnail of a favourite, square like the main grid's.
 */
public class ImageViewFavorite extends SquareImageView {

	public ImageViewFavorite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
