/*
 * Passes the decor-fits-system-windows flag straight to the given window.
 */
package unnamed;

import android.view.Window;

public abstract class DecorFitsHelper {
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
