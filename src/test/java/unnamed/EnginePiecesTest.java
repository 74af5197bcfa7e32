/*
 * Exercises separate parts of the embedding layer in isolation: the activity's event registry,
 * key-event replies, refresh-rate tracking, spanned text and its compact map, library lookup and
 * logging, the platform-view controller, window-layout listeners, the fold predicate and a
 * filename prefix filter. Most tests build the object directly and drive it by hand. The display
 * test goes through Robolectric's DisplayManager and main looper, so changes only arrive after the
 * looper is idled.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import android.view.Display;

import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.sidecar.SidecarDisplayFeature;

import io.flutter.embedding.engine.FlutterJNI;

import ir.alvelor.hoosh_doble.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class EnginePiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventRegistryFollowsTheActivityLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The registry is taken before create(), so it records each lifecycle step, not just the
        // final one.
        EventRegistry registry = controller.get().getEventRegistry();
        controller.create();
        assertEquals("created", registry.state);
        controller.start();
        assertEquals("started", registry.state);
        controller.resume();
        assertEquals("resumed", registry.state);
        controller.pause();
        assertEquals("paused", registry.state);
        controller.stop();
        assertEquals("stopped", registry.state);
        controller.destroy();
        assertEquals("destroyed", registry.state);
    }

    @Test
    public void keyEventReplyTellsTheResponderWhetherItWasHandled() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // A responder is wrapped in a handler and that handler in another. Each reply passes the
        // handled flag on to the responder.
        NativeMethodHandler reply = new NativeMethodHandler(new NativeMethodHandler((KeyEventResponder) handled::add));
        reply.onKeyEventReply(new JSONObject("{\"handled\":true}"));
        reply.onKeyEventReply(new JSONObject("{\"handled\":false}"));
        // A null reply and a reply without "handled" both reach the responder as false.
        reply.onKeyEventReply(null);
        reply.onKeyEventReply(new JSONObject("{\"other\":1}"));
        assertEquals(List.of(true, false, false, false), handled);
    }

    @Test
    public void refreshRateOfTheDefaultDisplaySetsTheFramePeriod() {
        DisplayManager displays = context.getSystemService(DisplayManager.class);
        RefreshRateController controller = new RefreshRateController();
        controller.nativeBridge = new FlutterJNI();
        // Display callbacks are posted to the main looper, so each change needs idle() before the
        // controller sees it.
        displays.registerDisplayListener(new RefreshRateListener(controller, displays), new Handler(Looper.getMainLooper()));
        int other = ShadowDisplayManager.addDisplay("w100dp-h200dp");
        ShadowDisplayManager.changeDisplay(other, "w120dp-h200dp");
        shadowOf(Looper.getMainLooper()).idle();
        // A change to a display other than the default leaves the period at -1.
        assertEquals(-1, controller.refreshPeriodNanos);

        Display.Mode mode = displays.getDisplay(0).getMode();
        // Replaces the default display's modes with one 50 Hz mode of the same physical size and
        // selects it.
        Consumer<DisplayConfig> fiftyHertz = config -> {
            config.supportedModes = new Display.Mode[]{new Display.Mode(2, mode.getPhysicalWidth(), mode.getPhysicalHeight(), 50f)};
            config.modeId = 2;
        };
        // The changeDisplay overload that takes a Consumer is reached through ReflectionHelpers.
        ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "changeDisplay",
                ClassParameter.from(int.class, 0), ClassParameter.from(Consumer.class, fiftyHertz));
        shadowOf(Looper.getMainLooper()).idle();
        // 1,000,000,000 ns / 50 Hz = 20,000,000 ns per frame.
        assertEquals(20_000_000L, controller.refreshPeriodNanos);
        assertEquals(50f, controller.nativeBridge.refreshRateFPS, 0f);
    }

    @Test
    public void spannedTextBuilderPutsRangedThenWholeTextSpans() {
        SpannedTextBuilder builder = new SpannedTextBuilder();
        // With no text set, the builder returns null, not an empty spannable.
        assertNull(builder.toSpannedString());
        builder.text = "say 42 now";
        // SPELL_OUT over 4–6 becomes a verbatim TtsSpan on "42". The locale attribute covers 7–10.
        builder.state = List.of(new SpanAttribute(SpanAttribute.Type.SPELL_OUT, 4, 6), new LocaleSpanAttribute(7, 10, "fa-IR"));
        builder.url = "https://example.org/";
        // The whole-text language and URL spans cover 0–10 and are added after the ranged spans,
        // so this locale is found second.
        builder.languageTag = "en-US";
        SpannableString spanned = builder.toSpannedString();
        TtsSpan[] tts = spanned.getSpans(0, 10, TtsSpan.class);
        assertEquals("android.type.verbatim", tts[0].getType());
        assertEquals(4, spanned.getSpanStart(tts[0]));
        assertEquals(6, spanned.getSpanEnd(tts[0]));
        LocaleSpan[] locales = spanned.getSpans(0, 10, LocaleSpan.class);
        assertEquals("fa-IR", locales[0].getLocale().toLanguageTag());
        assertEquals(7, spanned.getSpanStart(locales[0]));
        assertEquals("en-US", locales[1].getLocale().toLanguageTag());
        assertEquals(0, spanned.getSpanStart(locales[1]));
        assertEquals(10, spanned.getSpanEnd(locales[1]));
        URLSpan url = spanned.getSpans(0, 10, URLSpan.class)[0];
        assertEquals("https://example.org/", url.getURL());
        assertEquals(10, spanned.getSpanEnd(url));
    }

    @Test
    public void spannedTextBuilderReadsAndRemovesCompactMapEntries() {
        // Keys and values are interleaved: a, 1, b, 2, c, 3. getElement(1, 1) reads the value of
        // entry 1, which is 2.
        SpannedTextBuilder map = new SpannedTextBuilder(new CompactArrayMap("a", 1, "b", 2, "c", 3));
        assertEquals(2, map.getElement(1, 1));
        // Index 0 copies keys. The unused fourth slot is set to null.
        assertArrayEquals(new Object[]{"a", "b", "c", null}, map.copyElements(new Object[4], 0));
        map.removeAt(1);
        // A zero-length Integer[] is too small, so a new array of the same component type holds
        // the values left after removing entry 1: 1 and 3.
        Object[] values = map.copyElements(new Integer[0], 1);
        assertEquals(Integer[].class, values.getClass());
        assertArrayEquals(new Object[]{1, 3}, values);
        // Order does not matter, but size, being a Set, and each element do.
        assertTrue(SpannedTextBuilder.equalsSet(Set.of(1, 2), Set.of(2, 1)));
        assertFalse(SpannedTextBuilder.equalsSet(Set.of(1, 2), Set.of(1)));
        assertFalse(SpannedTextBuilder.equalsSet(Set.of(1), List.of(1)));
        assertFalse(SpannedTextBuilder.equalsSet(Set.of(1), new HashSet<>(Collections.singleton(null))));
    }

    @Test
    public void spannedTextBuilderLibraryFileAndLog() {
        SpannedTextBuilder builder = new SpannedTextBuilder();
        // The builder's fields are reused for other roles here: languageTag takes the library
        // config and state takes the logger.
        builder.languageTag = new NativeLibraryConfig();
        assertEquals(context.getDir("lib", 0) + "/libflutter.so", builder.getFlutterLibraryFile(context).getPath());
        // Before state holds an ErrorLog nothing is logged, so only the second message, formatted
        // to one decimal, appears under the flutter tag.
        builder.logFormatted("%.1f fps", 59.94);
        builder.state = new ErrorLog();
        builder.logFormatted("%.1f fps", 119.88);
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("flutter")) {
            messages.add(item.msg);
        }
        assertEquals(List.of("119.9 fps"), messages);
    }

    @Test
    public void surfaceControllerBridgeAndViewRequests() {
        FlutterSurfaceController controller = new FlutterSurfaceController();
        io.flutter.view.AccessibilityBridge bridge = new io.flutter.view.AccessibilityBridge();
        controller.attachAccessibilityBridge(bridge);
        assertSame(bridge, controller.holder.bridge);
        controller.detachAccessibilityBridge();
        assertNull(controller.holder.bridge);
        // Id 3 is not treated as a virtual-display view.
        assertFalse(controller.usesVirtualDisplay(3));
        controller.platformViews.put(3, new FlutterHostView(context));
        // Id 4 has no registered view and logs nothing. Registered id 3 logs one entry.
        controller.onViewRequest(4);
        assertTrue(ShadowLog.getLogsForTag("PlatformViewsController").isEmpty());
        controller.onViewRequest(3);
        assertEquals(1, ShadowLog.getLogsForTag("PlatformViewsController").size());
    }

    @Test
    public void windowLayoutReachesListenersInOrderAndLateListenersGetTheLatest() {
        WindowLayoutObserver observer = new WindowLayoutObserver(context);
        List<String> seen = new ArrayList<>();
        LayoutListener first = layout -> seen.add("first " + ((WindowLayoutState) layout).displayFeatures);
        observer.addListener(first);
        observer.addListener(layout -> seen.add("second " + ((WindowLayoutState) layout).displayFeatures));
        // Adding the same listener twice does not make it fire twice.
        observer.addListener(first);
        observer.accept(new WindowLayoutInfo(List.of("fold")));
        // A listener added after a layout arrives gets that latest layout at once.
        observer.addListener(layout -> seen.add("late " + ((WindowLayoutState) layout).displayFeatures));
        assertEquals(List.of("first [fold]", "second [fold]", "late [fold]"), seen);
    }

    @Test
    public void foldPredicateAndPrefixFilterRules() {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        feature.setRect(new Rect(0, 800, 100, 900));
        // The rect (0,800,100,900) passes and so does (500,0,510,900). (500,10,510,900) does not.
        assertEquals(true, FoldFeaturePredicate.INSTANCE.invoke(feature));
        feature.setRect(new Rect(500, 0, 510, 900));
        assertEquals(true, FoldFeaturePredicate.INSTANCE.invoke(feature));
        feature.setRect(new Rect(500, 10, 510, 900));
        assertEquals(false, FoldFeaturePredicate.INSTANCE.invoke(feature));
        PrefixFilter filter = new PrefixFilter("libapp");
        // The prefix match is case-sensitive. The directory argument is not needed for these
        // checks.
        assertTrue(filter.accept(null, "libapp.so"));
        assertFalse(filter.accept(null, "LibApp.so"));
    }
}
