package com.pingan.caiku.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caiku backend stand-in, "Core" area (see CaikuBackend): the seeded users and enterprises, login (with the
 * choice of enterprise), auto-login / switch enterprise, device binding, logout, SMS codes and password reset,
 * the app / H5 resource / hot-fix update checks, image upload and download, crash logs, the WanLiTong URL and
 * the YiQianBao (passengerTicket) token and account lookups. State is per backend instance.
 */
public final class BackendCore {

    /** Code of the login answer that asks the app to choose one of the user's enterprises (data = the list). */
    public static final String CODE_SELECT_ENTERPRISE = "2002";

    /** Per-backend state of this area. */
    public static final class State {
        /** entId → {name, full name}. */
        public final Map<String, String[]> enterprises = new LinkedHashMap<String, String[]>();
        /** phone → umid. */
        public final Map<String, String> umids = new ConcurrentHashMap<String, String>();
        /** phones of the users whose login turns the APM agent on (userInfo.enabledKY). */
        public final List<String> enabledKY = new CopyOnWriteArrayList<String>();
        /** phones whose next login must change the initial password. */
        public final List<String> firstLogin = new CopyOnWriteArrayList<String>();
        /** umid → YiQianBao customer id, for users who bound a wallet account. */
        public final Map<String, String> walletAccounts = new ConcurrentHashMap<String, String>();
        /** pushId|umId|entId of each device binding. */
        public final List<String> devices = new CopyOnWriteArrayList<String>();
        /** smsCodeId → phone|code. */
        public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
        public final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
        public final List<Map<String, String>> crashLogs = new CopyOnWriteArrayList<Map<String, String>>();
        final AtomicInteger ids = new AtomicInteger(1000);
        /** Latest app version: update offered when newer than the app's versionCode. */
        public volatile int appVersionCode = 14;
        public volatile String appVersionName = "3.8.3";
        public volatile boolean appForceUpdate;
        public volatile String appUpdateDesc = "";
        public volatile byte[] apk = new byte[0];
        /** Latest H5 resource package: the app's built-in one is version 19. */
        public volatile int resourceVersion = 19;
        public volatile byte[] resourceZip = new byte[0];
        /** Published hot-fix patch (none while null) and its version; phoneCode|updateVersion of each feedback. */
        public volatile byte[] patch;
        public volatile int patchVersion;
        public final List<String> patchFeedback = new CopyOnWriteArrayList<String>();
    }

    private static final Map<CaikuBackend, State> STATES = Collections.synchronizedMap(new WeakHashMap<CaikuBackend, State>());

    private BackendCore() {
    }

    public static State state(CaikuBackend backend) {
        return STATES.get(backend);
    }

