/*
 * Holds one Android WindowInsets object in a final field.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final WindowInsets insets;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }
}
