// Stand-in for the courier-tracking services that WuLiuMsgFragment and CaptureDetailActivity ask, which
// are not to be had here. The API-market query is a paid service whose AppCode the app leaves unset:
// it is refused, on which the callers ask the RequestType 1002 query; that one answers a stored
// waybill's trace, worked out from what the store knows of it (taken, sent on, handled).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** wuliu/kdi and Ebusiness/EbusinessOrderHandle.aspx, unsigned, in the services' own forms. */
final class CourierEndpoints {

    /** A handling's result ("0"-"3") where it says nothing of its own. */
    private static final String[] RESULT = {"查获卷烟", "未发现卷烟", "已派送", "其他情况"};

    private CourierEndpoints() {
    }

    static void register(Backend backend) {
        // any status but "0" is a failed query to the callers
        backend.route("wuliu/", "kdi", false, call -> new JSONObject().put("status", "403").put("msg", "AppCode 未开通此接口"));
        // RequestData names the number (LogisticCode); an unknown one has no Traces
        backend.route("Ebusiness/", "EbusinessOrderHandle.aspx", false, call -> {
            String data = call.param("RequestData");
            JSONObject waybill = waybill(call.store, data.startsWith("{") ? new JSONObject(data).optString("LogisticCode") : "");
            return new JSONObject().put("Success", waybill != null).put("Reason", waybill == null ? "暂无轨迹信息" : "")
                    .put("Traces", waybill == null ? new JSONArray() : traces(waybill));
        });
    }

    private static JSONObject waybill(Store store, String number) throws JSONException {
        for (JSONObject waybill : Records.waybills(store)) {
            if (!number.isEmpty() && number.equals(waybill.optString("number"))) return waybill;
        }
        return null;
    }

    /** The steps, newest first (the screens show the first as the latest): each handling, sent on to where it is bound, taken in. */
    private static JSONArray traces(JSONObject waybill) throws JSONException {
        JSONArray steps = new JSONArray();
        JSONArray handlings = waybill.optJSONArray("handlings");
        if ((handlings == null || handlings.length() == 0) && !waybill.optString("result").isEmpty()) {
            handlings = new JSONArray().put(new JSONObject().put("content", waybill.optString("content"))
                    .put("check_address", waybill.optString("check_address")).put("addtime", waybill.optLong("checktime", waybill.optLong("addtime"))));
        }
        for (int i = handlings == null ? -1 : handlings.length() - 1; i >= 0; i--) {
            JSONObject handling = handlings.getJSONObject(i);
            String address = handling.optString("check_address");
            String content = handling.optString("content");
            step(steps, Records.format(Records.TIME, handling.optLong("addtime") * 1000), (address.isEmpty() ? "" : "【" + address + "】")
                    + "已查验：" + (content.isEmpty() ? RESULT[Records.number(waybill.optString("result"), 3)] : content));
        }
        String site = waybill.optString("siteone").isEmpty() ? waybill.optString("sender_city") : waybill.optString("siteone");
        step(steps, waybill.optString("date"), "快件已发往【" + waybill.optString("accept_city") + waybill.optString("accept_area") + "】");
        return step(steps, waybill.optString("date"), (site.isEmpty() ? "" : "【" + site + "】") + waybill.optString("express") + "已揽收");
    }

    private static JSONArray step(JSONArray steps, String time, String station) throws JSONException {
        return steps.put(new JSONObject().put("AcceptTime", time).put("AcceptStation", station));
    }
}
