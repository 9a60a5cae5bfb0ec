package com.pingan.caiku.stubs;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Caiku backend stand-in: the routes and state of the app's H5 pages (src/main/h5, called through the NATIVE bridge):
 * apply forms (appApply/*), approvals with approve/reject (appApprove/*) and remittances to confirm
 * (appRemitConfirm/*). It shares the reimbursement area's data and lock (BackendReimbursement.state):
 * - its approved apply forms (the forms a reimbursement links to) are the user's approved forms here, and forms
 *   approved here join them;
 * - colleagues' reimbursements being approved are in the user's approvals here, and approving or rejecting one
 *   sets the reimbursement's status;
 * - each paid reimbursement of the user is a remittance to confirm.
 * Each user also gets a few apply forms and colleagues' documents of its own on first use. Pages that show
 * consumption records, expenses and loans use the reimbursement and loan areas' routes.
 */
final class BackendPages {
    /** Apply types: {type, name, the reimbursement type (flowType) its approved forms can be linked to}. */
    private static final String[][] APPLY_TYPES = {{"TRAVEL", "出差申请", "FT001"}, {"PURCHASE", "采购申请", "FT002"},
            {"MEETING", "会议申请", "FT003"}};
    private static final Map<String, String> APPROVAL_TYPES = new LinkedHashMap<String, String>();

    static {
        APPROVAL_TYPES.put("APPLY", "申请单");
        APPROVAL_TYPES.put("EXPENSE", "报销单");
        APPROVAL_TYPES.put("FOCUSPALY", "集中支付");
    }

    static final class Apply {
        String applyId, applyNo, ownerPhone, applicantName, type, typeName, subject, content, city, startDate, endDate;
        String dateSubmit, status, approvalId;
        BigDecimal amount;
    }

    static final class Approval {
        String id, type, numberNo, subject, content, applicantName, deptName, approverPhone, approverName, status;
        String dateSubmit, applyId;
        BigDecimal amount;
        final List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
    }

    static final class Remit {
        String remitNo, phone, payerName, purpose, remitDate, status, confirmDate;
        BigDecimal amount;
    }

    private static final Map<CaikuBackend, BackendPages> INSTANCES = new java.util.WeakHashMap<CaikuBackend, BackendPages>();

    private final CaikuBackend backend;
    private final Map<String, Apply> applies = new LinkedHashMap<String, Apply>();
    private final Map<String, Approval> approvals = new LinkedHashMap<String, Approval>();
    private final Map<String, Remit> remits = new LinkedHashMap<String, Remit>();
    /** decisions on reimbursements: expenseNo → steps, and who decided */
    private final Map<String, List<Map<String, Object>>> expenseSteps = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, String> expenseDecidedBy = new LinkedHashMap<String, String>();
    private final List<String> seeded = new ArrayList<String>();
    private int seq = 1000;

    private BackendPages(CaikuBackend backend) {
        this.backend = backend;
    }

    static void register(CaikuBackend backend) {
        final BackendPages p = new BackendPages(backend);
        synchronized (INSTANCES) {
            INSTANCES.put(backend, p);
        }
        route(p, "appApply/getApplyTypes", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
                for (String[] t : APPLY_TYPES) {
                    types.add(map("type", t[0], "typeName", t[1]));
                }
                return CaikuBackend.ok(types);
            }
        });
        route(p, "appApply/getApplyList", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                List<Object> list = new ArrayList<Object>();
                for (Apply a : p.applies.values()) {
                    if (u.phone.equals(a.ownerPhone) && matches(r.param("status"), a.status) && matches(r.param("type"), a.type)) {
                        list.add(p.applyMap(a, u));
                    }
                }
                return CaikuBackend.ok(page(list, r));
            }
        });
        route(p, "appApply/getApplyDetail", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                Apply a = p.applies.get(String.valueOf(r.param("applyId")));
                return a == null ? CaikuBackend.error("0", "申请单不存在") : CaikuBackend.ok(p.applyMap(a, u));
            }
        });
        route(p, "appApply/saveApply", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                String typeName = null;
                for (String[] t : APPLY_TYPES) {
                    if (t[0].equals(r.param("type"))) {
                        typeName = t[1];
                    }
                }
                if (typeName == null) {
                    return CaikuBackend.error("0", "请选择申请类型");
                }
                if (isEmpty(r.param("subject"))) {
                    return CaikuBackend.error("0", "请填写申请事由");
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(r.param("amount"));
                } catch (Exception e) {
                    return CaikuBackend.error("0", "请填写正确的金额");
                }
                if (amount.signum() <= 0) {
                    return CaikuBackend.error("0", "请填写正确的金额");
                }
                if (!isEmpty(r.param("startDate")) && !isEmpty(r.param("endDate"))
                        && r.param("endDate").compareTo(r.param("startDate")) < 0) {
                    return CaikuBackend.error("0", "结束日期不能早于开始日期");
                }
                CaikuBackend.User approver = p.superior(u);
                Apply a = p.newApply(u.phone, name(u), r.param("type"), r.param("subject"), r.param("content"), amount,
                        r.param("city"), r.param("startDate"), r.param("endDate"), 0,
                        approver == null ? null : approver.phone, approver == null ? "部门经理" : name(approver));
                return CaikuBackend.ok(map("applyId", a.applyId, "applyNo", a.applyNo));
            }
        });
        route(p, "appApply/recallApply", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                Apply a = p.applies.get(String.valueOf(r.param("applyId")));
                if (a == null || !u.phone.equals(a.ownerPhone)) {
                    return CaikuBackend.error("0", "申请单不存在");
                }
                if (!"APPROVING".equals(a.status)) {
                    return CaikuBackend.error("0", "只有审批中的申请单可以撤回");
                }
                a.status = "RECALL";
                Approval ap = p.approvals.get(a.approvalId);
                ap.status = "RECALL";
                ap.history.add(step(a.applicantName, "撤回", null));
                return CaikuBackend.ok(null);
            }
        });
        route(p, "appApprove/getApproveList", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                boolean wait = !"DONE".equals(r.param("status"));
                List<Object> list = new ArrayList<Object>();
                for (Approval a : p.approvals.values()) {
                    if (u.phone.equals(a.approverPhone) && wait == "APPROVING".equals(a.status)) {
                        list.add(p.approvalMap(a, u));
                    }
                }
                for (BackendReimbursement.Expense e : p.expenses(u)) {
                    if (wait ? !e.owner.equals(u.phone) && BackendReimbursement.APPROVING.equals(e.status)
                            : u.phone.equals(p.expenseDecidedBy.get(e.expenseNo))) {
                        list.add(p.expenseMap(e, u));
                    }
                }
                return CaikuBackend.ok(page(list, r));
            }
        });
        route(p, "appApprove/getApproveInfo", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                String id = String.valueOf(r.param("idTapproveInfo"));
                Approval a = p.approvals.get(id);
                BackendReimbursement.Expense e = a == null ? p.expense(u, id) : null;
                return a != null ? CaikuBackend.ok(p.approvalMap(a, u))
                        : e != null ? CaikuBackend.ok(p.expenseMap(e, u)) : CaikuBackend.error("0", "审批单不存在");
            }
        });
        route(p, "appApprove/approve", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                String id = String.valueOf(r.param("idTapproveInfo"));
                String result = r.param("result");
                Approval a = p.approvals.get(id);
                BackendReimbursement.Expense e = a == null ? p.expense(u, id) : null;
                if (a == null && e == null) {
                    return CaikuBackend.error("0", "审批单不存在");
                }
                boolean mine = a != null ? u.phone.equals(a.approverPhone) && "APPROVING".equals(a.status)
                        : !e.owner.equals(u.phone) && BackendReimbursement.APPROVING.equals(e.status);
                if (!mine) {
                    return CaikuBackend.error("0", "该单据不在您的待审批中");
                }
                if (!"PASS".equals(result) && !"REJECT".equals(result)) {
                    return CaikuBackend.error("0", "审批结果无效");
                }
                if ("REJECT".equals(result) && isEmpty(r.param("opinion"))) {
                    return CaikuBackend.error("0", "请填写拒绝原因");
                }
                String status = "PASS".equals(result) ? "APPROVED" : "REJECT";
                Map<String, Object> step = step(name(u), "PASS".equals(result) ? "同意" : "拒绝", r.param("opinion"));
                if (a != null) {
                    a.status = status;
                    a.history.add(step);
                    p.settle(a);
                } else {
                    e.status = status;
                    p.steps(e).add(step);
                    p.expenseDecidedBy.put(e.expenseNo, u.phone);
                }
                return CaikuBackend.ok(map("idTapproveInfo", id, "status", status));
            }
        });
        route(p, "appRemitConfirm/queryRemitList", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                p.paidExpenses(u);
                boolean wait = !"DONE".equals(r.param("status"));
                String remitNo = r.param("remitNo");
                List<Object> list = new ArrayList<Object>();
                for (Remit m : p.remits.values()) {
                    if (u.phone.equals(m.phone) && wait == "WAIT".equals(m.status) && (isEmpty(remitNo) || remitNo.equals(m.remitNo))) {
                        list.add(map("remitNo", m.remitNo, "payerName", m.payerName, "amount", m.amount, "purpose", m.purpose,
                                "remitDate", m.remitDate, "status", m.status, "confirmDate", m.confirmDate));
                    }
                }
                return CaikuBackend.ok(list);
            }
        });
        route(p, "appRemitConfirm/confirmRemit", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                Remit m = p.remits.get(String.valueOf(r.param("remitNo")));
                if (m == null || !u.phone.equals(m.phone)) {
                    return CaikuBackend.error("0", "收款单不存在");
                }
                if (!"WAIT".equals(m.status)) {
                    return CaikuBackend.error("0", "该收款已处理");
                }
                String result = r.param("result");
                if (!"CONFIRM".equals(result) && !"REFUSE".equals(result)) {
                    return CaikuBackend.error("0", "确认结果无效");
                }
                m.status = "CONFIRM".equals(result) ? "CONFIRMED" : "REFUSED";
                m.confirmDate = now();
                return CaikuBackend.ok(map("remitNo", m.remitNo, "status", m.status));
            }
        });
    }

    /** A route of this area: 1001 without a known token, the user's seed on first use, under the shared lock. */
    private interface Handler {
        Object handle(CaikuBackend.User user, CaikuBackend.Request request);
    }

    private static void route(final BackendPages p, String path, final Handler handler) {
        p.backend.userRoute(path, new CaikuBackend.UserRoute() {
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                synchronized (BackendReimbursement.state(p.backend)) {
                    p.seed(user);
                    return handler.handle(user, request);
                }
            }
        });
    }

    /** First use by a user: the reimbursement area's approved forms, own forms (approving, rejected), colleagues'
     *  documents waiting for the user's approval (their reimbursements too), one already decided, remittances. */
    private void seed(CaikuBackend.User u) {
        if (seeded.contains(u.phone)) {
            return;
        }
        seeded.add(u.phone);
        String me = name(u);
        for (Map<String, Object> f : BackendReimbursement.applyForms(backend, u)) {
            String type = "TRAVEL";
            for (String[] t : APPLY_TYPES) {
                type = t[2].equals(f.get("flowType")) ? t[0] : type;
            }
            Apply a = newApply(u.phone, me, type, (String) f.get("APPLICATION_SUBJECT"), (String) f.get("APPLICATION_CONTENT"),
                    null, null, null, null, 30, null, "部门经理");
            a.applyNo = (String) f.get("APPLICATION_NO");
            a.dateSubmit = (String) f.get("DATE_SUBMIT");
            Approval ap = approvals.get(a.approvalId);
            ap.numberNo = a.applyNo;
            ap.dateSubmit = a.dateSubmit;
            ap.history.get(0).put("date", a.dateSubmit);
            ap.status = a.status = "APPROVED";
            ap.history.add(map("name", ap.approverName, "action", "同意", "opinion", "同意", "date", a.dateSubmit));
        }
        newApply(u.phone, me, "TRAVEL", "上海客户拜访", "拜访客户并洽谈年度合同", new BigDecimal("3500.00"),
                "上海", day(5), day(8), 1, null, "部门经理");
        newApply(u.phone, me, "PURCHASE", "办公电脑采购", "新员工办公电脑两台", new BigDecimal("12000.00"),
                null, null, null, 2, null, "部门经理");
        Apply rejected = newApply(u.phone, me, "MEETING", "客户答谢会", "年底客户答谢会场地与餐费", new BigDecimal("15000.00"),
                "杭州", day(20), day(20), 4, null, "部门经理");
        decide(approvals.get(rejected.approvalId), "REJECT", "预算不足");

        newApply(null, "王芳", "TRAVEL", "广州项目实施", "项目现场实施两周", new BigDecimal("6800.00"),
                "广州", day(3), day(17), 1, u.phone, me);
        newApproval("FOCUSPALY", "ZF" + (++seq), "赵强", "财务部", "供应商货款集中支付", "支付办公用品供应商货款",
                new BigDecimal("45800.00"), 1, u.phone, me, null);
        Approval done = newApproval("FOCUSPALY", "ZF" + (++seq), "赵强", "财务部", "办公室租金集中支付", "第四季度办公室租金",
                new BigDecimal("36000.00"), 20, u.phone, me, null);
        decide(done, "APPROVED", "同意");
        // colleagues of the enterprise have their reimbursements (some being approved) in the reimbursement area
        for (CaikuBackend.User other : backend.users.values()) {
            if (other != u && other.entId != null && other.entId.equals(u.entId)) {
                BackendReimbursement.userData(backend, BackendReimbursement.state(backend), other);
            }
        }
        List<Remit> paid = paidExpenses(u);
        if (!paid.isEmpty()) {
            Remit kept = paid.get(paid.size() - 1);
            kept.status = "CONFIRMED";
            kept.confirmDate = kept.remitDate + " 10:00";
        }
    }

    private Apply newApply(String owner, String applicant, String type, String subject, String content, BigDecimal amount,
                           String city, String start, String end, int daysAgo, String approverPhone, String approverName) {
        Apply a = new Apply();
        a.applyId = String.valueOf(++seq);
        a.applyNo = "SQ" + LocalDate.now().getYear() + a.applyId;
        a.ownerPhone = owner;
        a.applicantName = applicant;
        a.type = type;
        for (String[] t : APPLY_TYPES) {
            if (t[0].equals(type)) {
                a.typeName = t[1];
            }
        }
        a.subject = subject;
        a.content = content;
        a.amount = amount;
        a.city = city;
        a.startDate = start;
        a.endDate = end;
        a.status = "APPROVING";
        Approval ap = newApproval("APPLY", a.applyNo, applicant, null, subject, content, amount, daysAgo,
                approverPhone, approverName, a.applyId);
        a.dateSubmit = ap.dateSubmit;
        a.approvalId = ap.id;
        applies.put(a.applyId, a);
        return a;
    }

    private Approval newApproval(String type, String numberNo, String applicant, String dept, String subject, String content,
                                 BigDecimal amount, int daysAgo, String approverPhone, String approverName, String applyId) {
        Approval a = new Approval();
        a.id = String.valueOf(++seq);
        a.type = type;
        a.numberNo = numberNo;
        a.applicantName = applicant;
        a.deptName = dept == null ? "综合部" : dept;
        a.subject = subject;
        a.content = content;
        a.amount = amount;
        a.approverPhone = approverPhone;
        a.approverName = approverName;
        a.applyId = applyId;
        a.status = "APPROVING";
        a.dateSubmit = daysAgo == 0 ? now() : day(-daysAgo) + " 09:30";
        a.history.add(map("name", applicant, "action", "提交", "opinion", null, "date", a.dateSubmit));
        approvals.put(a.id, a);
        return a;
    }

    private void decide(Approval a, String status, String opinion) {
        a.status = status;
        a.history.add(step(a.approverName, "APPROVED".equals(status) ? "同意" : "拒绝", opinion));
        settle(a);
    }

    /** A decided apply approval decides its form; an approved form joins the owner's forms a reimbursement links to. */
    private void settle(Approval a) {
        Apply apply = a.applyId == null ? null : applies.get(a.applyId);
        if (apply == null) {
            return;
        }
        apply.status = a.status;
        CaikuBackend.User owner = apply.ownerPhone == null ? null : backend.users.get(apply.ownerPhone);
        if ("APPROVED".equals(a.status) && owner != null) {
            com.alibaba.fastjson.JSONObject f = new com.alibaba.fastjson.JSONObject(true);
            f.put("APPLICATION_NO", apply.applyNo);
            f.put("APPLICATION_SHORT_NO", apply.applyNo.substring(apply.applyNo.length() - 4));
            f.put("APPLICATION_SUBJECT", apply.subject);
            f.put("APPLICATION_CONTENT", apply.content);
            f.put("DATE_SUBMIT", apply.dateSubmit.substring(0, 10));
            for (String[] t : APPLY_TYPES) {
                if (t[0].equals(apply.type)) {
                    f.put("flowType", t[2]);
                }
            }
            BackendReimbursement.applyForms(backend, owner).add(f);
        }
    }

    /** How many documents other than reimbursements wait for this user's approval (reimbursements are counted by
     *  the reimbursement area itself). */
    static int waiting(CaikuBackend backend, CaikuBackend.User user) {
        BackendPages p;
        synchronized (INSTANCES) {
            p = INSTANCES.get(backend);
        }
        if (p == null) {
            return 0;
        }
        synchronized (BackendReimbursement.state(backend)) {
            p.seed(user);
            int n = 0;
            for (Approval a : p.approvals.values()) {
                if (user.phone.equals(a.approverPhone) && "APPROVING".equals(a.status)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Who approves a new apply form: another user of the same enterprise, if there is one. */
    private CaikuBackend.User superior(CaikuBackend.User u) {
        for (CaikuBackend.User other : backend.users.values()) {
            if (other != u && other.entId != null && other.entId.equals(u.entId)) {
                return other;
            }
        }
        return null;
    }

    /** The reimbursements of the user's current enterprise (reimbursement area). */
    private List<BackendReimbursement.Expense> expenses(CaikuBackend.User u) {
        return BackendReimbursement.ent(BackendReimbursement.state(backend), u).expenses;
    }

    /** A submitted reimbursement by its approval id or its number. */
    private BackendReimbursement.Expense expense(CaikuBackend.User u, String id) {
        for (BackendReimbursement.Expense e : expenses(u)) {
            if (e.idTapproveInfo != null && (id.equals(e.idTapproveInfo) || id.equals(e.expenseNo))
                    && !BackendReimbursement.DELETE.equals(e.status)) {
                return e;
            }
        }
        return null;
    }

    private List<Map<String, Object>> steps(BackendReimbursement.Expense e) {
        List<Map<String, Object>> steps = expenseSteps.get(e.expenseNo);
        if (steps == null) {
            steps = new ArrayList<Map<String, Object>>();
            expenseSteps.put(e.expenseNo, steps);
        }
        return steps;
    }

    /** The user's paid reimbursements, each a remittance to confirm (made on first sight). */
    private List<Remit> paidExpenses(CaikuBackend.User u) {
        List<Remit> paid = new ArrayList<Remit>();
        for (BackendReimbursement.Expense e : expenses(u)) {
            if (e.owner.equals(u.phone) && BackendReimbursement.PAY_SUCCESS.equals(e.status) && !remits.containsKey(e.expenseNo)) {
                Remit m = new Remit();
                m.remitNo = e.expenseNo;
                m.phone = u.phone;
                m.payerName = BackendReimbursement.ent(BackendReimbursement.state(backend), u).entName;
                m.amount = e.expenseAmount;
                m.purpose = "报销款 " + (e.expenseNoStr == null ? e.expenseNo : e.expenseNoStr);
                m.remitDate = e.dateSubmit;
                m.status = "WAIT";
                remits.put(m.remitNo, m);
                paid.add(m);
            }
        }
        return paid;
    }

    private Map<String, Object> applyMap(Apply a, CaikuBackend.User u) {
        return map("applyId", a.applyId, "applyNo", a.applyNo, "type", a.type, "typeName", a.typeName,
                "applicantName", a.applicantName, "subject", a.subject, "content", a.content, "amount", a.amount,
                "city", a.city, "startDate", a.startDate, "endDate", a.endDate, "dateSubmit", a.dateSubmit,
                "status", a.status, "idTapproveInfo", a.approvalId,
                "canRecall", u.phone.equals(a.ownerPhone) && "APPROVING".equals(a.status));
    }

    private Map<String, Object> approvalMap(Approval a, CaikuBackend.User u) {
        Map<String, Object> m = map("idTapproveInfo", a.id, "type", a.type, "typeName", APPROVAL_TYPES.get(a.type),
                "numberNo", a.numberNo, "subject", a.subject, "content", a.content, "amount", a.amount,
                "applicantName", a.applicantName, "deptName", a.deptName, "approverName", a.approverName,
                "status", a.status, "dateSubmit", a.dateSubmit, "history", a.history,
                "canApprove", u.phone.equals(a.approverPhone) && "APPROVING".equals(a.status));
        if (a.applyId != null) {
            Apply apply = applies.get(a.applyId);
            m.put("apply", map("city", apply.city, "startDate", apply.startDate, "endDate", apply.endDate));
        }
        return m;
    }

    /** A reimbursement as an approval record. */
    private Map<String, Object> expenseMap(BackendReimbursement.Expense e, CaikuBackend.User u) {
        CaikuBackend.User owner = backend.users.get(e.owner);
        String ownerName = owner == null ? e.owner : name(owner);
        List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
        history.add(map("name", ownerName, "action", "提交", "opinion", null, "date", e.dateSubmit));
        history.addAll(steps(e));
        return map("idTapproveInfo", e.idTapproveInfo, "type", "EXPENSE", "typeName", e.flowTypeDesc,
                "numberNo", e.expenseNo, "subject", e.expenseContent, "content", e.flowTypeDesc, "amount", e.expenseAmount,
                "applicantName", ownerName, "deptName", e.deptName, "status", e.status, "dateSubmit", e.dateSubmit,
                "history", history,
                "canApprove", !e.owner.equals(u.phone) && BackendReimbursement.APPROVING.equals(e.status));
    }

    /** {count, list} of page "page" (from 1) of "pageSize" items (default 10). */
    private static Map<String, Object> page(List<Object> all, CaikuBackend.Request r) {
        int page = number(r.param("page"), 1);
        int size = number(r.param("pageSize"), 10);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return map("count", all.size(), "list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static boolean matches(String wanted, String value) {
        return isEmpty(wanted) || wanted.equals(value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static String name(CaikuBackend.User u) {
        return u.userName == null ? u.phone : u.userName;
    }

    private static Map<String, Object> step(String name, String action, String opinion) {
        return map("name", name, "action", action, "opinion", opinion, "date", now());
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
