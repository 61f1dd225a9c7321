// Stand-in for Google Play services' common client (com.google.android.gms.common), which these machines lack.
// The Google sign-in button: a plain button with its label.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Masuk dengan Google");
    }
}
