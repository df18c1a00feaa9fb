/*
 * An auto-complete text field that sets its typeface from a font asset path read from the first
 * attribute of the CustomView styleable, or from the main font when that attribute is absent. All
 * three constructors route through init; the attribute-less constructor passes null, so that field
 * keeps the platform default typeface.
 */
package com.pelvera.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.pelvera.R;

public class CustomAutoEditText extends AutoCompleteTextView {
    public CustomAutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CustomAutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomAutoEditText(Context context) {
        super(context);
        init(null);
    }


    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView);
            // first attribute of CustomView holds the font asset path
            String strFont = styledAttributes.getString(0);
            if (strFont != null) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), strFont));

            } else {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), Font.MAIN_FONT_NAME));

            }
            // The typed array is recycled after either font branch, so it is released whether or
            // not the attribute was given.
            styledAttributes.recycle();
        }
    }

}
