/*
 * Stateless static helpers that read system bar sizes from the platform's own "android" dimen
 * resources. They also compare the display's full size with its app area to tell whether a
 * navigation bar takes space. Each call queries the context again, so results follow the current
 * configuration and orientation.
 */
package app.cynovan.record77voice.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;

/**
 * System bar sizes, for the screens that size their own window.
 */
public class OsUtils {

    /**
     * True when the display's real size is larger than the size left to apps, the space that a
     * navigation bar takes.
     */
    public static boolean isNavigationBarShowing(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Point.equals compares both x and y, so a bar at the side in landscape counts as showing,
        // just as one at the bottom does.
        return !realSize.equals(size);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * The navigation bar's height in the current orientation.
     */
    public static int getCurrentNavigationBarHeight(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the lookup uses navigation_bar_height_landscape. In every other orientation
        // it uses navigation_bar_height.
        return getSystemDimension(context, landscape ? "navigation_bar_height_landscape" : "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        // getIdentifier returns 0 when the platform has no resource by that name. The height then
        // falls back to 0 instead of the lookup throwing Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
