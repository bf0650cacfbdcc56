/*
 * A DatePicker inflated from layout XML; it adds only the two-argument constructor.
 */
package com.norrovel.dating.lib.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * Picks a birthday.
 */
public class DateChooseView extends DatePicker {
    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
