package unnamed;

import android.content.Intent;

public final class IntentExtras {
    /**
     * The consent data by the API 33 form of getParcelableExtra.
     */
    public static Intent getProjectionData(Intent intent) {
        // Null when the extra is absent; this overload needs API level 33.
        return intent.getParcelableExtra("projection_result_data", Intent.class);
    }
}
