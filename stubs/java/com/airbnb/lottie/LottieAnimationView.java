/* Stand-in for Lottie's animation view: no animation is played; it shows its layout's placeholder. */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LottieAnimationView extends TextView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
