package com.pingan.caiku.stubs;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Caiku backend stand-in: the routes and state of the app's "My" area (see CaikuBackend): consumption records,
 * loans and approval flows, the magic-mirror reports (personal/company reimbursement, bank balances and their
 * detail), feedback, the user's own information and its changes, the password check and the bank list.
 * State is per backend instance, per user (company data per enterprise); each user is seeded on first use.
 */
public final class BackendMy {
    /** Amounts above this need the second (director) approval flow. */
    static final BigDecimal SMALL_LOAN_LIMIT = new BigDecimal("5000");

    /** Per-user state of the "My" area. */
    public static final class MyUser {
        public String userSex = "01";
        public String mailName;
        public String identityType = "01";
        public String identityNumber;
        public String accountName;
        public String userBank;
        public String userBankNo;
        public String bankCode;
        public String deptName = "财务部";
        public String positionName = "会计";
        public String rankName = "P3";
        public String superior = "王经理";
        public boolean remitAccess = true;
        public final List<JSONObject> records = new ArrayList<JSONObject>();
        public final List<JSONObject> loans = new ArrayList<JSONObject>();
        public final List<String> feedback = new ArrayList<String>();
    }

    /** Per-backend state. */
    static final class State {
        final Map<CaikuBackend.User, MyUser> users = new IdentityHashMap<CaikuBackend.User, MyUser>();
        /** entId → bank accounts {bankName, bankCode, payor, realAccount, balance} */
        final Map<String, List<JSONObject>> accounts = new LinkedHashMap<String, List<JSONObject>>();
        final List<JSONObject> banks = new ArrayList<JSONObject>();
        String bankMaxTime = "20170101000000";
        int sequence = 1000;
    }

    private static final Map<CaikuBackend, State> STATES = new WeakHashMap<CaikuBackend, State>();

    private BackendMy() {
    }

    static synchronized State state(CaikuBackend backend) {
        State s = STATES.get(backend);
        if (s == null) {
            s = new State();
            String[][] banks = {{"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"}, {"105", "中国建设银行"},
                    {"301", "交通银行"}, {"308", "招商银行"}, {"307", "平安银行"}, {"302", "中信银行"}};
            for (String[] b : banks) {
                JSONObject bank = new JSONObject(true);
                bank.put("bankCode", b[0]);
                bank.put("name", b[1]);
                s.banks.add(bank);
            }
            STATES.put(backend, s);
        }
        return s;
    }

    /** The "My" state of a user (seeded on first use); other areas may read it (e.g. records, loans). */
    public static synchronized MyUser my(CaikuBackend backend, CaikuBackend.User user) {
        State s = state(backend);
        MyUser my = s.users.get(user);
        if (my == null) {
            my = new MyUser();
            my.mailName = "user" + user.phone.substring(Math.max(0, user.phone.length() - 4)) + "@caiku.example";
            my.identityNumber = "11010119900101" + user.phone.substring(Math.max(0, user.phone.length() - 4));
            my.accountName = user.userName;
            my.userBank = "招商银行";
            my.bankCode = "308";
            my.userBankNo = "6225880" + user.phone;
            s.users.put(user, my);
            seed(s, my);
        }
        return my;
    }

    private static String id(State s, String prefix) {
        return prefix + (++s.sequence);
    }

