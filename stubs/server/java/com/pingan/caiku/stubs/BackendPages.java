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
 * (appRemitConfirm/*). Each user gets a few of each on first use. Pages that show consumption records and loans use
 * the reimbursement and loan routes of the other areas.
 */
final class BackendPages {
    private static final String[][] APPLY_TYPES = {{"TRAVEL", "出差申请"}, {"PURCHASE", "采购申请"}, {"ENTERTAIN", "招待申请"}};
    private static final Map<String, String> APPROVAL_TYPES = new LinkedHashMap<String, String>();

    static {
        APPROVAL_TYPES.put("APPLY", "申请单");
        APPROVAL_TYPES.put("EXPENSE", "报销单");
        APPROVAL_TYPES.put("FOCUSPALY", "集中支付");
        APPROVAL_TYPES.put("LOAN", "借款单");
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

    private final CaikuBackend backend;
    private final Map<String, Apply> applies = new LinkedHashMap<String, Apply>();
    private final Map<String, Approval> approvals = new LinkedHashMap<String, Approval>();
    private final Map<String, Remit> remits = new LinkedHashMap<String, Remit>();
    private final List<String> seeded = new ArrayList<String>();
    private int seq = 1000;

    private BackendPages(CaikuBackend backend) {
        this.backend = backend;
    }

    static void register(CaikuBackend backend) {
        final BackendPages p = new BackendPages(backend);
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
                return CaikuBackend.ok(page(list, r));
            }
        });
        route(p, "appApprove/getApproveInfo", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                Approval a = p.approvals.get(String.valueOf(r.param("idTapproveInfo")));
                return a == null ? CaikuBackend.error("0", "审批单不存在") : CaikuBackend.ok(p.approvalMap(a, u));
            }
        });
        route(p, "appApprove/approve", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
                Approval a = p.approvals.get(String.valueOf(r.param("idTapproveInfo")));
                String result = r.param("result");
                if (a == null) {
                    return CaikuBackend.error("0", "审批单不存在");
                }
                if (!u.phone.equals(a.approverPhone) || !"APPROVING".equals(a.status)) {
                    return CaikuBackend.error("0", "该单据不在您的待审批中");
                }
                if (!"PASS".equals(result) && !"REJECT".equals(result)) {
                    return CaikuBackend.error("0", "审批结果无效");
                }
                if ("REJECT".equals(result) && isEmpty(r.param("opinion"))) {
                    return CaikuBackend.error("0", "请填写拒绝原因");
                }
                a.status = "PASS".equals(result) ? "APPROVED" : "REJECT";
                a.history.add(step(a.approverName, "PASS".equals(result) ? "同意" : "拒绝", r.param("opinion")));
                Apply apply = a.applyId == null ? null : p.applies.get(a.applyId);
                if (apply != null) {
                    apply.status = a.status;
                }
                return CaikuBackend.ok(map("idTapproveInfo", a.id, "status", a.status));
            }
        });
        route(p, "appRemitConfirm/queryRemitList", new Handler() {
            public Object handle(CaikuBackend.User u, CaikuBackend.Request r) {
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

    /** A route of this area: 1001 without a known token, the user's seed on first use, one request at a time. */
    private interface Handler {
        Object handle(CaikuBackend.User user, CaikuBackend.Request request);
    }

    private static void route(final BackendPages p, String path, final Handler handler) {
        p.backend.route(path, new CaikuBackend.Route() {
            public Object handle(CaikuBackend.Request request) {
                CaikuBackend.User user = p.backend.user(request);
                if (user == null) {
                    return CaikuBackend.expired();
                }
                synchronized (p) {
                    p.seed(user);
                    return handler.handle(user, request);
                }
            }
        });
    }

    /** First use by a user: own apply forms (approved travel, approving, rejected), colleagues' documents waiting
     *  for the user's approval, one already decided, and remittances to confirm. */
    private void seed(CaikuBackend.User u) {
        if (seeded.contains(u.phone)) {
            return;
        }
        seeded.add(u.phone);
        String me = name(u);
        Apply a = newApply(u.phone, me, "TRAVEL", "上海客户拜访", "拜访客户并洽谈年度合同", new BigDecimal("3500.00"),
                "上海", day(5), day(8), 6, null, "部门经理");
        decide(approvals.get(a.approvalId), "APPROVED", "同意");
        a = newApply(u.phone, me, "TRAVEL", "北京技术交流会", "参加行业技术交流会", new BigDecimal("2800.00"),
                "北京", day(12), day(14), 3, null, "部门经理");
        decide(approvals.get(a.approvalId), "APPROVED", "同意");
        newApply(u.phone, me, "PURCHASE", "办公电脑采购", "新员工办公电脑两台", new BigDecimal("12000.00"),
                null, null, null, 1, null, "部门经理");
        a = newApply(u.phone, me, "ENTERTAIN", "客户招待", "招待来访客户", new BigDecimal("1500.00"),
                null, null, null, 4, null, "部门经理");
        decide(approvals.get(a.approvalId), "REJECT", "预算不足");

        newApply(null, "王芳", "TRAVEL", "广州项目实施", "项目现场实施两周", new BigDecimal("6800.00"),
                "广州", day(3), day(17), 1, u.phone, me);
        newApproval("EXPENSE", "BX" + (++seq), "李明", "市场部", "三月差旅报销", "深圳出差交通及住宿",
                new BigDecimal("2356.50"), 2, u.phone, me, null);
        newApproval("FOCUSPALY", "ZF" + (++seq), "赵强", "财务部", "供应商货款集中支付", "支付办公用品供应商货款",
                new BigDecimal("45800.00"), 1, u.phone, me, null);
        Approval done = newApproval("EXPENSE", "BX" + (++seq), "李明", "市场部", "二月招待报销", "客户餐费",
                new BigDecimal("860.00"), 20, u.phone, me, null);
        decide(done, "APPROVED", "同意");

        newRemit(u.phone, "平安财酷科技有限公司", new BigDecimal("2356.50"), "差旅报销款", 1);
        newRemit(u.phone, "平安财酷科技有限公司", new BigDecimal("800.00"), "借款发放", 2);
        Remit kept = newRemit(u.phone, "平安财酷科技有限公司", new BigDecimal("1200.00"), "招待费报销款", 15);
        kept.status = "CONFIRMED";
        kept.confirmDate = day(-14) + " 10:00";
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

    private Remit newRemit(String phone, String payer, BigDecimal amount, String purpose, int daysAgo) {
        Remit m = new Remit();
        m.remitNo = "HK" + LocalDate.now().getYear() + (++seq);
        m.phone = phone;
        m.payerName = payer;
        m.amount = amount;
        m.purpose = purpose;
        m.remitDate = day(-daysAgo);
        m.status = "WAIT";
        remits.put(m.remitNo, m);
        return m;
    }

    private void decide(Approval a, String status, String opinion) {
        a.status = status;
        a.history.add(step(a.approverName, "APPROVED".equals(status) ? "同意" : "拒绝", opinion));
        if (a.applyId != null) {
            applies.get(a.applyId).status = status;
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
