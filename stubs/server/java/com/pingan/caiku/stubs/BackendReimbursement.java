package com.pingan.caiku.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Caiku backend stand-in: the routes and state of the app's "Reimbursement" area (see CaikuBackend): the home
 * dashboard (task counters, notice, recent trips, advert), the message list (paging, delete), reimbursements (list by
 * type, search, recall, delete, detail, server drafts, the two-step submit with its approval chains), reimbursement
 * types, the booked flight/hotel orders offered in Step 2 (beside the user's own consumption records, which BackendMy
 * keeps) and the apply forms that a reimbursement can be related to.
 * State is per backend instance and enterprise; each user of an enterprise is seeded on first use.
 */
final class BackendReimbursement {
    private BackendReimbursement() {
    }

    static final String INCOMPLETE = "INCOMPLETE";
    static final String APPROVING = "APPROVING";
    static final String APPROVED = "APPROVED";
    static final String REJECT = "REJECT";
    static final String RECALL = "RECALL";
    static final String PAY_SUCCESS = "PAY_SUCCESS";
    static final String PAY_FAILD = "PAY_FAILD";
    static final String DELETE = "DELETE";
    /** Reimbursements above this amount may also take the director's approval chain. */
    static final BigDecimal DIRECTOR_LIMIT = new BigDecimal("5000");

    /** A reimbursement (server draft or submitted). */
    static final class Expense {
        String expenseNo;
        String expenseNoStr;
        String owner;
        String status;
        String flowType;
        String flowTypeDesc;
        String expenseCategoryId;
        String payeeNo;
        String payeeName;
        String deptId;
        String deptName;
        String expenseContent;
        String dateSubmit;
        String costCenterId;
        /** JSON text [{orderId, sourceId, sourceFeeInfos}] as the app sends it */
        String recordIds = "[]";
        String applicationNos = "";
        String loanIds = "";
        String fileIds = "";
        String tapproveFlowDefineId;
        String idTapproveInfo;
        String submitCanal;
        BigDecimal spendAmount = BigDecimal.ZERO;
        BigDecimal loanAmount = BigDecimal.ZERO;
        BigDecimal expenseAmount = BigDecimal.ZERO;
        BigDecimal fillInAmount = BigDecimal.ZERO;

        Set<String> orderIds() {
            Set<String> ids = new LinkedHashSet<String>();
            try {
                JSONArray array = JSON.parseArray(recordIds);
                for (int i = 0; array != null && i < array.size(); i++) {
                    ids.add(array.getJSONObject(i).getString("orderId"));
                }
            } catch (Exception ignored) {
                // not a list: no records
            }
            return ids;
        }

        boolean editable() {
            return INCOMPLETE.equals(status) || RECALL.equals(status) || REJECT.equals(status);
        }
    }

    /** One user's data in one enterprise. */
    static final class UserData {
        final List<JSONObject> messages = new ArrayList<JSONObject>();
        /** booked flight (SOURCEID 1) and hotel (SOURCEID 2) orders, with their trip details */
        final List<JSONObject> orders = new ArrayList<JSONObject>();
        /** approved apply forms {APPLICATION_NO, APPLICATION_SHORT_NO, APPLICATION_CONTENT, APPLICATION_SUBJECT, DATE_SUBMIT, flowType} */
        final List<JSONObject> applyForms = new ArrayList<JSONObject>();
    }

    /** One enterprise. */
    static final class Ent {
        final String entId;
        final String entName;
        /** reimbursement types {flowType, typeName, expenseCategoryId, expenseCategoryType, configValue} */
        final List<JSONObject> types = new ArrayList<JSONObject>();
        final JSONObject notice = new JSONObject(true);
        /** newest first */
        final List<Expense> expenses = new ArrayList<Expense>();
        final Map<String, UserData> users = new LinkedHashMap<String, UserData>();

        Ent(String entId, String entName) {
            this.entId = entId;
            this.entName = entName;
            types.add(newType("FT001", "差旅报销", "20", "TRAVEL", "01"));
            types.add(newType("FT002", "日常报销", "30", "DAILY", "02"));
            types.add(newType("FT003", "会议报销", "40", "MEETING", "01"));
            notice.put("pageTitle", entName + "关于差旅报销标准调整的通知");
            notice.put("pageContent", "自本月起，一线城市住宿标准调整为每晚600元，请各位同事在发起报销时关联出差申请单。");
            notice.put("createdDate", day(-3) + " 09:30");
        }

        JSONObject type(String flowType) {
            for (JSONObject t : types) {
                if (t.getString("flowType").equals(flowType)) {
                    return t;
                }
            }
            return null;
        }

        Expense expense(String expenseNo) {
            for (Expense e : expenses) {
                if (e.expenseNo.equals(expenseNo) && !DELETE.equals(e.status)) {
                    return e;
                }
            }
            return null;
        }
    }

    private static JSONObject newType(String flowType, String name, String categoryId, String categoryType, String configValue) {
        JSONObject t = new JSONObject(true);
        t.put("flowType", flowType);
        t.put("typeName", name);
        t.put("expenseCategoryId", categoryId);
        t.put("expenseCategoryType", categoryType);
        t.put("configValue", configValue);
        return t;
    }

    /** Per-backend state: enterprises by id, plus a sequence for new numbers. */
    static final class State {
        final Map<String, Ent> ents = new LinkedHashMap<String, Ent>();
        int sequence = 100;
    }

