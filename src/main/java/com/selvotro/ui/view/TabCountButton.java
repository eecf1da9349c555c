package com.selvotro.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The browser toolbar's button that shows the number of open tabs as its text.
 */
public class TabCountButton extends AppCompatTextView {

    public TabCountButton(Context context) {
        super(context);
    }

    public TabCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
