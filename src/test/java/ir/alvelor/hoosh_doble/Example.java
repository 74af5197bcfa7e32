package ir.alvelor.hoosh_doble;

import device.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: launches MainActivity under Robolectric, plays the Flutter side's part and prints
 * what comes back. Run with `mvn -B test -Dtest=Example`; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        AndroidKeyStoreProvider.install();
        FlutterSide flutter = new FlutterSide(Robolectric.setupActivity(MainActivity.class));
        for (String method : new String[]{"getMachineId", "getAppDataDirectory"}) {
            System.out.println(method + " -> " + flutter.call(method).value);
        }
        System.out.println("writeSecret -> " + flutter.call("writeSecret", "name", "token", "value", "s3cret").value);
        System.out.println("readSecret -> " + flutter.call("readSecret", "name", "token").value);
    }
}