    private static String day(int monthsAgo, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void seed(State s, MyUser my) {
        Object[][] records = {{"TICKET", "2001", "机票", "1200.00", 0}, {"HOTEL", "2002", "住宿费", "450.00", 0},
                {"CAR", "2003", "用车费", "86.50", 0}, {"CONSUME", "2004", "餐费", "120.00", 0},
                {"TICKET", "2001", "机票", "980.00", 1}, {"HOTEL", "2002", "住宿费", "600.00", 1}};
        for (Object[] r : records) {
            JSONObject rec = category((String) r[0], (String) r[1], (String) r[2]);
            rec.put("recordId", id(s, "R"));
            rec.put("amount", r[3]);
            rec.put("address", "上海");
            rec.put("addressEnd", "北京");
            rec.put("consumerDateStr", day((Integer) r[4], 3));
            rec.put("consumerDateEndStr", "");
            rec.put("remark", "出差");
            rec.put("fileIds", new ArrayList<String>());
            my.records.add(rec);
        }
        Object[][] loans = {{"待审批", "3000.00", "0", "差旅备用金", LOAN_ONGOING}, {"已拒绝", "8000.00", "0", "设备采购", LOAN_ONGOING},
                {"审批通过", "2000.00", "500.00", "会议费用", LOAN_VERIFYING}, {"已核销", "1000.00", "1000.00", "培训费", LOAN_FINISHED},
                {"草稿", "600.00", "0", "办公用品", LOAN_DRAFT}};
        for (Object[] l : loans) {
            JSONObject loan = new JSONObject(true);
            String no = id(s, "JK2017");
            loan.put("loanNo", no);
            loan.put("shortLoanNo", no.substring(no.length() - 4));
            loan.put("loanStatus", l[0]);
            loan.put("loanAmount", l[1]);
            loan.put("expenseAmount", l[2]);
            loan.put("loanReason", l[3]);
            loan.put("stage", l[4]);
            loan.put("dateCreated", day(0, 1) + " 10:00:00");
            loan.put("filesList", new ArrayList<String>());
            loan.put("status", "1");
            my.loans.add(loan);
        }
    }

    /** The fields of a cost category, as initConsumerRecord / getOtherDetail give them. */
    private static JSONObject category(String type, String id, String name) {
        JSONObject c = new JSONObject(true);
        c.put("sourceCode", type);
        c.put("categoryInfoId", id);
        c.put("categoryInfoName", name);
        c.put("categoryName", name);
        c.put("expenseCategoryType", type);
        c.put("expenseCategoryTypeName", "TICKET".equals(type) || "HOTEL".equals(type) ? "差旅费"
                : "CAR".equals(type) ? "交通费" : "日常费用");
        boolean travel = "TICKET".equals(type) || "CAR".equals(type);
        c.put("isExpenseMoney", "1");
        c.put("isExpenseType", "1");
        c.put("isExpenseDate", "1");
        c.put("isExpenseDateType", "HOTEL".equals(type) ? "2" : "1");
        c.put("isExpenseCity", "1");
        c.put("isExpenseCityShow", "CONSUME".equals(type) ? "0" : "1");
        c.put("isExpenseCityType", travel ? "2" : "1");
        return c;
    }

    static final String LOAN_ONGOING = "ongoing";
    static final String LOAN_VERIFYING = "verificating";
    static final String LOAN_FINISHED = "finish";
    static final String LOAN_DRAFT = "draft";

    private static List<JSONObject> bankAccounts(State s, CaikuBackend.User user) {
        String ent = user.entId == null ? "" : user.entId;
        List<JSONObject> list = s.accounts.get(ent);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            Object[][] seed = {{"308", "招商银行", "基本户", "6214830000001111", "523400.50"}, {"308", "招商银行", "一般户", "6214830000002222", "120000.00"},
                    {"102", "中国工商银行", "工资户", "6222020000003333", "350000.00"}, {"307", "平安银行", "费用户", "6230580000004444", "8800.00"}};
            for (Object[] a : seed) {
                JSONObject acc = new JSONObject(true);
                acc.put("bankCode", a[0]);
                acc.put("bankName", a[1]);
                acc.put("payor", (user.enterprises.isEmpty() ? "财酷" : user.enterprises.get(ent) == null ? "财酷" : user.enterprises.get(ent)) + a[2]);
                acc.put("realAccount", a[3]);
                acc.put("balance", new BigDecimal((String) a[4]));
                list.add(acc);
            }
            s.accounts.put(ent, list);
        }
        return list;
    }

