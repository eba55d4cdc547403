/*
 * Returns the drawable mutated, then tinted, so drawables that share its state keep their own
 * colour.
 */
package www.wm.com.testguitar.util;

import android.graphics.drawable.Drawable;

public class DrawableTinter {
    public static Drawable tintDrawable(Drawable drawable, int color){
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }
}
