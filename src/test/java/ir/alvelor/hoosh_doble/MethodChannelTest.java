package ir.alvelor.hoosh_doble;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodChannelTest {
    private MainActivity activity;
    private FlutterSide flutter;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        flutter = new FlutterSide(activity);
    }

    @Test
    public void getAppDataDirectoryAnswersTheFilesFolder() {
        assertEquals(activity.getFilesDir().getAbsolutePath(), flutter.call("getAppDataDirectory").value);
    }
}
