/*
 * A text view subclass that adds no behaviour and offers only the two XML-inflation constructors.
 */
package com.valmetra.aazadmatkagame.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PFKeyButton extends AppCompatTextView {

    /**
     * There is no constructor that takes only a Context, so instances come from layout XML or must
     * be given attrs.
     */
    public PFKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFKeyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
