// Stand-in for the loose GifView jar (served by no registry): a small image view that shows the image resource it
// is given and runs it when the drawable is animated.
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public enum GifImageType {
        /** Show the image once it is wholly decoded. */
        WAIT_FINISH
    }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        // The resource is decoded whole before it is shown, which is what WAIT_FINISH asks for.
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
