package com.pingan.caiku.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrenix.push.entity.PublicKeyStore;
import com.fenrenix.push.service.MessageFilter;
import com.fenrenix.push.util.PushUtil;
import com.welvilio.agent.android.Welvilio;
import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.stubs.PluginGateway;
import com.pingan.caiku.stubs.PushGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared test helper: waits for work on real threads while idling Robolectric's paused main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until {@code done} answers true, or fails after {@code timeoutMs}. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(done.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out after " + timeoutMs + " ms");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the app's message dialog (DialogUtil's support AlertDialog) past any loading dialog shown before it,
     * and returns it.
     */
    public static android.support.v7.app.AlertDialog messageDialog(long timeoutMs) {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), timeoutMs);
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits for the next activity the app starts and creates it as the system would (create, start, resume,
     * visible), with the intent the app sent. Returns it.
     */
    @SuppressWarnings("unchecked")
    public static Activity nextActivity(long timeoutMs) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next[0]).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches the app as the launcher does (SplashActivity, guide already seen, the start's permissions granted)
     * and returns the screen it reaches by itself: LoginActivity, or MainActivity after auto-login when a user is
     * stored (see {@link #login}).
     */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION");
        try {
            Class<?> guide = Class.forName("com.pingan.caiku.common.util.GuideUtil");
            java.lang.reflect.Field sp = guide.getDeclaredField("sp"); // a new process: no preferences held yet
            sp.setAccessible(true);
            sp.set(null, null);
            guide.getMethod("setGuideShowLog", Context.class).invoke(null, app);
            Class<? extends Activity> splash = Class.forName("com.pingan.caiku.SplashActivity").asSubclass(Activity.class);
            Robolectric.buildActivity(splash, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, splash.getName())).setup();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return nextActivity(10000);
    }

    /** Types the phone and password on the login screen, taps login and returns the screen that follows. */
    public static Activity logInOnScreen(Activity login, String phone, String password) {
        ((android.widget.EditText) login.findViewById(id(login, "et_phone"))).setText(phone);
        ((android.widget.EditText) login.findViewById(id(login, "et_pwd"))).setText(password);
        login.findViewById(id(login, "btn_next")).performClick();
        return nextActivity(10000);
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The texts of the visible TextViews (buttons, edit fields' hints when empty) under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** A seeded user of the backend stand-in (BackendCore): one enterprise. */
    public static final String PHONE = "13800000001";
    /** A seeded user with two enterprises (login asks to choose one). */
    public static final String PHONE_TWO_ENTERPRISES = "13800000002";
    /** A seeded user whose login starts the APM agent (enabledKY). */
    public static final String PHONE_APM = "13800000003";
    public static final String PASSWORD = "caiku2026";

    private static CaikuBackend backend;
    private static PushGateway pushGateway;
    private static PluginGateway pluginGateway;
    private static ApmCollector apmCollector;

    /**
     * Starts the stand-ins the app's start talks to (Caiku backend, push gateway, plugin gateway) and points the
     * app's settings at them: Config.Url (BASE_URL and the URLs built on it), PushUtil.gatewayUrlOverride and
     * PublicKeyStore.publicKey, ConfigManager.allUrl / urlBaseOverride; and the APM collector
     * (Welvilio.configUrlOverride, used by the agent that login starts for an enabledKY user). Touches no app
     * context, so with {@code @LazyApplication(LazyLoad.ON)} it runs before the manifest's application is created.
     * App classes are reached by name: com.pingan and com.valvabex stay out of the build until they compile.
     */
    public static CaikuBackend startStandIns() {
        stopStandIns();
        try {
            backend = CaikuBackend.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        pushGateway = PushGateway.start();
        pluginGateway = PluginGateway.start();
        try {
            // the app's APM token: res/values/strings.xml CONFIG_PROPERTY_METADATA_COM_KANYUN_APPID
            apmCollector = new ApmCollector("caiku-apm-token").start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Welvilio.configUrlOverride = apmCollector.url("/config");
        invokeStatic("com.pingan.caiku.common.app.Config$Url", "setBaseUrl", backend.baseUrl());
        PushUtil.gatewayUrlOverride = pushGateway.baseUrl();
        PublicKeyStore.publicKey = pushGateway.wrappedPublicKey(MessageFilter.secretKey);
        setStatic("com.valvabex.hybridframe_support.ConfigManager", "allUrl", pluginGateway.gatewayUrl());
        setStatic("com.valvabex.hybridframe_support.ConfigManager", "urlBaseOverride", pluginGateway.urlBase());
        return backend;
    }

    /** The running Caiku backend stand-in (after startStandIns). */
    public static CaikuBackend backend() {
        return backend;
    }

    public static PushGateway pushGateway() {
        return pushGateway;
    }

    public static PluginGateway pluginGateway() {
        return pluginGateway;
    }

    public static ApmCollector apmCollector() {
        return apmCollector;
    }

    public static void stopStandIns() {
        if (backend != null) {
            backend.stop();
            pushGateway.stop();
            pluginGateway.stop();
            apmCollector.stop();
            backend = null;
        }
        Welvilio.configUrlOverride = null;
        PushUtil.gatewayUrlOverride = null;
        PublicKeyStore.publicKey = null;
    }

    /** startStandIns(), then logs in the seeded user {@link #PHONE}. */
    public static CaikuBackend startBackendAndLogin() {
        startStandIns();
        login(PHONE, PASSWORD, "");
        return backend;
    }

    /**
     * Logs a user in against the backend stand-in (its first enterprise when entId is "" and it has several) and
     * stores the answer as LoginActivity does: UserUtil (preferences) and UserManager. Returns the user JSON.
     */
    public static JSONObject login(String phone, String password, String entId) {
        JSONObject answer = post("fcsLogin/login", "phone", phone, "password", password, "entId", entId);
        if ("2002".equals(answer.getString("code"))) {
            answer = post("fcsLogin/login", "phone", phone, "password", password,
                    "entId", answer.getJSONArray("data").getJSONObject(0).getString("entId"));
        }
        if (!"1".equals(answer.getString("code"))) {
            throw new AssertionError("login failed: " + answer);
        }
        JSONObject user = answer.getJSONObject("data").getJSONObject("userInfo");
        try {
            Context app = RuntimeEnvironment.getApplication();
            Class<?> userInfoClass = Class.forName("com.pingan.caiku.main.login.UserInfo");
            Object info = JSON.parseObject(user.toJSONString(), userInfoClass);
            Class<?> userUtilClass = Class.forName("com.pingan.caiku.common.util.UserUtil");
            Object userUtil = userUtilClass.getConstructor(Context.class).newInstance(app);
            userUtilClass.getMethod("setUserInfo", userInfoClass).invoke(userUtil, info);
            Object saved = userUtilClass.getMethod("getUserInfo").invoke(userUtil);
            Class<?> managerClass = Class.forName("com.pingan.caiku.common.app.UserManager");
            Object manager = managerClass.getMethod("getInstance").invoke(null);
            managerClass.getMethod("setUserInfo", userInfoClass).invoke(manager, saved);
            setStatic("com.pingan.caiku.common.tinker.CaiKuApplicationLike", "MID", user.getString("umid"));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return user;
    }

    private static JSONObject post(String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Class.forName(className).getField(field).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void invokeStatic(String className, String method, String arg) {
        try {
            Class.forName(className).getMethod(method, String.class).invoke(null, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
