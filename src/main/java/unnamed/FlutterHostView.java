/*
 * A plain Android View that adds nothing beyond construction from a Context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class FlutterHostView extends View {
    public FlutterHostView(Context context) {
        super(context);
    }
}
