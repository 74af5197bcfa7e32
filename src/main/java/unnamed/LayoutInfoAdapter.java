/*
 * Copies a window layout's display features into a new list, wrapped as a WindowLayoutState; the
 * context argument is never read.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.ArrayList;

public final class LayoutInfoAdapter {
    public static WindowLayoutState translate(Context context, WindowLayoutInfo info) {
        return new WindowLayoutState(new ArrayList<>(info.getDisplayFeatures()));
    }
}
