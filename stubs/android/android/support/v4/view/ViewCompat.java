package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat, which no registry serves at the version that
 * slidinguppanel 3.4.0 was built against: the calls it makes, each handed on to the framework.
 */
public class ViewCompat {
    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
