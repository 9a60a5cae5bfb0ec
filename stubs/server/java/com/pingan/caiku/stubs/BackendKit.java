package com.pingan.caiku.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Caiku backend stand-in: the routes and state of the app's pickers (com.pingan.caiku.common.kit and the cost centre
 * picker of Step 1): cost centres, cost types, departments, payees (staff and suppliers) and loan bills, seeded per
 * enterprise on its first request; searches filter that state by the request's key. See CaikuBackend.
 * Loan bills are the user's loans of BackendMy (one state): the picker offers the approved ones with an unverified rest.
 * Other areas may use the hooks {@link #useDept}/{@link #usePayee}: a reimbursement made with them puts them on the
 * user's frequent lists.
 */
final class BackendKit {
    private BackendKit() {
    }

    static final String LOAN_APPROVED = "审批通过";

    /** The pickers' data of one enterprise. */
    static final class Ent {
        final String entId;
        /** costCenterId → {costCenterId, costCenterNo, costCenterName, parentId} */
        final Map<String, Map<String, String>> costCenters = new LinkedHashMap<String, Map<String, String>>();
        /** DEPTID → {DEPTID, DEPTNAME, PARENTDEPTID, PARENTDEPTNAME} */
        final Map<String, Map<String, Object>> depts = new LinkedHashMap<String, Map<String, Object>>();
        /** supplier payees: {PAYEENO, PAYEETYPE=SUPP, PAYEENAME, PAYEEMOBILENO(account), PAYEEDEPTNAME} */
        final List<Map<String, Object>> suppliers = new ArrayList<Map<String, Object>>();
        /** first-level cost types: {expenseCategoryType, expenseCategoryTypeName, expenseCategoryId} */
        final List<Map<String, Object>> costTypes = new ArrayList<Map<String, Object>>();
        /** parent expenseCategoryId → second-level cost types */
        final Map<String, List<Map<String, Object>>> childCostTypes = new LinkedHashMap<String, List<Map<String, Object>>>();
        /** user phone → frequently used dept ids / payee numbers (most recent first) */
        final Map<String, Set<String>> usedDepts = new LinkedHashMap<String, Set<String>>();
        final Map<String, Set<String>> usedPayees = new LinkedHashMap<String, Set<String>>();

        Ent(String entId, String entName) {
            this.entId = entId;
            seedCostCenters(entName);
            seedDepts();
            seedSuppliers();
            seedCostTypes();
        }

        private void costCenter(String id, String name, String parentId) {
            Map<String, String> c = new LinkedHashMap<String, String>();
            c.put("costCenterId", entId + "-" + id);
            c.put("costCenterNo", id);
            c.put("costCenterName", name);
            c.put("parentId", parentId == null ? null : entId + "-" + parentId);
            costCenters.put(c.get("costCenterId"), c);
        }

        private void seedCostCenters(String entName) {
            costCenter("CC1000", entName + "总部", null);
            costCenter("CC1100", "财务中心", "CC1000");
            costCenter("CC1200", "研发中心", "CC1000");
            costCenter("CC1210", "移动研发组", "CC1200");
            costCenter("CC1220", "平台研发组", "CC1200");
            costCenter("CC2000", "华南分公司", null);
            costCenter("CC2100", "深圳办事处", "CC2000");
            costCenter("CC2200", "广州办事处", "CC2000");
            costCenter("CC3000", "华东分公司", null);
        }

        private void dept(String id, String name, String parentId) {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("DEPTID", entId + "-" + id);
            d.put("DEPTNAME", name);
            Map<String, Object> parent = parentId == null ? null : depts.get(entId + "-" + parentId);
            d.put("PARENTDEPTID", parent == null ? null : parent.get("DEPTID"));
            d.put("PARENTDEPTNAME", parent == null ? null : parent.get("DEPTNAME"));
            depts.put((String) d.get("DEPTID"), d);
        }

        private void seedDepts() {
            dept("D00", "综合管理部", null);
            dept("D01", "财务部", "D00");        // the department the login gives (BackendCore)
            dept("D02", "人事行政部", "D00");
            dept("D10", "技术中心", null);
            dept("D11", "研发一部", "D10");
            dept("D12", "研发二部", "D10");
            dept("D20", "销售中心", null);
            dept("D21", "华南销售部", "D20");
            dept("D22", "华东销售部", "D20");
        }

        private void supplier(String no, String name, String account) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("PAYEENO", entId + "-" + no);
            p.put("PAYEETYPE", "SUPP");
            p.put("PAYEENAME", name);
            p.put("PAYEEMOBILENO", account);
            p.put("PAYEEDEPTNAME", null);
            suppliers.add(p);
        }

        private void seedSuppliers() {
            supplier("S001", "北京远航商旅服务有限公司", "6222021001008888123");
            supplier("S002", "深圳市华景酒店管理有限公司", "6228480402564890018");
            supplier("S003", "上海迅达办公用品有限公司", "6217000010001234567");
            supplier("S004", "广州顺风汽车租赁有限公司", "6225880137654321");
        }

        private void costType(String id, String type, String name, String[][] children) {
            Map<String, Object> parent = new LinkedHashMap<String, Object>();
            parent.put("expenseCategoryType", type);
            parent.put("expenseCategoryTypeName", name);
            parent.put("expenseCategoryId", id);
            costTypes.add(parent);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < children.length; i++) {
                // {name, isExpenseCityShow, isExpenseCityType, isExpenseDateType}
                String[] c = children[i];
                Map<String, Object> child = new LinkedHashMap<String, Object>();
                child.put("expenseCategoryId", id + String.format("%02d", i + 1));
                child.put("expensename", c[0]);
                child.put("expenseCategoryType", type);
                child.put("expenseCategoryTypeName", name);
                child.put("isExpenseDate", "1");
                child.put("parentId", id);
                child.put("parentName", name);
                child.put("isExpenseMoney", "1");
                child.put("isExpenseCity", c[1]);
                child.put("isExpenseCityShow", c[1]);
                child.put("isExpenseType", "1");
                child.put("isExpenseDateType", c[3]);
                child.put("isExpenseCityType", c[2]);
                list.add(child);
            }
            childCostTypes.put(id, list);
        }

        // ids as the reimbursement types (BackendReimbursement: 20 TRAVEL, 30 DAILY, 40 MEETING) and records (BackendMy) name them
        private void seedCostTypes() {
            costType("20", "TRAVEL", "差旅费", new String[][]{
                    {"机票", "1", "2", "1"}, {"住宿费", "1", "1", "2"}, {"用车费", "1", "2", "1"}, {"餐费", "2", "1", "1"}, {"火车票", "1", "2", "1"}});
            costType("30", "DAILY", "日常费用", new String[][]{
                    {"办公用品", "2", "1", "1"}, {"快递费", "2", "1", "1"}, {"通讯费", "2", "1", "2"}});
            costType("40", "MEETING", "会议费", new String[][]{
                    {"会场租赁", "1", "1", "2"}, {"会议餐饮", "1", "1", "1"}});
        }

        /** The user's department: the one the login gives (BackendCore's deptInfos). */
        String deptOf(CaikuBackend.User user) {
            return entId + "-D01";
        }

        synchronized Set<String> usedDepts(CaikuBackend.User user) {
            Set<String> used = usedDepts.get(user.phone);
            if (used == null) {
                used = new LinkedHashSet<String>();
                String own = deptOf(user);
                used.add(own);
                used.add((String) depts.get(own).get("PARENTDEPTID"));
                used.add(entId + "-D11");
                usedDepts.put(user.phone, used);
            }
            return used;
        }

        synchronized Set<String> usedPayees(CaikuBackend backend, CaikuBackend.User user) {
            Set<String> used = usedPayees.get(user.phone);
            if (used == null) {
                used = new LinkedHashSet<String>();
                used.add(staffNo(backend, user));
                used.add((String) suppliers.get(0).get("PAYEENO"));
                used.add((String) suppliers.get(1).get("PAYEENO"));
                usedPayees.put(user.phone, used);
            }
            return used;
        }
    }

    private static final Map<CaikuBackend, Map<String, Ent>> STATE =
            Collections.synchronizedMap(new WeakHashMap<CaikuBackend, Map<String, Ent>>());

    /** The pickers' data of the user's current enterprise, seeded on first use. */
    static Ent ent(CaikuBackend backend, CaikuBackend.User user) {
        Map<String, Ent> ents;
        synchronized (STATE) {
            ents = STATE.get(backend);
            if (ents == null) {
                ents = new LinkedHashMap<String, Ent>();
                STATE.put(backend, ents);
            }
        }
        String entId = user.entId != null ? user.entId
                : user.enterprises.isEmpty() ? "ENT" : user.enterprises.keySet().iterator().next();
        synchronized (ents) {
            Ent ent = ents.get(entId);
            if (ent == null) {
                String name = user.enterprises.get(entId);
                ent = new Ent(entId, name == null ? "" : name);
                ents.put(entId, ent);
            }
            return ent;
        }
    }

    /** The payee number of a staff member: the umid the login gives (the app's default payee is the user's umid). */
    static String staffNo(CaikuBackend backend, CaikuBackend.User user) {
        BackendCore.State core = BackendCore.state(backend);
        String umid = core == null ? null : core.umids.get(user.phone);
        return umid == null ? user.phone : umid;
    }

    /** Puts a department on the user's frequent list (called when a reimbursement names it). */
    static void useDept(CaikuBackend backend, CaikuBackend.User user, String deptId) {
        Ent ent = ent(backend, user);
        synchronized (ent) {
            Set<String> used = ent.usedDepts(user);
            used.remove(deptId);
            Set<String> reordered = new LinkedHashSet<String>();
            reordered.add(deptId);
            reordered.addAll(used);
            used.clear();
            used.addAll(reordered);
        }
    }

    /** Puts a payee on the user's frequent list (called when a reimbursement names it). */
    static void usePayee(CaikuBackend backend, CaikuBackend.User user, String payeeNo) {
        Ent ent = ent(backend, user);
        synchronized (ent) {
            Set<String> used = ent.usedPayees(backend, user);
            used.remove(payeeNo);
            Set<String> reordered = new LinkedHashSet<String>();
            reordered.add(payeeNo);
            reordered.addAll(used);
            used.clear();
            used.addAll(reordered);
        }
    }

    static void register(final CaikuBackend backend) {
        // ---- cost centres (Step 1 ExpenseCenterActivity / SearchExpenseCenterActivity) ----
        backend.userRoute("fcsCostCenter/appQueryExpenseCostCenterList", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                Ent ent = ent(backend, user);
                String parentId = request.param("costCenterId");
                if (parentId != null && parentId.isEmpty()) {
                    parentId = null;
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, String> c : ent.costCenters.values()) {
                    String p = c.get("parentId");
                    if (parentId == null ? p == null : parentId.equals(p)) {
                        list.add(costCenterItem(ent, c));
                    }
                }
                return list.isEmpty() ? CaikuBackend.error("2", "暂无下级成本中心") : CaikuBackend.ok(list);
            }
        });
        backend.userRoute("fcsCostCenter/searchExpenseCostCenterList", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                Ent ent = ent(backend, user);
                String key = request.param("ccText");
                key = key == null ? "" : key.trim();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, String> c : ent.costCenters.values()) {
                    if (c.get("costCenterName").contains(key) || c.get("costCenterNo").toUpperCase().contains(key.toUpperCase())) {
                        list.add(costCenterItem(ent, c));
                    }
                }
                return list.isEmpty() ? CaikuBackend.error("2", "未找到相关成本中心") : CaikuBackend.ok(list);
            }
        });

        // ---- cost types (CostTypeActivity, StartConsumeActivity) ----
        backend.userRoute("expenseCategory/appGetExpenseCategoryTypeTabList", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                return CaikuBackend.ok(ent(backend, user).costTypes);
            }
        });
        backend.userRoute("expenseCategory/getExpenseCategoryLevel", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                Ent ent = ent(backend, user);
                String id = request.param("parentId");
                if (id == null || id.isEmpty()) {
                    return CaikuBackend.error("0", "缺少费用类型");
                }
                List<Map<String, Object>> children = ent.childCostTypes.get(id);
                if (children != null) {
                    return CaikuBackend.ok(children);
                }
                // a second-level id: the level data of that type itself
                for (List<Map<String, Object>> list : ent.childCostTypes.values()) {
                    for (Map<String, Object> child : list) {
                        if (id.equals(child.get("expenseCategoryId"))) {
                            return CaikuBackend.ok(Collections.singletonList(child));
                        }
                    }
                }
                return CaikuBackend.ok(new ArrayList<Object>());
            }
        });

        // ---- departments (DepartmentSelectorActivity) ----
        backend.userRoute("consumer/appQueryUsedDept", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                Ent ent = ent(backend, user);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                synchronized (ent) {
                    for (String id : ent.usedDepts(user)) {
                        Map<String, Object> d = ent.depts.get(id);
                        if (d != null) {
                            list.add(d);
                        }
                    }
                }
                return CaikuBackend.ok(Collections.singletonMap("deptList", list));
            }
        });
        backend.userRoute("consumer/appSearchDepts", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                String key = request.param("deptName");
                key = key == null ? "" : key.trim();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> d : ent(backend, user).depts.values()) {
                    if (((String) d.get("DEPTNAME")).contains(key)) {
                        list.add(d);
                    }
                }
                return CaikuBackend.ok(Collections.singletonMap("deptList", list));
            }
        });

        // ---- payees (PayeeSelectorActivity): staff of the enterprise and its suppliers ----
        backend.userRoute("consumer/appQueryUsedPayee", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                Ent ent = ent(backend, user);
                Map<String, Map<String, Object>> all = new LinkedHashMap<String, Map<String, Object>>();
                for (Map<String, Object> p : payees(backend, ent)) {
                    all.put((String) p.get("PAYEENO"), p);
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                synchronized (ent) {
                    for (String no : ent.usedPayees(backend, user)) {
                        if (all.containsKey(no)) {
                            list.add(all.get(no));
                        }
                    }
                }
                return CaikuBackend.ok(payeeResult(list));
            }
        });
        backend.userRoute("consumer/appSearchPayees", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                String key = request.param("payeeName");
                key = key == null ? "" : key.trim();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> p : payees(backend, ent(backend, user))) {
                    String phone = (String) p.get("PAYEEMOBILENO");
                    if (((String) p.get("PAYEENAME")).contains(key) || (phone != null && !key.isEmpty() && phone.contains(key))) {
                        list.add(p);
                    }
                }
                return CaikuBackend.ok(payeeResult(list));
            }
        });

        // ---- loan bills to verify against a reimbursement (LoanActivity) ----
        backend.userRoute("appLoan/getLoanList", new CaikuBackend.UserRoute() {
            @Override
            public Object handle(CaikuBackend.Request request, CaikuBackend.User user) {
                String expenseNo = request.param("expenseNo");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                BackendMy.State my = BackendMy.state(backend);
                synchronized (my) {
                    for (com.alibaba.fastjson.JSONObject loan : BackendMy.my(backend, user).loans) {
                        double amount = Double.parseDouble(loan.getString("loanAmount"));
                        double verified = Double.parseDouble(loan.getString("expenseAmount"));
                        boolean linked = expenseNo != null && !expenseNo.isEmpty() && expenseNo.equals(loan.getString("expenseNo"));
                        if (LOAN_APPROVED.equals(loan.getString("loanStatus")) && (amount - verified > 0.005 || linked)) {
                            Map<String, Object> item = new LinkedHashMap<String, Object>();
                            item.put("loanNo", loan.getString("loanNo"));
                            item.put("shortLoanNo", loan.getString("shortLoanNo"));
                            item.put("loanReason", loan.getString("loanReason"));
                            item.put("dateCreated", loan.getString("dateCreated"));
                            item.put("loanAmount", amount);
                            item.put("expenseAmount", verified);
                            list.add(item);
                        }
                    }
                }
                Collections.sort(list, new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return ((String) b.get("dateCreated")).compareTo((String) a.get("dateCreated"));
                    }
                });
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("loanCount", list.size());
                data.put("loanList", list);
                return CaikuBackend.ok(data);
            }
        });
    }

    private static Map<String, Object> costCenterItem(Ent ent, Map<String, String> c) {
        boolean hasChildren = false;
        for (Map<String, String> other : ent.costCenters.values()) {
            if (c.get("costCenterId").equals(other.get("parentId"))) {
                hasChildren = true;
                break;
            }
        }
        Map<String, String> parent = c.get("parentId") == null ? null : ent.costCenters.get(c.get("parentId"));
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("costCenterId", c.get("costCenterId"));
        item.put("costCenterName", c.get("costCenterName"));
        item.put("costCenterNo", c.get("costCenterNo"));
        item.put("gradeSymbolize", hasChildren ? "1" : "0");
        item.put("parentCostCenterName", parent == null ? c.get("costCenterName") : parent.get("costCenterName") + "-" + c.get("costCenterName"));
        return item;
    }

    /** Staff (the backend's users of the enterprise, with their departments) first, then suppliers. */
    private static List<Map<String, Object>> payees(CaikuBackend backend, Ent ent) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CaikuBackend.User u : backend.users.values()) {
            if (u.enterprises.containsKey(ent.entId) || ent.entId.equals(u.entId)) {
                Map<String, Object> p = new LinkedHashMap<String, Object>();
                p.put("PAYEENO", staffNo(backend, u));
                p.put("PAYEETYPE", "STAF");
                p.put("PAYEENAME", u.userName);
                p.put("PAYEEMOBILENO", u.phone);
                p.put("PAYEEDEPTNAME", ent.depts.get(ent.deptOf(u)).get("DEPTNAME"));
                list.add(p);
            }
        }
        list.addAll(ent.suppliers);
        return list;
    }

    private static Map<String, Object> payeeResult(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("payeeList", list);
        data.put("tapName", "收款人");
        return data;
    }
}
