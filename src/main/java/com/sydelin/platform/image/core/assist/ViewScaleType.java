package com.sydelin.platform.image.core.assist;

import android.widget.ImageView;

/**
 * Defines possible view scale types.<br />
 * With {@link #CROP} type image will keep aspect ratio and will be cropped.<br />
 * With {@link #FIT_INSIDE} type image will keep aspect ratio and will be fully visible but with possible blank
 * areas.
 *
 */
public enum ViewScaleType {
	FIT_INSIDE, CROP;

	/**
	 * Defines view scale type by {@link ImageView.ScaleType ImageView scale type}.
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// Stretching and centered-inside scale types count as FIT_INSIDE. MATRIX, CENTER,
		// CENTER_CROP and any unlisted scale type fall back to CROP.
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;

		case MATRIX:
		case CENTER:
		case CENTER_CROP:
		default:
			return CROP;
		}
	}
}
