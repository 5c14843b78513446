/*
 * Stand-in for the app's server (UrlConfig.rootUrl): a small working replacement of it for the tests
 * and the start. This file builds the web pages (plain HTML from the current state): messages, trends,
 * score, classmate circle, a target's page and an activity's page. Each takes user_id and token as
 * query parameters.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StubPages {

    private final StubApi api;

    StubPages(StubApi api) {
        this.api = api;
    }

    /** The page for a path, or null when the path is not a page. */
    String page(String path, Map<String, String> p) throws JSONException {
        synchronized (api) {
            JSONObject u;
            switch (path) {
                case "/app/apmessage/loadPage":
                case "/app/plrecord/loadAllPage":
                case "/app/plplan/myScore":
                case "/app/plrecord/loadCirclePage":
                case "/app/plplan/detail":
                case "/app/acactivity/detail":
                    try {
                        u = api.auth(p);
                    } catch (StubApi.Refused e) {
                        return html("提示", "<p>" + esc(e.getMessage()) + "</p>");
                    }
                    break;
                default:
                    return null;
            }
            switch (path) {
                case "/app/apmessage/loadPage": return messages(u);
                case "/app/plrecord/loadAllPage": return html("我的动态", records(api.userRecords(u), false));
                case "/app/plplan/myScore": return score(u);
                case "/app/plrecord/loadCirclePage": return circle(u, p);
                case "/app/plplan/detail": return plan(u, StubApi.arg(p, "id"));
                default: return activity(StubApi.arg(p, "id"));
            }
        }
    }

    private String messages(JSONObject u) throws JSONException {
        StringBuilder b = new StringBuilder();
        JSONArray list = u.getJSONArray("messages");
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject m = list.getJSONObject(i);
            b.append("<div class=\"item\"><h3>").append(esc(m.getString("title"))).append("</h3><p>")
                    .append(esc(m.getString("content"))).append("</p><small>").append(m.getString("time")).append("</small>");
            if (m.has("link")) {
                b.append(" <a href=\"").append(esc(m.getString("link"))).append("\">").append(esc(m.getString("link_text"))).append("</a>");
            }
            b.append("</div>");
        }
        return html("我的消息", list.length() == 0 ? "<p>暂无消息</p>" : b.toString());
    }

    private String score(JSONObject u) throws JSONException {
        StringBuilder b = new StringBuilder("<p class=\"score\">总积分：<b>").append(api.totalScore(u)).append("</b></p>")
                .append("<p>打卡记录 ").append(api.userRecords(u).size()).append(" 条，每条 10 分</p>")
                .append("<table><tr><th>目标</th><th>坚持天数</th><th>今日</th></tr>");
        for (JSONObject plan : api.userPlans(u)) {
            String id = plan.getString("id");
            b.append("<tr><td>").append(esc(plan.getString("name"))).append("</td><td>").append(api.signDays(u, id))
                    .append("</td><td>").append(api.signedToday(u, id) ? "已打卡" : "未打卡").append("</td></tr>");
        }
        return html("我的积分", b.append("</table><p><a href=\"yqczb://tabbar/1\">去打卡</a> <a href=\"yqczb://add_target\">添加目标</a></p>").toString());
    }

    /** Everyone's records, newest first, 10 per page. */
    private String circle(JSONObject u, Map<String, String> p) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (int i = api.records.size() - 1; i >= 0; i--) all.add(api.records.get(i));
        List<JSONObject> shown = StubApi.page(all, p);
        StringBuilder b = new StringBuilder(records(shown, true));
        int page = StubApi.pageNumber(p);
        if (page * StubApi.PAGE_SIZE < all.size()) {
            b.append("<p><a href=\"").append(api.root).append("/app/plrecord/loadCirclePage?page=").append(page + 1)
                    .append("&amp;user_id=").append(u.getString("id")).append("&amp;token=").append(u.getString("token"))
                    .append("\">下一页</a></p>");
        }
        return html("同学圈", b.toString());
    }

    private String plan(JSONObject u, String id) throws JSONException {
        JSONObject plan = api.planById(id);
        if (plan == null || (plan.has("owner") && !plan.getString("owner").equals(u.getString("id")))) {
            return html("提示", "<p>目标不存在</p>");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : api.userRecords(u)) {
            if (r.getString("plan_id").equals(id)) mine.add(r);
        }
        String body = "<p><img class=\"icon\" src=\"" + api.planPic(plan) + "\"></p>"
                + "<p>已坚持 <b>" + api.signDays(u, id) + "</b> 天 · " + api.planPeople(plan) + "人在坚持</p>"
                + "<p>" + (api.signedToday(u, id) ? "今天已打卡" : "今天还没打卡") + "</p>"
                + "<p><a class=\"button\" href=\"yqczb://addrecord?plan_id=" + id + "\">打卡</a></p>"
                + records(mine, false);
        return html(plan.getString("name"), body);
    }

    private String activity(String id) throws JSONException {
        JSONObject a = StubApi.find(api.activities, "id", id);
        if (a == null) {
            return html("提示", "<p>活动不存在</p>");
        }
        int state = api.stateCode(a);
        String body = "<p><img class=\"banner\" src=\"" + api.url(a.getString("pic") + ".png") + "\"></p>"
                + "<p>" + esc(api.activityTypeName(a)) + " · " + esc(a.getString("org_name")) + " · "
                + esc(api.seed.getJSONArray("activity_states").getString(state)) + "</p>"
                + "<p>时间：" + a.getString("start_date") + " 至 " + a.getString("end_date") + "</p>"
                + "<p>" + api.activityPeople(a) + "人参加 · " + a.getInt("comments") + "条评论</p>"
                + "<p>" + esc(a.getString("content")) + "</p>";
        return html(a.getString("title"), body);
    }

    /** Records as a list; withAuthor adds the author's head picture and nickname. */
    private String records(List<JSONObject> list, boolean withAuthor) throws JSONException {
        if (list.isEmpty()) {
            return "<p>暂无打卡记录</p>";
        }
        StringBuilder b = new StringBuilder();
        for (JSONObject r : list) {
            JSONObject plan = api.planById(r.getString("plan_id"));
            b.append("<div class=\"item\">");
            if (withAuthor) {
                JSONObject author = api.byId(r.getString("user_id"));
                b.append("<img class=\"head\" src=\"").append(api.userJson(author).getString("head_path")).append("\"> <b>")
                        .append(esc(author.getString("nickname"))).append("</b> ");
            }
            b.append("<span class=\"tag\">").append(esc(plan == null ? "已删除的目标" : plan.getString("name")))
                    .append("</span><p>").append(esc(r.getString("content"))).append("</p>");
            JSONArray pics = r.getJSONArray("pics");
            for (int i = 0; i < pics.length(); i++) {
                b.append("<img class=\"pic\" src=\"").append(api.url(pics.getString(i))).append("\">");
            }
            b.append("<br><small>").append(r.getString("time")).append("</small></div>");
        }
        return b.toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:12px;color:#333;background:#f5f5f5}"
                + ".item{background:#fff;border-radius:6px;padding:10px;margin:8px 0}"
                + "img.pic{width:80px;height:80px;margin:4px}img.head{width:32px;height:32px;border-radius:16px;vertical-align:middle}"
                + "img.icon{width:64px;height:64px}img.banner{width:100%}.tag{color:#FF8A1F}"
                + "a.button{display:inline-block;background:#FF8A1F;color:#fff;padding:8px 24px;border-radius:4px;text-decoration:none}"
                + "table{width:100%;background:#fff}td,th{padding:6px;text-align:left}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