    static void register(final CaikuBackend backend) {
        final State st = new State();
        STATES.put(backend, st);
        seed(backend, st);

        backend.route("fcsLogin/login", r -> {
            CaikuBackend.User user = backend.users.get(nz(r.param("phone")));
            if (user == null || !user.password.equals(r.param("password"))) {
                return CaikuBackend.error("0", "手机号或密码错误");
            }
            String entId = nz(r.param("entId"));
            if (entId.isEmpty()) {
                if (user.enterprises.size() > 1) {
                    return CaikuBackend.envelope(CODE_SELECT_ENTERPRISE, "请选择登录的企业", enterpriseList(st, user));
                }
                entId = user.enterprises.keySet().iterator().next();
            } else if (!user.enterprises.containsKey(entId)) {
                return CaikuBackend.error("0", "您不属于该企业");
            }
            user.entId = entId;
            user.token = UUID.randomUUID().toString().replace("-", "");
            return CaikuBackend.ok(loginData(backend, st, user));
        });
        backend.userRoute("fcsLogin/autoLogin", (r, user) -> {
            String entId = nz(r.param("entId"));
            if (!entId.isEmpty()) {
                if (!user.enterprises.containsKey(entId)) {
                    return CaikuBackend.error("0", "您不属于该企业");
                }
                user.entId = entId;
            }
            return CaikuBackend.ok(loginData(backend, st, user));
        });
        backend.userRoute("fcsLogin/bindUserDeviceInfo", (r, user) -> {
            st.devices.add(nz(r.param("pushId")) + "|" + nz(r.param("umId")) + "|" + nz(r.param("entId")));
            return CaikuBackend.ok(null);
        });
        backend.userRoute("fcsLogin/outLogin", (r, user) -> {
            user.token = null;
            return CaikuBackend.ok(null);
        });
        backend.route("fcsLogin/sendDynamicPasswordCode", r -> {
            String phone = nz(r.param("mobilePhone"));
            if (!phone.matches("1\\d{10}")) {
                return CaikuBackend.error("0", null);
            }
            String id = "SMS" + st.ids.incrementAndGet();
            String code = String.valueOf(100000 + Math.abs(id.hashCode() % 900000));
            st.smsCodes.put(id, phone + "|" + code);
            return CaikuBackend.ok(id);
        });
        backend.route("fcsLogin/resetPassword", r -> {
            String phone = nz(r.param("phone"));
            CaikuBackend.User user = backend.users.get(phone);
            if (user == null) {
                return CaikuBackend.error("0", "用户不存在");
            }
            String sms = st.smsCodes.get(nz(r.param("smsCodeId")));
            boolean byToken = user.token != null && user.token.equals(r.token());
            if (!byToken && (sms == null || !sms.equals(phone + "|" + nz(r.param("smsCode"))))) {
                return CaikuBackend.error("0", "验证码错误");
            }
            if (nz(r.param("newPassword")).length() < 6) {
                return CaikuBackend.error("0", "密码至少6位");
            }
            user.password = r.param("newPassword");
            st.firstLogin.remove(phone);
            st.smsCodes.remove(nz(r.param("smsCodeId")));
            return CaikuBackend.ok(null);
        });
        backend.route("fcsLogin/checkAppUpdate", r -> {
            int current = Integer.parseInt(nz(r.param("appVersion")).isEmpty() ? "0" : r.param("appVersion"));
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("hasUpdate", st.appVersionCode > current);
            data.put("forceUpdate", st.appForceUpdate && st.appVersionCode > current);
            data.put("versionName", st.appVersionName);
            data.put("updateDesc", st.appUpdateDesc);
            data.put("downloadUrl", backend.baseUrl() + "app/download");
            return CaikuBackend.ok(data);
        });
        backend.route("app/download", r -> st.apk);
        backend.route("app/resource", r -> st.resourceZip);
        backend.route("fcsLogin/mobileHotUpdByAndroid", r -> {
            // the feedback (phoneCode) is noted; a check is offered the published patch when newer than the app's
            if (r.param("phoneCode") != null) {
                st.patchFeedback.add(r.param("phoneCode") + "|" + nz(r.param("updateVersion")));
                return CaikuBackend.ok(null);
            }
            if (st.patch == null || st.patchVersion <= Integer.parseInt(nz(r.param("updateVersion")).isEmpty() ? "0" : r.param("updateVersion"))) {
                return CaikuBackend.error("0", "无补丁更新");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("updateVersion", st.patchVersion);
            data.put("downloadUrl", backend.baseUrl() + "app/patch");
            return CaikuBackend.ok(data);
        });
        backend.route("app/patch", r -> st.patch);
        backend.userRoute("common/appUploadImg", (r, user) -> {
            if (r.files.isEmpty()) {
                return CaikuBackend.error("0", "没有上传的图片");
            }
            StringBuilder ids = new StringBuilder();
            for (byte[] file : r.files) {
                String id = "IMG" + st.ids.incrementAndGet();
                st.images.put(id, file);
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            return CaikuBackend.ok(ids.toString());
        });
        backend.route("common/downloadImg", r -> {
            String id = nz(r.param("imgId"));
            int q = id.indexOf('?');
            byte[] image = st.images.get(q < 0 ? id : id.substring(0, q));
            return image == null ? null : image;
        });
        backend.route("fcsLogin/saveAppErrorLog", r -> {
            Map<String, String> log = new LinkedHashMap<String, String>();
            for (String key : new String[]{"appVersionName", "resourceVersionCode", "deviceInfo", "errorLogStr"}) {
                log.put(key, nz(r.param(key)));
            }
            if (log.get("errorLogStr").isEmpty()) {
                return CaikuBackend.error("0", "日志为空");
            }
            st.crashLogs.add(log);
            return CaikuBackend.ok(null);
        });
        backend.userRoute("travel/GoToWLT/goToWLT", (r, user) -> {
            String type = nz(r.param("type"));
            if (type.isEmpty()) {
                return CaikuBackend.error("0", "类型错误");
            }
            return CaikuBackend.ok(backend.baseUrl() + "wlt/" + type + "?user=" + user.phone + "&home=" + nz(r.param("appHomeUrl")));
        });
        // passengerTicket: raw Gson answers (no 1001 check in the app)
        backend.route("passengerTicket/caiKuTokenChangeAccessToken", r -> {
            CaikuBackend.User user = userByToken(backend, r.param("token"));
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            if (user == null || !st.umids.get(user.phone).equals(r.param("mid"))) {
                body.put("code", "2001");
                body.put("msg", "用户信息不匹配");
                return body;
            }
            String customerId = st.walletAccounts.get(r.param("mid"));
            if (customerId == null) {
                body.put("code", "010105");
                body.put("msg", "未绑定易乾宝账户");
                return body;
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("accessToken", "AT-" + customerId + "-" + user.token);
            data.put("rCode", "1000");
            data.put("rMemo", "成功");
            data.put("tno", "T" + st.ids.incrementAndGet());
            body.put("code", "1");
            body.put("msg", "成功");
            body.put("data", data);
            return body;
        });
        backend.route("passengerTicket/getFcsCapsAccountMapInfo", r -> {
            String umid = nz(r.param("umid"));
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            String customerId = st.walletAccounts.get(umid);
            if (customerId == null) {
                body.put("code", "0");
                body.put("msg", "未绑定易乾宝账户");
                return body;
            }
            CaikuBackend.User user = null;
            for (Map.Entry<String, String> e : st.umids.entrySet()) {
                if (e.getValue().equals(umid)) {
                    user = backend.users.get(e.getKey());
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("customerId", customerId);
            data.put("userName", user == null ? "" : user.userName);
            data.put("identityType", "01");
            data.put("eid", user == null ? "" : user.entId);
            body.put("code", "1");
            body.put("msg", "成功");
            body.put("respCode", "0");
            body.put("data", data);
            return body;
        });
    }

    private static void seed(CaikuBackend backend, State st) {
        st.enterprises.put("E001", new String[]{"平安科技", "平安科技(深圳)有限公司"});
        st.enterprises.put("E002", new String[]{"平安银行", "平安银行股份有限公司"});
        addUser(backend, st, "13800000001", "caiku2026", "张三", "E001");
        addUser(backend, st, "13800000002", "caiku2026", "李四", "E001", "E002");
        addUser(backend, st, "13800000003", "caiku2026", "王五", "E002");
        st.enabledKY.add("13800000003");
    }

    private static void addUser(CaikuBackend backend, State st, String phone, String password, String name, String... entIds) {
        CaikuBackend.User user = new CaikuBackend.User(phone, password, name);
        for (String entId : entIds) {
            user.enterprises.put(entId, st.enterprises.get(entId)[0]);
        }
        user.entId = entIds[0];
        backend.users.put(phone, user);
        st.umids.put(phone, "UM" + phone);
    }

    private static List<Map<String, String>> enterpriseList(State st, CaikuBackend.User user) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String entId : user.enterprises.keySet()) {
            Map<String, String> e = new LinkedHashMap<String, String>();
            e.put("entId", entId);
            e.put("entName", st.enterprises.get(entId)[0]);
            e.put("entFullName", st.enterprises.get(entId)[1]);
            list.add(e);
        }
        return list;
    }

    private static Map<String, Object> loginData(CaikuBackend backend, State st, CaikuBackend.User user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("token", user.token);
        info.put("phone", user.phone);
        info.put("userName", user.userName);
        info.put("entId", user.entId);
        info.put("entName", st.enterprises.get(user.entId)[0]);
        info.put("userOrgName", st.enterprises.get(user.entId)[1]);
        info.put("umid", st.umids.get(user.phone));
        info.put("entList", com.alibaba.fastjson.JSON.toJSONString(enterpriseList(st, user)));
        info.put("enabledKY", st.enabledKY.contains(user.phone));
        info.put("firstLogin", st.firstLogin.contains(user.phone));
        info.put("manager", user.phone.endsWith("3"));
        info.put("userSex", "01");
        Map<String, String> dept = new LinkedHashMap<String, String>();
        dept.put("deptId", user.entId + "-D01");
        dept.put("deptName", "财务部");
        dept.put("branchName", st.enterprises.get(user.entId)[0]);
        dept.put("positionName", "职员");
        info.put("deptInfos", Collections.singletonList(dept));
        Map<String, Object> resource = new LinkedHashMap<String, Object>();
        resource.put("versionCode", String.valueOf(st.resourceVersion));
        resource.put("downloadUrl", backend.baseUrl() + "app/resource");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userInfo", info);
        data.put("resource", resource);
        return data;
    }

    private static CaikuBackend.User userByToken(CaikuBackend backend, String token) {
        for (CaikuBackend.User u : backend.users.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
