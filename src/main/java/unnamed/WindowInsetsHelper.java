/*
 * Reads the current window metrics through WindowManager and wraps their insets. The getClass
 * calls make a null context or null insets throw at once. A shared stateless INSTANCE is provided.
 */
package unnamed;

import android.content.Context;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

public final class WindowInsetsHelper {
    public static final WindowInsetsHelper INSTANCE = new WindowInsetsHelper();

    public final WindowInsetsWrapper computeWindowInsets(Context context) {
        context.getClass();
        // getCurrentWindowMetrics is an API 30 call and reflects the window's current size and
        // insets.
        WindowMetrics currentWindowMetrics = ((WindowManager) context.getSystemService(WindowManager.class)).getCurrentWindowMetrics();
        WindowInsets windowInsets = currentWindowMetrics.getWindowInsets();
        windowInsets.getClass();
        return new WindowInsetsWrapper(windowInsets);
    }
}
