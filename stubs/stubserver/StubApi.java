/*
 * Stand-in for the app's server (UrlConfig.rootUrl): a small working replacement of it for the tests
 * and the start. This file holds the in-memory state (seeded from seed.json at each start) and the
 * JSON endpoints. Every answer is {"success", "message", "data"}, computed from the request and the
 * state; a refusal is success false with a message a person can read.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubApi {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] USER_FIELDS = {"id", "token", "account", "nickname", "gender", "org_id",
            "org_name", "grade_code", "grade_name", "class_code", "class_name", "sq_org_id", "sq_org_name",
            "qr_code", "rfid"};

    /** A refused request: its message goes back with success false. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    final String root;
    final JSONObject seed;
    /** Picture bytes by file name, served at /files/<name>. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Record picture upload id -> file name. */
    private final Map<String, String> uploads = new HashMap<>();
    final List<JSONObject> users;
    final List<JSONObject> plans;
    final List<JSONObject> activities;
    final List<JSONObject> records = new ArrayList<>();
    private int seq = 100;

    StubApi(String root, JSONObject seed) throws JSONException {
        this.root = root;
        this.seed = seed;
        JSONObject pictures = seed.getJSONObject("pictures");
        for (Iterator<String> it = pictures.keys(); it.hasNext(); ) {
            String name = it.next();
            files.put(name + ".png", StubServer.solidPng(pictures.getString(name)));
        }
        LocalDate today = LocalDate.now();
        users = list(seed.getJSONArray("users"));
        for (JSONObject u : users) {
            u.put("token", "");
            u.put("head", u.getString("head").isEmpty() ? "" : u.getString("head") + ".png");
            for (JSONObject m : list(u.getJSONArray("messages"))) {
                m.put("time", today.minusDays(m.getInt("days_ago")).atTime(8, 0).format(TIME));
            }
        }
        plans = list(seed.getJSONArray("plans"));
        activities = list(seed.getJSONArray("activities"));
        for (JSONObject a : activities) {
            a.put("start_date", today.plusDays(a.getInt("start")).toString());
            a.put("end_date", today.plusDays(a.getInt("end")).toString());
            a.put("created_time", today.plusDays(a.getInt("created")).atTime(9, 0).format(TIME));
        }
        // Newest first, the order of every activity list.
        activities.sort((a, b) -> b.optString("created_time").compareTo(a.optString("created_time")));
        for (JSONObject r : list(seed.getJSONArray("records"))) {
            JSONArray pics = new JSONArray();
            for (int i = 0; i < r.getJSONArray("pics").length(); i++) {
                pics.put(r.getJSONArray("pics").getString(i) + ".png");
            }
            addRecord(r.getString("user_id"), r.getString("plan_id"), r.getString("content"), pics,
                    today.minusDays(r.getInt("days_ago")).atTime(19, 30));
        }
    }

    static JSONObject envelope(boolean success, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", success).put("message", message).put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static JSONObject ok(String message, Object data) {
        return envelope(true, message, data);
    }

    /** The answer for an endpoint path, or null for an unknown path. */
    synchronized JSONObject call(String path, Map<String, String> p, Map<String, StubServer.Upload> up)
            throws JSONException {
        try {
            switch (path) {
                case "/app/login/login": return login(p);
                case "/app/login/register": return register(p);
                case "/app/login/findPassword": return findPassword(p);
                case "/app/ssconfig/getConfig":
                    return ok("获取成功", new JSONObject().put("pic_path", url(seed.getJSONObject("config").getString("start_pic") + ".png")));
                case "/app/vmmember/changePassword": return changePassword(p);
                case "/app/vmmember/getData": return ok("获取成功", userJson(auth(p)));
                case "/app/vmmember/uploadMemberPic": return uploadMemberPic(p, up);
                case "/app/vmmember/loadSchoolDict":
                    auth(p);
                    return ok("获取成功", seed.getJSONObject("school_dict"));
                case "/app/vmmember/saveMemberInfo": return saveMemberInfo(p);
                case "/app/vmmember/bandaccount": return bind(p);
                case "/app/vmmember/unbandAccount": return unbind(p);
                case "/app/home/getData": return home(p);
                case "/app/plplan/typeList": return typeList(p);
                case "/app/plplan/allList": return allList(p);
                case "/app/plplan/list": return myPlans(p);
                case "/app/plplan/delete": return deletePlan(p);
                case "/app/plplan/listIcon": return iconList(p);
                case "/app/plplan/addCustomPlan": return addCustomPlan(p);
                case "/app/plrecord/uploadRecordPic": return uploadRecordPic(p, up);
                case "/app/plrecord/saveRecord": return saveRecord(p);
                case "/app/acactivity/listFilter": return listFilter(p);
                case "/app/acactivity/listPage": return activityPage(p);
                case "/app/acactivity/individualListPage": return myActivities(p);
                default: return null;
            }
        } catch (Refused e) {
            return envelope(false, e.getMessage(), null);
        }
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- accounts and profile

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = find(users, "account", arg(p, "account"));
        if (arg(p, "account").isEmpty()) throw new Refused("请输入账号");
        if (u == null) throw new Refused("账号不存在");
        if (!u.getString("password").equals(raw(p, "password"))) throw new Refused("密码错误");
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", userJson(u));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String account = arg(p, "account");
        if (account.isEmpty() || raw(p, "password").isEmpty()) throw new Refused("账号和密码不能为空");
        if (arg(p, "nickname").isEmpty()) throw new Refused("昵称不能为空");
        if (find(users, "account", account) != null) throw new Refused("账号已存在");
        JSONObject u = new JSONObject();
        for (String f : USER_FIELDS) u.put(f, "");
        u.put("id", next()).put("account", account).put("password", raw(p, "password"))
                .put("nickname", arg(p, "nickname")).put("head", "head_default.png").put("base_score", 0)
                .put("plans", new JSONArray()).put("activities", new JSONArray()).put("messages", new JSONArray());
        users.add(u);
        message(u, "欢迎加入", "注册成功，快去添加你的第一个打卡目标吧！");
        return ok("注册成功", new JSONObject().put("account", account));
    }

    private JSONObject findPassword(Map<String, String> p) throws JSONException {
        JSONObject u = find(users, "account", arg(p, "account"));
        if (u == null) throw new Refused("账号不存在");
        if (!u.getString("nickname").equals(arg(p, "nickname"))) throw new Refused("昵称与账号不符，无法找回密码");
        if (raw(p, "password").isEmpty()) throw new Refused("新密码不能为空");
        u.put("password", raw(p, "password"));
        message(u, "密码已重置", "你通过找回密码设置了新密码。");
        return ok("密码已重置，请用新密码登录", null);
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        if (!u.getString("password").equals(raw(p, "old_password"))) throw new Refused("原密码错误");
        if (raw(p, "new_password").isEmpty()) throw new Refused("新密码不能为空");
        u.put("password", raw(p, "new_password"));
        message(u, "密码已修改", "你修改了登录密码。");
        return ok("密码修改成功", null);
    }

    private JSONObject uploadMemberPic(Map<String, String> p, Map<String, StubServer.Upload> up) throws JSONException {
        JSONObject u = auth(p);
        u.put("head", saveFile(up.get("file")));
        return ok("头像上传成功", new JSONObject().put("head_path", url(u.getString("head"))));
    }

    /** Each id is checked against the school dictionary, whose text becomes the name. */
    private JSONObject saveMemberInfo(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        if (arg(p, "nickname").isEmpty()) throw new Refused("昵称不能为空");
        JSONObject dict = seed.getJSONObject("school_dict");
        String[][] pairs = {{"org_id", "org_name", "school_list", "学校"}, {"grade_code", "grade_name", "grade_list", "年级"},
                {"class_code", "class_name", "class_list", "班级"}, {"sq_org_id", "sq_org_name", "community_list", "社区"}};
        for (String[] f : pairs) {
            if (!p.containsKey(f[0])) continue;
            String id = arg(p, f[0]);
            JSONObject option = find(list(dict.getJSONArray(f[2])), "id", id);
            if (option == null && !id.isEmpty()) throw new Refused("所选" + f[3] + "不存在");
            u.put(f[0], id).put(f[1], option == null ? "" : option.getString("text"));
        }
        u.put("nickname", arg(p, "nickname"));
        return ok("保存成功", userJson(u));
    }

    private JSONObject bind(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String id = arg(p, "id");
        if (id.isEmpty()) throw new Refused("手册编号不能为空");
        String bound = u.getString("qr_code");
        if (!bound.isEmpty() && !bound.equals(id)) throw new Refused("已绑定手册" + bound + "，请先解绑");
        for (JSONObject other : users) {
            if (other != u && other.getString("qr_code").equals(id)) throw new Refused("该手册已被其他账号绑定");
        }
        u.put("qr_code", id).put("rfid", "RF" + id);
        message(u, "手册已绑定", "手册编号：" + id + "，芯片标识：RF" + id);
        return ok("绑定成功", null);
    }

    private JSONObject unbind(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String bound = u.getString("qr_code");
        if (bound.isEmpty()) throw new Refused("尚未绑定手册");
        if (!bound.equals(arg(p, "id"))) throw new Refused("手册编号不符，无法解绑");
        u.put("qr_code", "").put("rfid", "");
        message(u, "手册已解绑", "手册编号：" + bound);
        return ok("解绑成功", null);
    }

    // ---------------------------------------------------------------- targets and records

    private JSONObject typeList(Map<String, String> p) throws JSONException {
        auth(p);
        JSONArray out = new JSONArray();
        for (JSONObject t : list(seed.getJSONArray("types"))) {
            out.put(new JSONObject().put("name", t.getString("name")).put("type_code", t.getString("type_code")));
        }
        return ok("获取成功", out);
    }

    /** The public targets of a type (all types when type_code is empty) whose name holds k. */
    private JSONObject allList(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String type = arg(p, "type_code");
        String k = arg(p, "k");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject plan : plans) {
            if (!plan.has("owner") && (type.isEmpty() || type.equals(plan.getString("type_code")))
                    && plan.getString("name").contains(k)) {
                found.add(plan);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject plan : page(found, p)) {
            out.put(new JSONObject().put("id", plan.getString("id")).put("name", plan.getString("name"))
                    .put("pic_path", planPic(plan)).put("record_count", String.valueOf(planPeople(plan)))
                    .put("link", planLink(plan.getString("id"), u)));
        }
        return ok("获取成功", out);
    }

    private JSONObject myPlans(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        JSONArray out = new JSONArray();
        for (JSONObject plan : page(userPlans(u), p)) {
            String id = plan.getString("id");
            out.put(new JSONObject().put("id", id).put("name", plan.getString("name")).put("pic_path", planPic(plan))
                    .put("sign_days", String.valueOf(signDays(u, id))).put("sign_flag", signedToday(u, id) ? "1" : "0")
                    .put("link", planLink(id, u)));
        }
        return ok("获取成功", out);
    }

    private JSONObject deletePlan(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        JSONArray mine = u.getJSONArray("plans");
        for (int i = 0; i < mine.length(); i++) {
            String id = mine.getJSONObject(i).getString("id");
            if (id.equals(arg(p, "id"))) {
                mine.remove(i);
                JSONObject plan = planById(id);
                if (plan != null && plan.has("owner")) plans.remove(plan);
                return ok("删除成功", null);
            }
        }
        throw new Refused("该目标不在你的打卡列表中");
    }

    private JSONObject iconList(Map<String, String> p) throws JSONException {
        auth(p);
        JSONArray out = new JSONArray();
        for (JSONObject icon : list(seed.getJSONArray("icons"))) {
            out.put(new JSONObject().put("id", icon.getString("id")).put("pic_path", url(icon.getString("pic") + ".png")));
        }
        return ok("获取成功", out);
    }

    private JSONObject addCustomPlan(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String name = arg(p, "name");
        if (name.isEmpty()) throw new Refused("目标名称不能为空");
        if (iconPic(arg(p, "icon_id")) == null) throw new Refused("请选择目标图标");
        String id = next();
        plans.add(new JSONObject().put("id", id).put("type_code", "").put("name", name).put("icon", arg(p, "icon_id"))
                .put("joined", 0).put("owner", u.getString("id")));
        u.getJSONArray("plans").put(new JSONObject().put("id", id).put("days", 0));
        return ok("目标添加成功", new JSONObject().put("id", id));
    }

    private JSONObject uploadRecordPic(Map<String, String> p, Map<String, StubServer.Upload> up) throws JSONException {
        auth(p);
        String name = saveFile(up.get("file"));
        String id = next();
        uploads.put(id, name);
        return ok("图片上传成功", new JSONObject().put("id", id).put("pic_path", url(name)));
    }

    /** Saves the record; a target the user has not got yet joins their list. */
    private JSONObject saveRecord(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String planId = arg(p, "plan_id");
        JSONObject plan = planById(planId);
        if (plan == null || (plan.has("owner") && !plan.getString("owner").equals(u.getString("id")))) {
            throw new Refused("打卡目标不存在");
        }
        JSONArray pics = new JSONArray();
        for (String picId : arg(p, "pic_ids").split(",")) {
            if (picId.trim().isEmpty()) continue;
            if (!uploads.containsKey(picId.trim())) throw new Refused("图片不存在，请重新上传");
            pics.put(uploads.get(picId.trim()));
        }
        if (arg(p, "content").isEmpty() && pics.length() == 0) throw new Refused("请填写打卡内容或添加图片");
        boolean again = signedToday(u, planId);
        JSONObject r = addRecord(u.getString("id"), planId, arg(p, "content"), pics, LocalDateTime.now());
        return ok(again ? "今天已打过卡，记录已保存" : "打卡成功，已坚持" + signDays(u, planId) + "天",
                new JSONObject().put("id", r.getString("id")));
    }

    private JSONObject addRecord(String userId, String planId, String content, JSONArray pics, LocalDateTime time)
            throws JSONException {
        JSONObject u = byId(userId);
        if (planEntry(u, planId) == null) {
            u.getJSONArray("plans").put(new JSONObject().put("id", planId).put("days", 0));
        }
        JSONObject r = new JSONObject().put("id", next()).put("user_id", userId).put("plan_id", planId)
                .put("content", content).put("pics", pics).put("time", time.format(TIME));
        records.add(r);
        return r;
    }

    // ---------------------------------------------------------------- activities and home

    private JSONObject listFilter(Map<String, String> p) throws JSONException {
        auth(p);
        JSONArray types = new JSONArray().put(option("", "全部"));
        for (JSONObject t : list(seed.getJSONArray("activity_types"))) types.put(t);
        JSONArray states = new JSONArray().put(option("", "全部"));
        JSONArray names = seed.getJSONArray("activity_states");
        for (int i = 0; i < names.length(); i++) states.put(option(String.valueOf(i), names.getString(i)));
        return ok("获取成功", new JSONObject().put("type_list", types).put("status_list", states));
    }

    /** Activities of a type (type_code), state (status) and title keyword; "" means any. Newest first. */
    private JSONObject activityPage(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        String type = arg(p, "type_code");
        String status = arg(p, "status");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : activities) {
            if ((type.isEmpty() || type.equals(a.getString("type_code")))
                    && (status.isEmpty() || status.equals(String.valueOf(stateCode(a))))
                    && a.getString("title").contains(arg(p, "keyword"))) {
                found.add(a);
            }
        }
        return ok("获取成功", activityArray(page(found, p), u));
    }

    private JSONObject myActivities(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : activities) {
            if (contains(u.getJSONArray("activities"), a.getString("id"))) mine.add(a);
        }
        // this list reads two states: 1 once the end date has passed, else 0
        JSONArray out = activityArray(page(mine, p), u);
        for (int i = 0; i < out.length(); i++) {
            int state = out.getJSONObject(i).getInt("state_code") == 2 ? 1 : 0;
            out.getJSONObject(i).put("state_code", state).put("state", seed.getJSONArray("my_activity_states").getString(state));
        }
        return ok("获取成功", out);
    }

    private JSONObject home(Map<String, String> p) throws JSONException {
        JSONObject u = auth(p);
        JSONArray boxes = new JSONArray();
        for (JSONObject b : list(seed.getJSONArray("boxes"))) {
            boxes.put(new JSONObject().put("pic_path", url(b.getString("pic") + ".png"))
                    .put("link_url", activityLink(b.getString("activity_id"), u)));
        }
        return ok("获取成功", new JSONObject()
                .put("activity_list", activityArray(activities.subList(0, Math.min(5, activities.size())), u))
                .put("box_list", boxes));
    }

    private JSONArray activityArray(List<JSONObject> list, JSONObject u) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            int state = stateCode(a);
            out.put(new JSONObject().put("id", a.getString("id")).put("type_code", a.getString("type_code"))
                    .put("type_name", activityTypeName(a)).put("title", a.getString("title"))
                    .put("content", a.getString("content")).put("pic_path", url(a.getString("pic") + ".png"))
                    .put("head_path", url("org.png")).put("org_name", a.getString("org_name"))
                    .put("record_count", String.valueOf(activityPeople(a)))
                    .put("comment_count", String.valueOf(a.getInt("comments")))
                    .put("state_code", state).put("state", seed.getJSONArray("activity_states").getString(state))
                    .put("link", activityLink(a.getString("id"), u)));
        }
        return out;
    }

    /** 0 not started, 1 running, 2 over (by today's date), 3 full (running with quota reached). */
    int stateCode(JSONObject a) throws JSONException {
        String today = LocalDate.now().toString();
        if (today.compareTo(a.getString("start_date")) < 0) return 0;
        if (today.compareTo(a.getString("end_date")) > 0) return 2;
        return a.getInt("quota") > 0 && activityPeople(a) >= a.getInt("quota") ? 3 : 1;
    }

    int activityPeople(JSONObject a) throws JSONException {
        int n = a.getInt("joined");
        for (JSONObject u : users) {
            if (contains(u.getJSONArray("activities"), a.getString("id"))) n++;
        }
        return n;
    }

    String activityTypeName(JSONObject a) throws JSONException {
        JSONObject t = find(list(seed.getJSONArray("activity_types")), "id", a.getString("type_code"));
        return t == null ? "" : t.getString("text");
    }

    // ---------------------------------------------------------------- shared helpers (also for the pages)

    /** The user named by user_id whose current token is token; refused otherwise. */
    JSONObject auth(Map<String, String> p) throws JSONException {
        JSONObject u = byId(arg(p, "user_id"));
        if (u == null || u.getString("token").isEmpty() || !u.getString("token").equals(arg(p, "token"))) {
            throw new Refused("登录已失效，请重新登录");
        }
        return u;
    }

    JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject out = new JSONObject();
        for (String f : USER_FIELDS) out.put(f, u.getString(f));
        return out.put("head_path", u.getString("head").isEmpty() ? "" : url(u.getString("head")))
                .put("total_score", String.valueOf(totalScore(u)));
    }

    /** The seed base plus 10 per record. */
    int totalScore(JSONObject u) throws JSONException {
        return u.getInt("base_score") + 10 * userRecords(u).size();
    }

    /** The user's targets in the order they were added. */
    List<JSONObject> userPlans(JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray mine = u.getJSONArray("plans");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject plan = planById(mine.getJSONObject(i).getString("id"));
            if (plan != null) out.add(plan);
        }
        return out;
    }

    /** Newest first. */
    List<JSONObject> userRecords(JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getString("user_id").equals(u.getString("id"))) out.add(records.get(i));
        }
        return out;
    }

    /** The seeded days plus one per distinct day with a record of this target. */
    int signDays(JSONObject u, String planId) throws JSONException {
        JSONObject entry = planEntry(u, planId);
        Set<String> days = new HashSet<>();
        for (JSONObject r : userRecords(u)) {
            if (r.getString("plan_id").equals(planId)) days.add(r.getString("time").substring(0, 10));
        }
        return (entry == null ? 0 : entry.getInt("days")) + days.size();
    }

    boolean signedToday(JSONObject u, String planId) throws JSONException {
        String today = LocalDate.now().toString();
        for (JSONObject r : userRecords(u)) {
            if (r.getString("plan_id").equals(planId) && r.getString("time").startsWith(today)) return true;
        }
        return false;
    }

    private JSONObject planEntry(JSONObject u, String planId) throws JSONException {
        return find(list(u.getJSONArray("plans")), "id", planId);
    }

    /** The seed's "joined" plus every account that has the target in its list. */
    int planPeople(JSONObject plan) throws JSONException {
        int n = plan.getInt("joined");
        for (JSONObject u : users) {
            if (planEntry(u, plan.getString("id")) != null) n++;
        }
        return n;
    }

    String planPic(JSONObject plan) throws JSONException {
        String pic = iconPic(plan.getString("icon"));
        return pic == null ? "" : pic;
    }

    private String iconPic(String iconId) throws JSONException {
        JSONObject icon = find(list(seed.getJSONArray("icons")), "id", iconId);
        return icon == null ? null : url(icon.getString("pic") + ".png");
    }

    JSONObject planById(String id) throws JSONException {
        return find(plans, "id", id);
    }

    JSONObject byId(String id) throws JSONException {
        return find(users, "id", id);
    }

    /** The first object whose key holds value, or null. */
    static JSONObject find(List<JSONObject> list, String key, String value) throws JSONException {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) return o;
        }
        return null;
    }

    String url(String fileName) {
        return root + "/files/" + fileName;
    }

    String planLink(String id, JSONObject u) throws JSONException {
        return root + "/app/plplan/detail?id=" + id + "&user_id=" + u.getString("id") + "&token=" + u.getString("token");
    }

    String activityLink(String id, JSONObject u) throws JSONException {
        return root + "/app/acactivity/detail?id=" + id + "&user_id=" + u.getString("id") + "&token=" + u.getString("token");
    }

    /** Stores an uploaded picture; its file name keeps the upload's extension. */
    private String saveFile(StubServer.Upload file) {
        if (file == null || file.data.length == 0) throw new Refused("请选择图片");
        String ext = file.fileName.substring(file.fileName.lastIndexOf('.') + 1).toLowerCase();
        if (!ext.matches("png|jpg|jpeg|gif|webp")) ext = "jpg";
        String name = "u" + next() + "." + ext;
        files.put(name, file.data);
        return name;
    }

    private void message(JSONObject u, String title, String content) throws JSONException {
        u.getJSONArray("messages").put(new JSONObject().put("title", title).put("content", content)
                .put("time", LocalDateTime.now().format(TIME)));
    }

    private String next() {
        return String.valueOf(seq++);
    }

    /** 10 per page; page starts at 1; past the end an empty list. */
    static <T> List<T> page(List<T> items, Map<String, String> p) {
        int from = Math.min(items.size(), (pageNumber(p) - 1) * PAGE_SIZE);
        return items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    static int pageNumber(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(arg(p, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) return true;
        }
        return false;
    }

    private static JSONObject option(String id, String text) throws JSONException {
        return new JSONObject().put("id", id).put("text", text);
    }

    /** A parameter, trimmed; "" when missing. */
    static String arg(Map<String, String> p, String key) {
        return raw(p, key).trim();
    }

    /** A parameter as sent (passwords); "" when missing. */
    static String raw(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }
}
