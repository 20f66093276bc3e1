/*
 * Input for the code emailed to the user (declared in layouts as cv_captcha).
 */
package com.dalrevex.sdk.ucenter.widget.captcha;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class CaptchaView extends EditText {

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getInputContent() {
        return getText().toString().trim();
    }
}
