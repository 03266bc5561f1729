// Stand-in for OtpView (com.github.mukeshsolanki:android-otpview-pinview, not served): the
// one-time-code input. A plain numeric edit text instead of the library's boxed item view.
package com.mukeshsolanki;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
