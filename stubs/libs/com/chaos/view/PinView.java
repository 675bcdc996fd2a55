// Replacement for the unserved PinView library (com.chaos.view:pinview): the code entry view.
// Callers use it as an EditText (text, setText, text watchers, background, soft input), so it is
// one; the layout gives its length (android:maxLength) and input type.
package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PinView extends AppCompatEditText {

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