    private static final Map<CaikuBackend, State> STATES = new WeakHashMap<CaikuBackend, State>();

    static synchronized State state(CaikuBackend backend) {
        State s = STATES.get(backend);
        if (s == null) {
            s = new State();
            STATES.put(backend, s);
        }
        return s;
    }

    static Ent ent(State s, CaikuBackend.User user) {
        String entId = user.entId == null ? "" : user.entId;
        Ent ent = s.ents.get(entId);
        if (ent == null) {
            String name = user.enterprises.get(entId);
            ent = new Ent(entId, name == null ? "财酷" : name);
            s.ents.put(entId, ent);
        }
        return ent;
    }

    /** The user's data in the current enterprise, seeded on first use. */
    static UserData userData(CaikuBackend backend, State s, CaikuBackend.User user) {
        Ent ent = ent(s, user);
        UserData data = ent.users.get(user.phone);
        if (data == null) {
            data = new UserData();
            ent.users.put(user.phone, data);
            seed(backend, s, ent, user, data);
        }
        return data;
    }

    /** The user's approved apply forms (other areas, e.g. the H5 pages, may read or add to them). */
    static List<JSONObject> applyForms(CaikuBackend backend, CaikuBackend.User user) {
        State s = state(backend);
        synchronized (s) {
            return userData(backend, s, user).applyForms;
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String weekday(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String next(State s, String prefix) {
        return prefix + (++s.sequence);
    }

    private static JSONObject fee(String id, String feeType, String operateType, String date, String fee, String desc) {
        JSONObject f = new JSONObject(true);
        f.put("sourceFeeId", id);
        f.put("feeType", feeType);
        f.put("operateType", operateType);
        f.put("sourceDateStr", date);
        f.put("fee", fee);
        f.put("remarks", "");
        f.put("feeTypeDesc", desc);
        f.put("expenseFlag", "0");
        return f;
    }

    private static JSONObject ticket(State s, CaikuBackend.User user, int offset, String from, String to, String flight,
                                     String amount, List<JSONObject> fees) {
        JSONObject o = new JSONObject(true);
        String id = next(s, "T");
        o.put("ORDERID", id);
        o.put("SOURCEID", 1);
        o.put("ORDERTYPE", "T");
        o.put("SOURCENAME", "机票");
        o.put("AMOUNT", amount);
        o.put("ADDRESS", from + "-" + to);
        o.put("TICKETAIRINFO", from + "-" + to);
        o.put("TICKETDATE", day(offset));
        o.put("DATEDESC", day(offset) + " 08:00");
        o.put("CREATEDATE", day(Math.min(offset, 0) - 7));
        o.put("FIGHTNAME", flight);
        o.put("USERNAME", user.userName);
        o.put("EXPENSECATEGORYTYPENAME", "交通费");
        o.put("EXPENSETYPE", "机票");
        o.put("sourceFeeInfos", fees);
        // trip details for the home dashboard
        o.put("airWays", flight.startsWith("MU") ? "东方航空" : "南方航空");
        o.put("airLine", flight);
        o.put("depDate", day(offset));
        o.put("depWeekday", weekday(offset));
        o.put("depTime", "08:00");
        o.put("depAirPortName", from + "机场");
        o.put("depAirFloor", "T2");
        o.put("arrDate", day(offset));
        o.put("arrWeekday", weekday(offset));
        o.put("arrTime", "10:20");
        o.put("arrAirPortName", to + "机场");
        o.put("arrAirFloor", "T3");
        o.put("ticketPrice", amount);
        o.put("tiId", id);
        o.put("offset", offset);
        return o;
    }

    private static JSONObject hotel(State s, CaikuBackend.User user, int offset, String name, String amount) {
        JSONObject o = new JSONObject(true);
        String id = next(s, "H");
        o.put("ORDERID", id);
        o.put("SOURCEID", 2);
        o.put("ORDERTYPE", "H");
        o.put("SOURCENAME", "酒店");
        o.put("AMOUNT", amount);
        o.put("ADDRESS", name);
        o.put("TICKETDATE", day(offset));
        o.put("DATEDESC", day(offset) + " 至 " + day(offset + 2));
        o.put("CREATEDATE", day(Math.min(offset, 0) - 7));
        o.put("USERNAME", user.userName);
        o.put("EXPENSECATEGORYTYPENAME", "住宿费");
        o.put("EXPENSETYPE", "酒店");
        o.put("hotelName", name);
        o.put("preInTime", day(offset));
        o.put("preInWeekday", weekday(offset));
        o.put("preLeaveTime", day(offset + 2));
        o.put("preLeaveWeekday", weekday(offset + 2));
        o.put("preCash", amount);
        o.put("hId", id);
        o.put("offset", offset);
        return o;
    }

    private static void seed(CaikuBackend backend, State s, Ent ent, CaikuBackend.User user, UserData data) {
        // booked trips: upcoming ones (home dashboard) and past ones to reimburse, one refunded and one endorsed
        List<JSONObject> refund = new ArrayList<JSONObject>();
        refund.add(fee(next(s, "F"), "1", "0", day(-9), "260.00", "退票"));
        List<JSONObject> endorse = new ArrayList<JSONObject>();
        endorse.add(fee(next(s, "F"), "0", "1", day(-6), "150.00", "改签"));
        data.orders.add(ticket(s, user, 5, "上海", "北京", "MU5101", "1280.00", new ArrayList<JSONObject>()));
        data.orders.add(hotel(s, user, 5, "北京国贸大酒店", "1160.00"));
        data.orders.add(ticket(s, user, -12, "北京", "上海", "CZ3908", "980.00", new ArrayList<JSONObject>()));
        data.orders.add(ticket(s, user, -10, "上海", "深圳", "MU5331", "1130.00", refund));
        data.orders.add(ticket(s, user, -7, "深圳", "上海", "CZ3551", "890.00", endorse));
        data.orders.add(hotel(s, user, -12, "上海外滩酒店", "860.00"));
        data.orders.add(hotel(s, user, -7, "深圳湾假日酒店", "720.00"));

        String[][] forms = {{"FT001", "北京客户拜访出差申请", "拜访北京客户，商谈年度合作"}, {"FT001", "深圳项目实施出差申请", "深圳项目上线实施支持"},
                {"FT003", "年度供应商大会申请", "组织召开年度供应商大会"}};
        for (int i = 0; i < forms.length; i++) {
            JSONObject f = new JSONObject(true);
            String no = next(s, "SQ2017");
            f.put("APPLICATION_NO", no);
            f.put("APPLICATION_SHORT_NO", no.substring(no.length() - 4));
            f.put("APPLICATION_SUBJECT", forms[i][1]);
            f.put("APPLICATION_CONTENT", forms[i][2]);
            f.put("DATE_SUBMIT", day(-20 + i));
            f.put("flowType", forms[i][0]);
            data.applyForms.add(f);
        }

        // earlier reimbursements, each with its own past order, in every status (12: more than one page)
        String[] statuses = {PAY_SUCCESS, PAY_SUCCESS, APPROVED, PAY_FAILD, REJECT, APPROVING, PAY_SUCCESS, RECALL,
                APPROVING, INCOMPLETE, PAY_SUCCESS, INCOMPLETE};
        String[] reasons = {"北京出差交通住宿", "广州客户拜访", "季度部门团建", "上海培训差旅", "杭州展会住宿", "南京项目调研",
                "办公用品采购", "成都客户拜访", "深圳项目实施", "天津会议差旅", "年会场地", "武汉出差"};
        for (int i = 0; i < statuses.length; i++) {
            JSONObject order = i % 2 == 0
                    ? ticket(s, user, -60 + i * 4, "上海", "北京", "MU51" + (10 + i), String.valueOf(600 + i * 50) + ".00", new ArrayList<JSONObject>())
                    : hotel(s, user, -60 + i * 4, "商务酒店" + i, String.valueOf(400 + i * 30) + ".00");
            data.orders.add(order);
            Expense e = new Expense();
            e.expenseNo = next(s, "EXP");
            e.expenseNoStr = "BX" + day(-60 + i * 4).replace("-", "") + e.expenseNo.substring(3);
            e.owner = user.phone;
            e.status = statuses[i];
            JSONObject t = ent.types.get(i % 3 == 1 ? 1 : 0);
            e.flowType = t.getString("flowType");
            e.flowTypeDesc = t.getString("typeName");
            e.expenseCategoryId = t.getString("expenseCategoryId");
            e.payeeNo = BackendKit.staffNo(backend, user);
            e.payeeName = user.userName;
            e.expenseContent = reasons[i];
            e.dateSubmit = day(-58 + i * 4);
            JSONArray records = new JSONArray();
            JSONObject rec = new JSONObject(true);
            rec.put("orderId", order.getString("ORDERID"));
            rec.put("sourceId", order.getIntValue("SOURCEID"));
            records.add(rec);
            e.recordIds = records.toJSONString();
            e.spendAmount = new BigDecimal(order.getString("AMOUNT"));
            e.expenseAmount = e.spendAmount;
            if (!INCOMPLETE.equals(e.status)) {
                e.idTapproveInfo = next(s, "AP");
                e.tapproveFlowDefineId = chains(e.flowType, e.expenseAmount).get(0).getString("TAPPROVEFLOWDEFINEID");
                e.submitCanal = "APP";
            }
            ent.expenses.add(0, e);
        }

        // messages (13: more than one page of 10)
        String[][] messages = {{"06", "报销单已提交", "您的报销单已提交，等待审批"}, {"11", "报销审批通过", "您的报销单已审批通过"},
                {"04", "申请待审批", "您有一张出差申请单待审批"}, {"16", "系统公告", "系统将于周六凌晨进行升级维护"},
                {"13", "报销单被驳回", "您的报销单被驳回，请修改后重新提交"}, {"14", "申请审批通过", "您的出差申请已审批通过"},
                {"15", "关注单据更新", "您关注的单据有新的审批进展"}, {"06", "报销单已支付", "您的报销款已支付，请注意查收"},
                {"20", "收款确认", "您有一笔收款待确认"}, {"11", "报销审批通过", "您的报销单已审批通过"},
                {"check", "对账提醒", "本月对账单已生成"}, {"04", "申请待审批", "您有一张会议申请单待审批"},
                {"06", "报销单已支付", "您的报销款已支付，请注意查收"}};
        for (int i = 0; i < messages.length; i++) {
            Expense e = ent.expenses.get(i % ent.expenses.size());
            message(s, data, messages[i][0], messages[i][1], messages[i][2] + "（" + e.expenseNoStr + "）", e.expenseNo,
                    day(-messages.length + i), i < 10);
        }
    }

    private static void message(State s, UserData data, String pageType, String title, String content, String orderId,
                                String date, boolean read) {
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(++s.sequence));
        m.put("pageType", pageType);
        m.put("fcsOrderId", orderId);
        m.put("updatedDate", date);
        m.put("pageTitle", title);
        m.put("pageContent", content);
        m.put("useObject", read ? "1" : "");
        data.messages.add(0, m);
    }

    /** The approval chains a reimbursement of this type and amount may take. */
    static List<JSONObject> chains(String flowType, BigDecimal amount) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        String base = "FT002".equals(flowType) ? "日常" : "FT003".equals(flowType) ? "会议" : "差旅";
        list.add(chain("AF" + flowType.substring(2) + "1", base + "报销审批流", "部门经理 → 财务审核"));
        if (amount != null && amount.compareTo(DIRECTOR_LIMIT) > 0) {
            list.add(chain("AF" + flowType.substring(2) + "2", base + "大额报销审批流", "部门经理 → 总监 → 财务审核"));
        }
        return list;
    }

    private static JSONObject chain(String id, String desc, String approvers) {
        JSONObject c = new JSONObject(true);
        c.put("TAPPROVEFLOWDEFINEID", id);
        c.put("FLOWDESC", desc);
        c.put("APPROVERS", approvers);
        return c;
    }

    /** A route whose answer needs a logged-in user: "1001" otherwise. */
    private interface ReimRoute {
        Object handle(CaikuBackend.Request request, CaikuBackend.User user, Ent ent, UserData data, State state) throws Exception;
    }

    private static void route(final CaikuBackend backend, String path, final ReimRoute route) {
        backend.userRoute(path, (request, user) -> {
            State s = state(backend);
            synchronized (s) {
                UserData data = userData(backend, s, user);
                return route.handle(request, user, ent(s, user), data, s);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intParam(CaikuBackend.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static BigDecimal money(String s) {
        try {
            return isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String plain(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The Step-2 orders of the user: booked trips (flight 1, hotel 2) and own consumption records (4). */
    private static List<JSONObject> allOrders(CaikuBackend backend, CaikuBackend.User user, UserData data) {
        List<JSONObject> list = new ArrayList<JSONObject>(data.orders);
        List<JSONObject> records;
        synchronized (BackendMy.state(backend)) {
            records = new ArrayList<JSONObject>(BackendMy.my(backend, user).records);
        }
        for (JSONObject r : records) {
            JSONObject o = new JSONObject(true);
            o.put("ORDERID", r.getString("recordId"));
            o.put("SOURCEID", 4);
            o.put("ORDERTYPE", "C");
            o.put("SOURCENAME", r.getString("categoryInfoName") == null ? "其他" : r.getString("categoryInfoName"));
            o.put("AMOUNT", r.getString("amount"));
            o.put("ADDRESS", r.getString("address"));
            o.put("AREA", r.getString("address"));
            o.put("TICKETDATE", r.getString("consumerDateStr"));
            o.put("DATEDESC", r.getString("consumerDateStr"));
            o.put("CREATEDATE", r.getString("consumerDateStr"));
            o.put("USERNAME", user.userName);
            o.put("EXPENSECATEGORYTYPENAME", r.getString("expenseCategoryTypeName"));
            o.put("EXPENSETYPE", r.getString("categoryInfoName"));
            list.add(o);
        }
        return list;
    }

    private static JSONObject findOrder(List<JSONObject> orders, String id) {
        for (JSONObject o : orders) {
            if (o.getString("ORDERID").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Order ids taken by the user's other live reimbursements. */
    private static Set<String> usedOrders(Ent ent, CaikuBackend.User user, String exceptExpenseNo) {
        Set<String> used = new LinkedHashSet<String>();
        for (Expense e : ent.expenses) {
            if (e.owner.equals(user.phone) && !DELETE.equals(e.status) && !e.expenseNo.equals(exceptExpenseNo)) {
                used.addAll(e.orderIds());
            }
        }
        return used;
    }

    private static JSONObject listItem(Ent ent, Expense e) {
        JSONObject o = new JSONObject(true);
        o.put("expenseTravelId", e.expenseNo);
        o.put("expenseNo", e.expenseNo);
        o.put("expenseSubject", e.flowTypeDesc);
        o.put("expenseContent", e.expenseContent);
        o.put("expenseStatus", e.status);
        o.put("payeeNo", e.payeeNo);
        o.put("payeeName", e.payeeName);
        o.put("payeeAccount", "");
        o.put("idTapproveInfo", e.idTapproveInfo == null ? "" : e.idTapproveInfo);
        o.put("flowType", e.flowType);
        o.put("flowTypeDesc", e.flowTypeDesc);
        o.put("dateSubmit", e.dateSubmit);
        o.put("deptId", e.deptId);
        o.put("deptName", e.deptName);
        o.put("spendAmount", plain(e.spendAmount));
        o.put("expenseAmount", plain(e.expenseAmount));
        o.put("recordIds", e.recordIds);
        o.put("submitCanal", e.submitCanal);
        o.put("entId", ent.entId);
        o.put("tapproveFlowDefineId", e.tapproveFlowDefineId);
        o.put("applicationNos", e.applicationNos);
        o.put("expenseNoStr", e.expenseNoStr);
        return o;
    }

    private static boolean matchesType(String type, String status) {
        if ("INCOMPLETE".equals(type)) {
            return INCOMPLETE.equals(status) || RECALL.equals(status) || REJECT.equals(status);
        }
        if ("PAY_SUCCESS".equals(type)) {
            return PAY_SUCCESS.equals(status);
        }
        return true;
    }

    /** Checks a save/submit request and writes it into {@code e}; null when fine, else the refusal. */
    private static Map<String, Object> fill(CaikuBackend backend, CaikuBackend.Request r, CaikuBackend.User user, Ent ent,
                                            UserData data, Expense e, boolean submit) {
        JSONObject type = ent.type(r.param("flowType"));
        if (type == null) {
            return CaikuBackend.error("0", "请选择报销类型");
        }
        if (submit && isEmpty(r.param("payeeNo"))) {
            return CaikuBackend.error("0", "请选择收款人");
        }
        if (submit && isEmpty(r.param("deptId"))) {
            return CaikuBackend.error("0", "请选择部门");
        }
        if (submit && isEmpty(r.param("expenseContent"))) {
            return CaikuBackend.error("0", "请填写报销事由");
        }
        BigDecimal spend = money(r.param("spendAmount"));
        BigDecimal loan = money(r.param("loanAmount"));
        BigDecimal expense = money(r.param("expenseAmount"));
        BigDecimal fillIn = money(r.param("fillInAmount"));
        if (spend == null || loan == null || expense == null || fillIn == null) {
            return CaikuBackend.error("0", "金额格式不正确");
        }
        JSONArray records;
        try {
            records = isEmpty(r.param("recordIds")) ? new JSONArray() : JSON.parseArray(r.param("recordIds"));
        } catch (Exception ex) {
            return CaikuBackend.error("0", "消费记录格式不正确");
        }
        if (submit && records.isEmpty()) {
            return CaikuBackend.error("0", "请选择消费记录");
        }
        // the amount must be what the chosen records come to: a refunded ticket counts its refund fee instead of
        // its price, an endorse fee may be added when the user chose it
        List<JSONObject> orders = allOrders(backend, user, data);
        Set<String> used = usedOrders(ent, user, e.expenseNo);
        BigDecimal base = BigDecimal.ZERO;
        BigDecimal extra = BigDecimal.ZERO;
        for (int i = 0; i < records.size(); i++) {
            String orderId = records.getJSONObject(i).getString("orderId");
            JSONObject order = findOrder(orders, orderId);
            if (order == null) {
                return CaikuBackend.error("0", "消费记录不存在: " + orderId);
            }
            if (used.contains(orderId)) {
                return CaikuBackend.error("0", "消费记录已被其他报销单使用: " + orderId);
            }
            if ("FT002".equals(type.getString("flowType")) && order.getIntValue("SOURCEID") != 4) {
                return CaikuBackend.error("0", "日常报销不能报销机票和酒店订单");
            }
            BigDecimal amount = new BigDecimal(order.getString("AMOUNT"));
            JSONArray fees = order.getJSONArray("sourceFeeInfos");
            for (int j = 0; fees != null && j < fees.size(); j++) {
                JSONObject f = fees.getJSONObject(j);
                if ("1".equals(f.getString("feeType"))) {
                    amount = new BigDecimal(f.getString("fee"));
                } else {
                    extra = extra.add(new BigDecimal(f.getString("fee")));
                }
            }
            base = base.add(amount);
        }
        if (spend.compareTo(base) < 0 || spend.compareTo(base.add(extra)) > 0) {
            return CaikuBackend.error("0", "报销金额" + plain(spend) + "与消费记录金额" + plain(base) + "不符");
        }
        if (loan.signum() < 0 || loan.compareTo(spend) > 0) {
            return CaikuBackend.error("0", "冲借款金额不能大于报销金额");
        }
        e.flowType = type.getString("flowType");
        e.flowTypeDesc = type.getString("typeName");
        e.expenseCategoryId = type.getString("expenseCategoryId");
        e.payeeNo = r.param("payeeNo");
        e.payeeName = r.param("payeeName");
        e.deptId = r.param("deptId");
        e.deptName = r.param("deptName");
        e.expenseContent = r.param("expenseContent");
        e.costCenterId = isEmpty(r.param("costCenterId")) ? null : r.param("costCenterId");
        e.recordIds = records.toJSONString();
        e.applicationNos = r.param("applicationNos") == null ? "" : r.param("applicationNos");
        e.loanIds = r.param("loanIds") == null ? "" : r.param("loanIds");
        e.fileIds = r.param("fileIds") == null ? "" : r.param("fileIds");
        e.spendAmount = spend;
        e.loanAmount = loan;
        e.expenseAmount = expense;
        e.fillInAmount = fillIn;
        return null;
    }

    /** The reimbursement a save/submit names (expenseNo), or a new one; a refusal when it can't be changed. */
    private static Object target(Ent ent, CaikuBackend.User user, String expenseNo, String refusalCode) {
        if (isEmpty(expenseNo)) {
            Expense e = new Expense();
            e.owner = user.phone;
            return e;
        }
        Expense e = ent.expense(expenseNo);
        if (e == null || !e.owner.equals(user.phone)) {
            return CaikuBackend.error(refusalCode, "报销单不存在");
        }
        if (!e.editable()) {
            return CaikuBackend.error(refusalCode, "该报销单已提交，不能修改");
        }
        return e;
    }

    private static void store(State s, Ent ent, Expense e) {
        if (e.expenseNo == null) {
            e.expenseNo = next(s, "EXP");
            e.expenseNoStr = "BX" + day(0).replace("-", "") + e.expenseNo.substring(3);
            ent.expenses.add(0, e);
        }
    }

    private static byte[] advertImage() throws Exception {
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, x < 32 ? 0x2D7FE0 : 0xF5A623);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void register(final CaikuBackend backend) {
        // ---- home dashboard ----
        route(backend, "appHome/queryHomeInfo", (r, u, ent, data, s) -> {
            JSONObject home = new JSONObject(true);
            JSONObject advert = new JSONObject(true);
            advert.put("title", backend.baseUrl() + "appHome/advert.png");
            home.put("advert", advert);
            int mine = 0;
            int toApprove = 0;
            for (Expense e : ent.expenses) {
                if (e.owner.equals(u.phone) && (e.editable() || APPROVING.equals(e.status))) {
                    mine++;
                }
                if (!e.owner.equals(u.phone) && APPROVING.equals(e.status)) {
                    toApprove++;
                }
            }
            JSONObject task = new JSONObject(true);
            task.put("applicationDtoCount", data.applyForms.size());
            task.put("approveDtoCount", toApprove);
            task.put("expenseDtoCount", mine);
            home.put("myTask", task);
            home.put("notice", ent.notice);
            // the soonest upcoming flight and hotel
            List<JSONObject> trips = new ArrayList<JSONObject>();
            for (String kind : new String[]{"T", "H"}) {
                JSONObject soonest = null;
                for (JSONObject o : data.orders) {
                    if (kind.equals(o.getString("ORDERTYPE")) && o.getIntValue("offset") >= 0
                            && (soonest == null || o.getIntValue("offset") < soonest.getIntValue("offset"))) {
                        soonest = o;
                    }
                }
                if (soonest != null) {
                    JSONObject trip = new JSONObject(true);
                    trip.put("type", kind);
                    for (String k : new String[]{"airWays", "airLine", "arrDate", "arrWeekday", "arrTime", "arrAirPortName",
                            "arrAirFloor", "depDate", "depWeekday", "depTime", "depAirPortName", "depAirFloor", "ticketPrice",
                            "tiId", "hotelName", "preInTime", "preInWeekday", "preLeaveTime", "preLeaveWeekday", "preCash", "hId"}) {
                        if (soonest.containsKey(k)) {
                            trip.put(k, soonest.get(k));
                        }
                    }
                    trips.add(trip);
                }
            }
            home.put("recentTrip", trips);
            return CaikuBackend.ok(home);
        });
        backend.route("appHome/advert.png", request -> advertImage());

        // ---- messages ----
        route(backend, "fcsRelease/queryReleaseList", (r, u, ent, data, s) -> {
            int page = Math.max(0, intParam(r, "page", 0));
            int size = Math.max(1, intParam(r, "pageSize", 10));
            long anchor = -1;
            try {
                anchor = Long.parseLong(r.param("id"));
            } catch (Exception ignored) {
                // no anchor: newest first
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject m : data.messages) {
                if (anchor <= 0 || Long.parseLong(m.getString("id")) <= anchor) {
                    list.add(m);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("count", list.size());
            int from = page * size;
            out.put("list", from >= list.size() ? new ArrayList<JSONObject>() : list.subList(from, Math.min(list.size(), from + size)));
            return CaikuBackend.ok(out);
        });
        route(backend, "fcsRelease/edtReleaseFlag", (r, u, ent, data, s) -> {
            String id = r.param("releaseId");
            for (JSONObject m : data.messages) {
                if (m.getString("id").equals(id)) {
                    if ("del".equals(r.param("type"))) {
                        data.messages.remove(m);
                    } else {
                        m.put("useObject", "1");
                    }
                    return CaikuBackend.ok(id);
                }
            }
            return CaikuBackend.error("0", "消息不存在");
        });

        // ---- reimbursement list, recall, delete ----
        route(backend, "consumer/getReimbursementListOrByName", (r, u, ent, data, s) -> {
            String type = r.param("type");
            String name = r.param("name");
            int page = Math.max(0, intParam(r, "page", 0));
            int size = Math.max(1, intParam(r, "pageSize", 10));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Expense e : ent.expenses) {
                if (!e.owner.equals(u.phone) || DELETE.equals(e.status) || !matchesType(type, e.status)) {
                    continue;
                }
                if (!isEmpty(name) && !(contains(e.expenseContent, name) || contains(e.flowTypeDesc, name)
                        || contains(e.expenseNoStr, name))) {
                    continue;
                }
                list.add(listItem(ent, e));
            }
            int from = page * size;
            return CaikuBackend.ok(from >= list.size() ? new ArrayList<JSONObject>() : list.subList(from, Math.min(list.size(), from + size)));
        });
        route(backend, "appExpense/reCallExpenseNo", (r, u, ent, data, s) -> {
            Expense e = ent.expense(r.param("expenseNo"));
            if (e == null || !e.owner.equals(u.phone)) {
                return CaikuBackend.error("0", "报销单不存在");
            }
            if (!APPROVING.equals(e.status)) {
                return CaikuBackend.error("0", "只有审批中的报销单可以撤回");
            }
            e.status = RECALL;
            message(s, data, "06", "报销单已撤回", "您的报销单已撤回（" + e.expenseNoStr + "）", e.expenseNo, day(0), false);
            return CaikuBackend.ok(e.expenseNo);
        });
        route(backend, "appExpense/reimbursementDelete", (r, u, ent, data, s) -> {
            Expense e = ent.expense(r.param("expenseNo"));
            if (e == null || !e.owner.equals(u.phone)) {
                return CaikuBackend.error("0", "报销单不存在");
            }
            if (!e.editable()) {
                return CaikuBackend.error("0", "该报销单不能删除");
            }
            e.status = DELETE;
            unlinkLoans(backend, u, e.expenseNo);
            return CaikuBackend.ok(e.expenseNo);
        });

        // ---- start / edit: detail, types, orders, related apply forms ----
        route(backend, "myApproveMobile/queryApproveDetail", (r, u, ent, data, s) -> {
            Expense e = ent.expense(r.param("numberNo"));
            if (e == null || !e.owner.equals(u.phone)) {
                return CaikuBackend.error("0", "报销单不存在");
            }
            JSONObject d = new JSONObject(true);
            Map<String, String> cc = e.costCenterId == null ? null : BackendKit.ent(backend, u).costCenters.get(e.costCenterId);
            d.put("costCenterId", e.costCenterId);
            d.put("costCenterNo", cc == null ? null : cc.get("costCenterNo"));
            d.put("costCenterName", cc == null ? null : cc.get("costCenterName"));
            d.put("payeeNo", e.payeeNo);
            d.put("payeeName", e.payeeName);
            d.put("deptId", e.deptId);
            d.put("deptName", e.deptName);
            d.put("expenseNo", e.expenseNo);
            d.put("expenseNoShort", e.expenseNoStr);
            d.put("expenseSubject", e.flowTypeDesc);
            d.put("remainUnLoanAmount", e.loanAmount);
            StringBuilder subjects = new StringBuilder();
            for (JSONObject f : data.applyForms) {
                if (("," + e.applicationNos + ",").contains("," + f.getString("APPLICATION_NO") + ",")) {
                    subjects.append(subjects.length() == 0 ? "" : ",").append(f.getString("APPLICATION_SUBJECT"));
                }
            }
            d.put("applicationSubjects", subjects.toString());
            d.put("expenseTravelId", e.expenseNo);
            d.put("expenseAmount", e.expenseAmount);
            d.put("expenseContent", e.expenseContent);
            d.put("paymentType", "EXPENSE");
            d.put("flowType", e.flowType);
            d.put("typeName", e.flowTypeDesc);
            d.put("expenseCategoryId", e.expenseCategoryId);
            d.put("applicationNos", e.applicationNos);
            d.put("loanIds", e.loanIds);
            d.put("recordIds", e.recordIds);
            d.put("fillInAmount", e.fillInAmount);
            List<JSONObject> files = new ArrayList<JSONObject>();
            for (String f : e.fileIds.split(",")) {
                if (!f.trim().isEmpty()) {
                    JSONObject file = new JSONObject(true);
                    file.put("FILEID", f.trim());
                    file.put("FILENAME", f.trim() + ".jpg");
                    files.add(file);
                }
            }
            d.put("expenseFilesList", files);
            return CaikuBackend.ok(d);
        });
        route(backend, "appConsumer/queryExpenseType", (r, u, ent, data, s) -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject t : ent.types) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"flowType", "typeName", "expenseCategoryId", "expenseCategoryType"}) {
                    o.put(k, t.get(k));
                }
                list.add(o);
                if ("1".equals(r.param("flg"))) {
                    break; // the default type only
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("expenseList", list);
            return CaikuBackend.ok(out);
        });
        route(backend, "appConsumer/getOrdersList", (r, u, ent, data, s) -> {
            if (ent.type(r.param("flowType")) == null) {
                return CaikuBackend.error("0", "请选择报销类型");
            }
            boolean daily = "FT002".equals(r.param("flowType"));
            String expenseNo = r.param("expenseNo") == null ? "" : r.param("expenseNo");
            Expense own = ent.expense(expenseNo);
            Set<String> mine = own == null ? new LinkedHashSet<String>() : own.orderIds();
            Set<String> used = usedOrders(ent, u, expenseNo);
            JSONObject out = new JSONObject(true);
            String[] lists = {"ticketOrderList", "hotelOrderList", "carOrderList", "consumerRecordsList"};
            for (String l : lists) {
                out.put(l, new ArrayList<JSONObject>());
            }
            for (JSONObject o : allOrders(backend, u, data)) {
                int source = o.getIntValue("SOURCEID");
                String id = o.getString("ORDERID");
                // upcoming trips can't be reimbursed yet; daily reimbursements take own records only
                if (used.contains(id) || o.getIntValue("offset") > 0 || (daily && source != 4)) {
                    continue;
                }
                JSONObject item = (JSONObject) o.clone();
                JSONArray fees = o.getJSONArray("sourceFeeInfos");
                if (fees != null) {
                    JSONArray copy = new JSONArray();
                    for (int i = 0; i < fees.size(); i++) {
                        JSONObject f = (JSONObject) fees.getJSONObject(i).clone();
                        f.put("expenseFlag", mine.contains(id) ? "1" : "0");
                        copy.add(f);
                    }
                    item.put("sourceFeeInfos", copy);
                }
                out.getJSONArray(lists[source - 1]).add(item);
            }
            return CaikuBackend.ok(out);
        });
        route(backend, "consumer/appQueryFcsConfig", (r, u, ent, data, s) -> {
            String code = r.param("configCode");
            JSONObject type = ent.type(code);
            String expenseNo = r.param("expenseNo") == null ? "" : r.param("expenseNo");
            Set<String> taken = new LinkedHashSet<String>();
            for (Expense e : ent.expenses) {
                if (e.owner.equals(u.phone) && !DELETE.equals(e.status) && !e.expenseNo.equals(expenseNo)) {
                    for (String no : e.applicationNos.split(",")) {
                        taken.add(no.trim());
                    }
                }
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject f : data.applyForms) {
                if (!taken.contains(f.getString("APPLICATION_NO")) && (type == null || code.equals(f.getString("flowType")))) {
                    JSONObject o = (JSONObject) f.clone();
                    o.remove("flowType");
                    list.add(o);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("configValue", type == null ? "01" : type.getString("configValue"));
            out.put("applyList", list);
            return CaikuBackend.ok(out);
        });

        // ---- submit (two steps) and server drafts ----
        route(backend, "consumer/appSubmitOne", (r, u, ent, data, s) -> {
            Object target = target(ent, u, r.param("expenseNo"), "0");
            if (!(target instanceof Expense)) {
                return target;
            }
            Expense probe = new Expense();
            probe.owner = u.phone;
            probe.expenseNo = ((Expense) target).expenseNo;
            Map<String, Object> refusal = fill(backend, r, u, ent, data, probe, true);
            if (refusal != null) {
                return refusal;
            }
            JSONObject out = new JSONObject(true);
            out.put("approveInfo", chains(probe.flowType, probe.expenseAmount));
            return CaikuBackend.ok(out);
        });
        route(backend, "consumer/appSubmitTwo", (r, u, ent, data, s) -> {
            Object target = target(ent, u, r.param("expenseNo"), "0");
            if (!(target instanceof Expense)) {
                return target;
            }
            Expense e = (Expense) target;
            Expense probe = new Expense();
            probe.owner = u.phone;
            probe.expenseNo = e.expenseNo;
            Map<String, Object> refusal = fill(backend, r, u, ent, data, probe, true);
            if (refusal != null) {
                return refusal;
            }
            boolean known = false;
            for (JSONObject c : chains(probe.flowType, probe.expenseAmount)) {
                known |= c.getString("TAPPROVEFLOWDEFINEID").equals(r.param("tapproveFlowDefineId"));
            }
            if (!known) {
                return CaikuBackend.error("0", "审批流不存在");
            }
            fill(backend, r, u, ent, data, e, true);
            e.status = APPROVING;
            e.submitCanal = isEmpty(r.param("submitCanal")) ? "APP" : r.param("submitCanal");
            e.tapproveFlowDefineId = r.param("tapproveFlowDefineId");
            e.idTapproveInfo = next(s, "AP");
            e.dateSubmit = day(0);
            store(s, ent, e);
            linkLoans(backend, u, e);
            BackendKit.useDept(backend, u, e.deptId);
            BackendKit.usePayee(backend, u, e.payeeNo);
            message(s, data, "06", "报销单已提交", "您的报销单已提交，等待审批（" + e.expenseNoStr + "）", e.expenseNo, day(0), false);
            return CaikuBackend.ok(e.expenseNo);
        });
        route(backend, "consumer/appSaveExpense", (r, u, ent, data, s) -> {
            Object target = target(ent, u, r.param("expenseNo"), "NO");
            if (!(target instanceof Expense)) {
                return target;
            }
            Expense e = (Expense) target;
            Expense probe = new Expense();
            probe.owner = u.phone;
            probe.expenseNo = e.expenseNo;
            Map<String, Object> refusal = fill(backend, r, u, ent, data, probe, false);
            if (refusal != null) {
                return refusal;
            }
            fill(backend, r, u, ent, data, e, false);
            if (e.status == null) {
                e.status = INCOMPLETE;
            }
            e.dateSubmit = day(0);
            store(s, ent, e);
            linkLoans(backend, u, e);
            return CaikuBackend.ok(e.expenseNo);
        });
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key.trim());
    }

    /** The loan bills a reimbursement offsets are linked to it (the loans are BackendMy's). */
    private static void linkLoans(CaikuBackend backend, CaikuBackend.User user, Expense e) {
        BackendMy.State my = BackendMy.state(backend);
        synchronized (my) {
            for (JSONObject loan : BackendMy.my(backend, user).loans) {
                boolean named = ("," + e.loanIds + ",").contains("," + loan.getString("loanNo") + ",");
                if (named) {
                    loan.put("expenseNo", e.expenseNo);
                } else if (e.expenseNo.equals(loan.getString("expenseNo"))) {
                    loan.remove("expenseNo");
                }
            }
        }
    }

    private static void unlinkLoans(CaikuBackend backend, CaikuBackend.User user, String expenseNo) {
        BackendMy.State my = BackendMy.state(backend);
        synchronized (my) {
            for (JSONObject loan : BackendMy.my(backend, user).loans) {
                if (expenseNo.equals(loan.getString("expenseNo"))) {
                    loan.remove("expenseNo");
                }
            }
        }
    }
}
