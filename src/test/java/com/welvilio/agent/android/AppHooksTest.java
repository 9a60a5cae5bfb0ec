package com.welvilio.agent.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.testing.TestSupport;
import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.welvilio.agent.android.webview.WelvilioJavaScriptBridge;
import com.welvilio.core.AgentImpl;
import com.welvilio.json.JSONArray;
import com.welvilio.json.JSONObject;
import com.welvilio.state.AgentState;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The hooks the app's classes call (lifecycle, JSON, Bitmap, WebView), with the agent started against the collector. */
@RunWith(RobolectricTestRunner.class)
public class AppHooksTest {
    private static final String TOKEN = "caiku-apm-token";
    private ApmCollector collector;
    private Application app;

    /** Placed like the app's activities place the ActivityInfo calls (see SplashActivity). */
    public static class TracedActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            ActivityInfo.startTraceActivity(getClass().getName());
            super.onCreate(savedInstanceState);
            ActivityInfo.endTraceActivity(getClass().getName());
        }

        @Override
        protected void onStart() {
            ActivityInfo.onStartTrace(getClass().getSimpleName());
            super.onStart();
            ActivityInfo.endStartTrace(getClass().getSimpleName());
        }

        @Override
        protected void onResume() {
            ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
            super.onResume();
            ActivityInfo.endResumeTrace(getClass().getName());
        }

        @Override
        protected void onPause() {
            ActivityInfo.pauseActivity(getClass().getName());
            super.onPause();
        }

        @Override
        public void finish() {
            super.finish();
            ActivityInfo.finishActivity(getClass().getName());
        }

        @Override
        protected void onStop() {
            super.onStop();
            ActivityInfo.stopActivity();
        }
    }

    public static class EarlyActivity extends TracedActivity {
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new ApmCollector(TOKEN).start();
        collector.setModule("interact", true);
        Welvilio.configUrlOverride = collector.url("/config");
    }

    @After
    public void tearDown() {
        if (AgentImpl.getInstance() != null) {
            AgentImpl.getInstance().shutdown();
        }
        collector.stop();
        Welvilio.configUrlOverride = null;
    }

    private AgentImpl start() {
        assertTrue(Welvilio.withApplicationToken(TOKEN).withConfigUrl("https://metrics.example/").start(app));
        TestSupport.idleUntil(() -> AgentImpl.getInstance().isRunning(), 5000);
        passTime(100);
        return AgentImpl.getInstance();
    }

    private static void passTime(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Uploads (type 4, "immediately") until the records received answer {@code done}; returns them. */
    private List<JSONObject> uploadUntil(AgentImpl agent, Predicate<List<JSONObject>> done) {
        TestSupport.idleUntil(() -> {
            agent.getUploadExecutor().upload(4);
            return done.test(collector.uploadRecords());
        }, 5000);
        return collector.uploadRecords();
    }

    private static boolean anyHasMethod(List<JSONObject> records, String name) {
        for (JSONObject d : records) {
            if (hasMethod(d, name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the record's methods "i.mi" (sent as a table: a row of keys, then rows of values) end with name. */
    private static boolean hasMethod(JSONObject record, String name) {
        JSONObject i = record.optJSONObject("i");
        JSONArray mi = i == null ? null : i.optJSONArray("mi");
        if (mi == null || mi.length() == 0) {
            return false;
        }
        int column = mi.getJSONArray(0).toList().indexOf("n");
        for (int row = 1; row < mi.length(); row++) {
            if (mi.getJSONArray(row).optString(column).endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    @Test // the lifecycle calls give the activity result "ar" and the timed lifecycle methods "i.mi"
    public void lifecycleCallsTimeTheActivityAndItsMethods() {
        AgentImpl agent = start();
        ActivityController<TracedActivity> controller = Robolectric.buildActivity(TracedActivity.class).create();
        passTime(20);
        controller.start().postCreate(null);
        passTime(20);
        controller.resume().visible();
        passTime(300);
        controller.pause();
        String name = TracedActivity.class.getName();

        List<JSONObject> records = uploadUntil(agent, list -> anyHasMethod(list, "TracedActivity/onCreate")
                && anyHasMethod(list, "TracedActivity/onStart") && anyHasMethod(list, "TracedActivity/onResume"));
        JSONObject ar = null;
        for (JSONObject d : records) {
            if (d.has("ar") && name.equals(d.getJSONObject("ar").optString("an"))) {
                ar = d.getJSONObject("ar");
            }
        }
        assertTrue(String.valueOf(ar), ar.getLong("et") - ar.getLong("st") >= 300_000L);
        assertTrue(ActivityTracker.getInstance().getActivityChain().toString().contains(name));
        controller.stop().destroy();
    }

    @Test // the visible-activity count: home uploads at once (background), finishing the last activity is the exit
    public void backgroundAndExitUpload() {
        start();
        ActivityController<TracedActivity> controller = Robolectric.buildActivity(TracedActivity.class).setup();
        controller.pause().stop();
        TestSupport.idleUntil(() -> collector.uploads().size() == 1, 5000);
        assertFalse(AgentState.isStopped());

        controller.restart().resume();
        controller.get().finish();
        controller.pause().stop().destroy();
        TestSupport.idleUntil(() -> collector.uploads().size() == 2, 5000);
        assertTrue(AgentState.isStopped());
    }

    @Test // the JSON hook answers as org.json does and is timed as a method of the interaction
    public void jsonHookParsesAsPlainAndIsTimed() throws Exception {
        AgentImpl agent = start();
        ActivityController<TracedActivity> controller = Robolectric.buildActivity(TracedActivity.class).setup();
        String text = "{\"amount\":12.5,\"items\":[1,2]}";
        passTime(100);

        org.json.JSONObject parsed = JSONObjectInstrumentation.init(text);
        assertEquals(new org.json.JSONObject(text).toString(), JSONObjectInstrumentation.toString(parsed));
        try {
            JSONObjectInstrumentation.init("not json");
            throw new AssertionError("accepted");
        } catch (JSONException expected) {
            // same error as new JSONObject("not json")
        }
        passTime(100);
        uploadUntil(agent, list -> anyHasMethod(list, "TracedActivity/JSONObject#<init>")
                && anyHasMethod(list, "TracedActivity/JSONObject#toString"));
        controller.pause().stop().destroy();
    }

    @Test // the Bitmap hook decodes as BitmapFactory does
    public void bitmapHookDecodesAsBitmapFactory() {
        Bitmap hooked = BitmapFactoryInstrumentation.decodeResource(app.getResources(), android.R.drawable.ic_menu_add);
        Bitmap plain = BitmapFactory.decodeResource(app.getResources(), android.R.drawable.ic_menu_add);
        assertEquals(plain.getWidth(), hooked.getWidth());
        assertEquals(plain.getHeight(), hooked.getHeight());
        String path = "/sdcard/receipt.png";
        assertEquals(BitmapFactory.decodeFile(path).getWidth(), BitmapFactoryInstrumentation.decodeFile(path).getWidth());
    }

    @Test // the WebView hook sets the client, adds the bridge, injects the parser; a JS error reaches "wc"
    public void webViewHookReportsJsErrors() {
        AgentImpl agent = start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebViewClient client = new WebViewClient();

        WebViewInstrumentation.setsetWebViewClient(webView, client);

        assertSame(client, shadowOf(webView).getWebViewClient());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:function welvilioJSClass()"));
        WelvilioJavaScriptBridge bridge = (WelvilioJavaScriptBridge) shadowOf(webView).getJavascriptInterface("welvilioJsBridge");
        bridge.javascriptError("Uncaught TypeError: total is undefined", "app.js", "3", "7",
                "TypeError: total is undefined\n    at sum (app.js:3:7)", "https://h5.example/expense",
                System.currentTimeMillis(), "Mozilla/5.0");

        bridge.onEvent("share", "expense-42"); // the page's custom event, through harvest.Statistics

        JSONObject wc = null;
        String events = "";
        for (JSONObject d : uploadUntil(agent, list -> list.stream().anyMatch(d -> d.has("wc"))
                && list.toString().contains("expense-42"))) {
            wc = d.has("wc") ? d.getJSONArray("wc").getJSONObject(0) : wc;
            events += d.optJSONArray("s");
        }
        assertTrue(events, events.contains("\"si\":\"share\""));
        assertEquals("TypeError", wc.getString("en"));
        assertEquals("https://h5.example/expense", wc.getString("ru"));
        assertEquals("WebView@Activity", wc.getString("wn"));
    }

    @Test // the hooks run in every activity even when the APM is off: they must only do the app's work
    public void hooksAreHarmlessBeforeTheAgentStarts() throws Exception {
        ActivityController<EarlyActivity> controller = Robolectric.buildActivity(EarlyActivity.class).setup();
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals("{\"a\":1}", JSONObjectInstrumentation.toString(JSONObjectInstrumentation.init("{\"a\":1}")));
        WebView webView = new WebView(app);
        WebViewInstrumentation.setsetWebViewClient(webView, new WebViewClient());
        assertNull(shadowOf(webView).getLastLoadedUrl());

        assertNull(AgentImpl.getInstance());
        assertFalse(ActivityTracker.getInstance().getActivityChain().toString().contains(EarlyActivity.class.getName()));
    }
}
