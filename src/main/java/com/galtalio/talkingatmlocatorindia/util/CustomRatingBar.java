package com.galtalio.talkingatmlocatorindia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * RatingBar that also takes a double rating, as stored with Ratings.
 */
public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(double rating) {
        setRating((float) rating);
    }
}