    static void register(final CaikuBackend backend) {
        route(backend, "appRemitConfirm/queryRemitAccess", (r, u, my, s) ->
                my.remitAccess ? CaikuBackend.ok(null) : CaikuBackend.error("0", "您没有收款确认权限"));

        route(backend, "appConsumer/initConsumerRecord", (r, u, my, s) -> {
            // the category of the user's latest record, or the default one (餐费)
            JSONObject last = my.records.isEmpty() ? null : my.records.get(my.records.size() - 1);
            JSONObject c = last == null ? category("CONSUME", "2004", "餐费")
                    : category(last.getString("sourceCode"), last.getString("categoryInfoId"), last.getString("categoryInfoName"));
            JSONObject bean = new JSONObject(true);
            bean.put("expenseCategoryId", c.get("categoryInfoId"));
            bean.put("expenseCategoryName", c.get("categoryInfoName"));
            bean.put("parentId", c.getString("expenseCategoryType"));
            bean.put("parentName", c.getString("expenseCategoryTypeName"));
            for (String k : new String[]{"expenseCategoryType", "expenseCategoryTypeName", "isExpenseCity", "isExpenseCityType",
                    "isExpenseMoney", "isExpenseDateType", "isExpenseCityShow", "isExpenseDate", "isExpenseType"}) {
                bean.put(k, c.get(k));
            }
            return CaikuBackend.ok(bean);
        });

        route(backend, "appConsumer/getOtherDetail", (r, u, my, s) -> {
            JSONObject rec = find(my.records, "recordId", r.param("orderId"));
            if (rec == null) {
                return CaikuBackend.error("0", "消费记录不存在");
            }
            JSONObject dto = new JSONObject(true);
            dto.putAll(rec);
            dto.remove("fileIds");
            dto.put("invoiceInfo", new JSONObject());
            List<JSONObject> files = new ArrayList<JSONObject>();
            for (Object f : rec.getJSONArray("fileIds")) {
                JSONObject file = new JSONObject(true);
                file.put("FILEID", f);
                file.put("FILENAME", f + ".jpg");
                files.add(file);
            }
            JSONObject data = new JSONObject(true);
            data.put("recordDTO", dto);
            data.put("fileList", files);
            return CaikuBackend.ok(data);
        });

        route(backend, "appConsumer/saveRecord", (r, u, my, s) -> {
            JSONObject in = CaikuBackend.json(r.param("strData"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(in.getString("amount"));
            } catch (Exception e) {
                return CaikuBackend.error("0", "金额格式不正确");
            }
            if (amount.signum() <= 0) {
                return CaikuBackend.error("0", "金额必须大于0");
            }
            if (isEmpty(in.getString("categoryInfoId"))) {
                return CaikuBackend.error("0", "请选择消费类型");
            }
            String start = normalizeDate(r.param("createDates"));
            if (start == null) {
                return CaikuBackend.error("0", "请选择消费日期");
            }
            JSONObject rec = isEmpty(in.getString("recordId")) ? null : find(my.records, "recordId", in.getString("recordId"));
            if (!isEmpty(in.getString("recordId")) && rec == null) {
                return CaikuBackend.error("0", "消费记录不存在");
            }
            String type = isEmpty(in.getString("expenseCategoryType")) ? "CONSUME" : in.getString("expenseCategoryType");
            String name = isEmpty(in.getString("categoryInfoName")) ? type : in.getString("categoryInfoName");
            JSONObject c = category(type, in.getString("categoryInfoId"), name);
            if (rec == null) {
                rec = new JSONObject(true);
                rec.put("recordId", id(s, "R"));
                my.records.add(rec);
            }
            rec.putAll(c);
            rec.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            rec.put("address", in.getString("address") == null ? "" : in.getString("address"));
            rec.put("addressEnd", in.getString("addressEnd") == null ? "" : in.getString("addressEnd"));
            rec.put("consumerDateStr", start);
            String end = normalizeDate(r.param("endDates"));
            rec.put("consumerDateEndStr", end == null ? "" : end);
            rec.put("remark", in.getString("remark") == null ? "" : in.getString("remark"));
            List<String> files = new ArrayList<String>();
            for (String f : (in.getString("fileId") == null ? "" : in.getString("fileId")).split(",")) {
                if (!f.trim().isEmpty()) {
                    files.add(f.trim());
                }
            }
            rec.put("fileIds", files);
            return CaikuBackend.ok(rec.getString("recordId"));
        });

        route(backend, "appLoan/getLoanPage", (r, u, my, s) -> {
            String type = r.param("type");
            int page = intParam(r, "currentPage", 1);
            int size = intParam(r, "pageSize", 10);
            List<JSONObject> matching = new ArrayList<JSONObject>();
            for (JSONObject loan : my.loans) {
                if (loan.getString("stage").equals(type)) {
                    matching.add(loanView(u, loan));
                }
            }
            int from = Math.max(0, (page - 1) * size);
            JSONObject data = new JSONObject(true);
            data.put("loanCount", matching.size());
            data.put("loanList", from >= matching.size() ? new ArrayList<JSONObject>()
                    : matching.subList(from, Math.min(matching.size(), from + size)));
            return CaikuBackend.ok(data);
        });

        route(backend, "appLoan/recallLoanById", (r, u, my, s) -> {
            JSONObject loan = find(my.loans, "loanNo", r.param("loanNo"));
            if (loan == null) {
                return CaikuBackend.error("0", "借款单不存在");
            }
            if (!"待审批".equals(loan.getString("loanStatus"))) {
                return CaikuBackend.error("0", "借款单已进入审批，不能撤回");
            }
            loan.put("loanStatus", "已撤回");
            return CaikuBackend.ok(null);
        });

        route(backend, "appLoan/deleteLoanInfoById", (r, u, my, s) -> {
            JSONObject loan = find(my.loans, "loanNo", r.param("loanNo"));
            if (loan == null) {
                return CaikuBackend.error("0", "借款单不存在");
            }
            String status = loan.getString("loanStatus");
            if (!"草稿".equals(status) && !"已拒绝".equals(status) && !"已撤回".equals(status)) {
                return CaikuBackend.error("0", "该借款单不能删除");
            }
            my.loans.remove(loan);
            return CaikuBackend.ok(null);
        });

        route(backend, "appLoan/getLoanInfoById", (r, u, my, s) -> {
            JSONObject loan = find(my.loans, "loanNo", r.param("loanNo"));
            if (loan == null) {
                return CaikuBackend.error("0", "借款单不存在");
            }
            JSONObject info = loanView(u, loan);
            List<JSONObject> files = new ArrayList<JSONObject>();
            for (Object f : loan.getJSONArray("filesList")) {
                JSONObject file = new JSONObject(true);
                file.put("FILEID", f);
                file.put("FILENAME", f + ".jpg");
                files.add(file);
            }
            info.put("filesList", files);
            info.put("loanName", u.userName);
            JSONObject data = new JSONObject(true);
            data.put("loanInfo", info);
            data.put("approveList", new ArrayList<JSONObject>());
            return CaikuBackend.ok(data);
        });

        route(backend, "appLoan/saveLoanInfo", (r, u, my, s) -> saveLoan(s, r, u, my, false));
        route(backend, "appLoan/submitLoanInfo", (r, u, my, s) -> saveLoan(s, r, u, my, true));

        route(backend, "approve/appQueryTapproveFlowList", (r, u, my, s) -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("amount"));
            } catch (Exception e) {
                return CaikuBackend.error("0", "金额格式不正确");
            }
            return CaikuBackend.ok(chains(r.param("flowType"), amount));
        });

        route(backend, "fcsAccountBalance/getPersonalReimbursement", (r, u, my, s) -> CaikuBackend.ok(report(my.records)));

        route(backend, "fcsAccountBalance/getCorporatereimbursementAccount", (r, u, my, s) -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (CaikuBackend.User other : new ArrayList<CaikuBackend.User>(backend.users.values())) {
                if (eq(other.entId, u.entId)) {
                    all.addAll(my(backend, other).records);
                }
            }
            return CaikuBackend.ok(report(all));
        });

        route(backend, "fcsAccountBalance/getbankbalanceAccount", (r, u, my, s) -> {
            List<JSONObject> accounts = bankAccounts(s, u);
            Map<String, JSONObject> byBank = new LinkedHashMap<String, JSONObject>();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject a : accounts) {
                JSONObject bank = byBank.get(a.getString("bankCode"));
                if (bank == null) {
                    bank = new JSONObject(true);
                    bank.put("bankName", a.getString("bankName"));
                    bank.put("bankCode", a.getString("bankCode"));
                    bank.put("balance", BigDecimal.ZERO);
                    byBank.put(a.getString("bankCode"), bank);
                }
                bank.put("balance", bank.getBigDecimal("balance").add(a.getBigDecimal("balance")));
                total = total.add(a.getBigDecimal("balance"));
            }
            List<JSONObject> data = new ArrayList<JSONObject>();
            JSONObject head = new JSONObject(true);
            head.put("balance", total);
            data.add(head);
            for (JSONObject bank : byBank.values()) {
                bank.put("proportion", total.signum() == 0 ? BigDecimal.ZERO
                        : bank.getBigDecimal("balance").multiply(new BigDecimal(100)).divide(total, 2, RoundingMode.HALF_UP));
                data.add(bank);
            }
            return CaikuBackend.ok(data);
        });

        route(backend, "fcsAccountBalance/getbankbalanceAccountDetail", (r, u, my, s) -> {
            List<JSONObject> data = new ArrayList<JSONObject>();
            Map<String, List<JSONObject>> byBank = new LinkedHashMap<String, List<JSONObject>>();
            for (JSONObject a : bankAccounts(s, u)) {
                List<JSONObject> list = byBank.get(a.getString("bankCode"));
                if (list == null) {
                    list = new ArrayList<JSONObject>();
                    byBank.put(a.getString("bankCode"), list);
                }
                list.add(a);
            }
            for (List<JSONObject> list : byBank.values()) {
                JSONObject head = new JSONObject(true);
                head.put("bankName", list.get(0).getString("bankName"));
                head.put("bankCode", list.get(0).getString("bankCode"));
                BigDecimal sum = BigDecimal.ZERO;
                for (JSONObject a : list) {
                    sum = sum.add(a.getBigDecimal("balance"));
                }
                head.put("balance", sum);
                data.add(head);
                data.addAll(list);
            }
            return CaikuBackend.ok(data);
        });

        route(backend, "fcsLogin/saveFeedBack", (r, u, my, s) -> {
            String text = r.param("feedBackStr");
            if (isEmpty(text) || text.trim().isEmpty()) {
                return CaikuBackend.error("0", "反馈内容不能为空");
            }
            if (text.length() > 200) {
                return CaikuBackend.error("0", "反馈内容不能超过200字");
            }
            my.feedback.add(text);
            return CaikuBackend.ok(null);
        });

        route(backend, "fcsLogin/getUserInfomation", (r, u, my, s) -> CaikuBackend.ok(userInfo(backend, u, my)));

        route(backend, "fcsLogin/saveUserInfomation", (r, u, my, s) -> changeUserInfo(backend, r, u, my));

        route(backend, "fcsLogin/checkPassword", (r, u, my, s) -> {
            String password = r.param("password");
            if (isEmpty(password)) {
                return CaikuBackend.error("0", "密码不能为空");
            }
            return password.equals(u.password) ? CaikuBackend.ok(null) : CaikuBackend.error("0", "密码错误");
        });

        route(backend, "appCommon/getBankList", (r, u, my, s) -> {
            JSONObject data = new JSONObject(true);
            data.put("bankMaxTime", s.bankMaxTime);
            data.put("count", String.valueOf(s.banks.size()));
            // only when the client's copy differs from ours is the list sent again
            if (!s.bankMaxTime.equals(r.param("bankMaxTime")) || !String.valueOf(s.banks.size()).equals(r.param("count"))) {
                data.put("bankList", s.banks);
            }
            return CaikuBackend.ok(data);
        });
    }

    /** A route whose answer needs a logged-in user: "1001" otherwise. */
    private interface MyRoute {
        Object handle(CaikuBackend.Request request, CaikuBackend.User user, MyUser my, State state) throws Exception;
    }

    private static void route(final CaikuBackend backend, String path, final MyRoute route) {
        backend.userRoute(path, (request, user) -> {
            State s = state(backend);
            synchronized (s) {
                return route.handle(request, user, my(backend, user), s);
            }
        });
    }

    private static Object saveLoan(State s, CaikuBackend.Request r, CaikuBackend.User u, MyUser my, boolean submit) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("loanAmount"));
        } catch (Exception e) {
            return CaikuBackend.error("0", "请输入正确的借款金额");
        }
        if (amount.signum() <= 0) {
            return CaikuBackend.error("0", "借款金额必须大于0");
        }
        String reason = r.param("loanReason");
        if (submit && isEmpty(reason)) {
            return CaikuBackend.error("0", "请填写借款事由");
        }
        JSONObject loan = null;
        if (!isEmpty(r.param("loanNo"))) {
            loan = find(my.loans, "loanNo", r.param("loanNo"));
            if (loan == null) {
                return CaikuBackend.error("0", "借款单不存在");
            }
            if (!LOAN_DRAFT.equals(loan.getString("stage")) && !"已拒绝".equals(loan.getString("loanStatus"))
                    && !"已撤回".equals(loan.getString("loanStatus"))) {
                return CaikuBackend.error("0", "该借款单不能修改");
            }
        }
        if (submit) {
            String chain = r.param("tapproveFlowDefineId");
            boolean known = false;
            for (JSONObject c : chains("FE002", amount)) {
                known |= c.getString("TAPPROVEFLOWDEFINEID").equals(chain);
            }
            if (!known) {
                return CaikuBackend.error("0", "审批流不存在");
            }
        }
        if (loan == null) {
            loan = new JSONObject(true);
            String no = id(s, "JK2017");
            loan.put("loanNo", no);
            loan.put("shortLoanNo", no.substring(no.length() - 4));
            loan.put("expenseAmount", "0");
            loan.put("status", "1");
            my.loans.add(0, loan);
        }
        loan.put("loanAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        loan.put("loanReason", reason == null ? "" : reason);
        List<String> files = new ArrayList<String>();
        for (String f : (r.param("fileIds") == null ? "" : r.param("fileIds")).split(",")) {
            if (!f.trim().isEmpty()) {
                files.add(f.trim());
            }
        }
        loan.put("filesList", files);
        loan.put("dateCreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        loan.put("stage", submit ? LOAN_ONGOING : LOAN_DRAFT);
        loan.put("loanStatus", submit ? "待审批" : "草稿");
        if (submit) {
            loan.put("tapproveFlowDefineId", r.param("tapproveFlowDefineId"));
        }
        return CaikuBackend.ok(loan.getString("loanNo"));
    }

    private static List<JSONObject> chains(String flowType, BigDecimal amount) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (!"FE002".equals(flowType)) {
            return list;
        }
        if (amount.compareTo(SMALL_LOAN_LIMIT) <= 0) {
            list.add(chain("AF001", "王经理", "部门经理审批"));
        }
        list.add(chain("AF002", "王经理,李总监", "部门经理→财务总监审批"));
        return list;
    }

    private static JSONObject chain(String id, String approvers, String desc) {
        JSONObject c = new JSONObject(true);
        c.put("TAPPROVEFLOWDEFINEID", id);
        c.put("APPROVERS", approvers);
        c.put("FLOWDESC", desc);
        return c;
    }

    private static JSONObject loanView(CaikuBackend.User u, JSONObject loan) {
        JSONObject v = new JSONObject(true);
        v.putAll(loan);
        v.remove("stage");
        v.put("loanUm", u.phone);
        v.put("loanOperateName", u.userName);
        return v;
    }

    /** The magic-mirror report of records: element 0 = totals, then one element per source type with data. */
    private static List<JSONObject> report(List<JSONObject> records) {
        Calendar now = Calendar.getInstance();
        String cur = new SimpleDateFormat("yyyy-MM").format(now.getTime());
        String year = new SimpleDateFormat("yyyy").format(now.getTime());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String old = new SimpleDateFormat("yyyy-MM").format(last.getTime());
        String[][] types = {{"TICKET", "机票"}, {"HOTEL", "酒店"}, {"CAR", "用车"}, {"OTHER", "其他"}};
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>(); // cur amount, cur count, old amount, old count, year amount, year count
        for (String[] t : types) {
            sums.put(t[0], new double[6]);
        }
        double[] total = new double[6];
        for (JSONObject rec : records) {
            String code = rec.getString("sourceCode");
            double[] sum = sums.containsKey(code) ? sums.get(code) : sums.get("OTHER");
            String date = rec.getString("consumerDateStr");
            double amount = new BigDecimal(rec.getString("amount")).doubleValue();
            for (double[] t : new double[][]{sum, total}) {
                if (date.startsWith(cur)) {
                    t[0] += amount;
                    t[1]++;
                }
                if (date.startsWith(old)) {
                    t[2] += amount;
                    t[3]++;
                }
                if (date.startsWith(year)) {
                    t[4] += amount;
                    t[5]++;
                }
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        list.add(reportItem("TOTAL", "合计", total, total[0], year, cur, old));
        for (String[] t : types) {
            double[] sum = sums.get(t[0]);
            if (sum[1] > 0 || sum[3] > 0) {
                list.add(reportItem(t[0], t[1], sum, total[0], year, cur, old));
            }
        }
        return list;
    }

    private static JSONObject reportItem(String code, String name, double[] sum, double monthTotal, String year, String cur, String old) {
        JSONObject o = new JSONObject(true);
        o.put("sourceCode", code);
        o.put("sourceName", name);
        o.put("curYearMonthDate", year);
        o.put("curMonthDate", cur);
        o.put("oldMonthDate", old);
        o.put("sourceAmount", round(sum[0]));
        o.put("sourceCount", (int) sum[1]);
        o.put("oldSourceAmount", round(sum[2]));
        o.put("oldSourceCount", (int) sum[3]);
        o.put("yearSourceAmount", round(sum[4]));
        o.put("yearSourceCount", (int) sum[5]);
        o.put("monthtion", monthTotal == 0 ? 0 : round(sum[0] * 100 / monthTotal));
        o.put("oldmonthtion", sum[2] == 0 ? 0 : round((sum[0] - sum[2]) * 100 / sum[2]));
        return o;
    }

    private static double round(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static JSONObject userInfo(CaikuBackend backend, CaikuBackend.User u, MyUser my) {
        JSONObject o = new JSONObject(true);
        String umid = BackendCore.state(backend).umids.get(u.phone);
        o.put("umid", umid == null ? u.phone : umid);
        o.put("userName", u.userName);
        o.put("mobilePhone", u.phone);
        o.put("userSex", my.userSex);
        o.put("mailName", my.mailName);
        o.put("identityType", my.identityType);
        o.put("identityNumber", my.identityNumber);
        o.put("accountName", my.accountName);
        o.put("userBankNo", my.userBankNo);
        o.put("userBank", my.userBank);
        o.put("userDeptName", my.deptName);
        o.put("userBusinessName", my.positionName);
        o.put("superiorFugle", my.superior);
        o.put("superiorFugleName", my.superior);
        o.put("rankName", my.rankName);
        JSONObject dept = new JSONObject(true);
        dept.put("deptName", my.deptName);
        dept.put("positionName", my.positionName);
        List<JSONObject> depts = new ArrayList<JSONObject>();
        depts.add(dept);
        o.put("deptInfos", depts);
        o.put("manager", false);
        o.put("token", u.token);
        o.put("entId", u.entId);
        o.put("entName", u.entId == null ? null : u.enterprises.get(u.entId));
        o.put("isBind", BackendCore.state(backend).walletAccounts.containsKey(o.getString("umid")) ? "Y" : "N");
        return o;
    }

    private static Object changeUserInfo(CaikuBackend backend, CaikuBackend.Request r, CaikuBackend.User u, MyUser my) {
        JSONObject in = CaikuBackend.json(r.param("fcsUsersStr"));
        int type = intParam(r, "type", 0);
        switch (type) {
            case 1: {
                String name = in.getString("userName");
                if (isEmpty(name) || name.trim().isEmpty()) {
                    return CaikuBackend.error("0", "姓名不能为空");
                }
                if (name.length() > 20) {
                    return CaikuBackend.error("0", "姓名过长");
                }
                u.userName = name.trim();
                return CaikuBackend.ok(null);
            }
            case 2: {
                String sex = in.getString("userSex");
                if (!"01".equals(sex) && !"02".equals(sex)) {
                    return CaikuBackend.error("0", "性别不正确");
                }
                my.userSex = sex;
                return CaikuBackend.ok(null);
            }
            case 3: {
                String idType = in.getString("identityType");
                String number = in.getString("identityNumber");
                if (isEmpty(number)) {
                    return CaikuBackend.error("0", "证件号码不能为空");
                }
                if ("01".equals(idType) && !number.matches("\\d{17}[\\dX]|\\d{15}")) {
                    return CaikuBackend.error("0", "身份证号码格式不正确");
                }
                if (!"01".equals(idType) && !"99".equals(idType)) {
                    return CaikuBackend.error("0", "证件类型不正确");
                }
                my.identityType = idType;
                my.identityNumber = number;
                return CaikuBackend.ok(null);
            }
            case 4: {
                String phone = in.getString("mobilePhone");
                if (isEmpty(phone) || !phone.matches("1\\d{10}")) {
                    return CaikuBackend.error("0", "手机号码格式不正确");
                }
                if (backend.users.containsKey(phone)) {
                    return CaikuBackend.error("0", "该手机号已被使用");
                }
                String refusal = checkSmsCode(backend, phone, in);
                if (refusal != null) {
                    return CaikuBackend.error("0", refusal);
                }
                // the user is known by the new phone from now on (the app logs in again)
                CaikuBackend.User moved = new CaikuBackend.User(phone, u.password, u.userName);
                moved.entId = u.entId;
                moved.enterprises.putAll(u.enterprises);
                synchronized (BackendMy.class) {
                    State s = state(backend);
                    s.users.put(moved, s.users.remove(u));
                }
                Map<String, String> umids = BackendCore.state(backend).umids;
                String umid = umids.remove(u.phone);
                if (umid != null) {
                    umids.put(phone, umid);
                }
                backend.users.remove(u.phone);
                u.token = null;
                backend.users.put(phone, moved);
                return CaikuBackend.ok(null);
            }
            case 5: {
                String mail = in.getString("mailName");
                if (isEmpty(mail) || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return CaikuBackend.error("0", "邮箱格式不正确");
                }
                String refusal = checkSmsCode(backend, u.phone, in);
                if (refusal != null) {
                    return CaikuBackend.error("0", refusal);
                }
                my.mailName = mail;
                return CaikuBackend.ok(null);
            }
            case 6: {
                String bankNo = in.getString("userBankNo");
                if (isEmpty(in.getString("userBank"))) {
                    return CaikuBackend.error("0", "请选择开户银行");
                }
                if (isEmpty(bankNo) || !bankNo.matches("\\d{12,19}")) {
                    return CaikuBackend.error("0", "银行卡号格式不正确");
                }
                my.accountName = isEmpty(in.getString("accountName")) ? u.userName : in.getString("accountName");
                my.userBank = in.getString("userBank");
                my.userBankNo = bankNo;
                my.bankCode = in.getString("bankCode");
                return CaikuBackend.ok(null);
            }
            case 7: {
                String oldPwd = in.getString("password");
                String newPwd = in.getString("newPassword");
                if (oldPwd == null || !oldPwd.equals(u.password)) {
                    return CaikuBackend.error("0", "原密码错误");
                }
                if (newPwd == null || newPwd.length() < 8 || newPwd.length() > 16) {
                    return CaikuBackend.error("0", "新密码须为8-16位");
                }
                if (newPwd.equals(oldPwd)) {
                    return CaikuBackend.error("0", "新密码不能与原密码相同");
                }
                u.password = newPwd;
                u.token = null;
                return CaikuBackend.ok(null);
            }
            default:
                return CaikuBackend.error("0", "不支持的修改类型");
        }
    }

    /**
     * Checks the SMS code of a change (dynamicCodeId/dynamicCode) against the codes that
     * fcsLogin/sendDynamicPasswordCode (BackendCore) sent to {@code phone}; null when it matches (the code is then
     * used up), else the refusal.
     */
    private static String checkSmsCode(CaikuBackend backend, String phone, JSONObject in) {
        String code = in.getString("dynamicCode");
        if (isEmpty(code)) {
            return "请输入短信验证码";
        }
        Map<String, String> sent = BackendCore.state(backend).smsCodes;
        String codeId = in.getString("dynamicCodeId");
        if (codeId == null || !(phone + "|" + code).equals(sent.get(codeId))) {
            return "短信验证码错误";
        }
        sent.remove(codeId);
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** "2017.3.5" / "2017.03.05" / "2017-03-05" → "2017-03-05"; null when empty or malformed. */
    private static String normalizeDate(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String[] parts = text.trim().split("[.\\-/]");
        if (parts.length != 3) {
            return null;
        }
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(CaikuBackend.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
