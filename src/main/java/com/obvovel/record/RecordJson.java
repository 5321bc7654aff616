/*
 * Converts an inspection record between the local models and the server's flat key-value form.
 * site(AddSite) builds the request parameters that AddSiteModel sends. site(JSONObject) and
 * qkAndYj(JSONObject) rebuild the local models from a reply object, and both always assign key 1L,
 * the single row that the edit screens load and save.
 */
package com.obvovel.record;

import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server's field names of an inspection record: its site part (AddSite) and its situation and
 * opinion part (KyQkAndYj), shared by the record models (requests) and presenters (replies).
 */
public class RecordJson {

    /**
     * Leaves out "id", which the caller adds afterwards, so the returned map has to stay mutable,
     * as a HashMap is. case_id is sent from the row as it stands.
     */
    public static Map<String, String> site(AddSite s) {
        Map<String, String> map = new HashMap<>();
        map.put("time", s.getTime());
        map.put("endTime", s.getEndTime());
        map.put("jyccwz", s.getJyccwz());
        map.put("fuze", s.getFuze());
        map.put("name", s.getName());
        map.put("gender", s.getGender());
        map.put("phone", s.getPhone());
        map.put("idCard", s.getIdCard());
        map.put("address", s.getAddress());
        map.put("anyou", s.getAnyou());
        map.put("kcAddress", s.getKcAddress());
        map.put("license", s.getLicense());
        map.put("down", s.getDown());
        map.put("case_id", s.getCase_id());
        return map;
    }

    /**
     * Every field is read with optString, so a key missing from the reply becomes an empty string
     * rather than an exception. case_id, which the other site method writes, is not read back
     * here.
     */
    public static AddSite site(JSONObject o) {
        AddSite s = new AddSite();
        s.setId(1L);
        // The reply's "id" goes to IdKyIt, because the row's own key is fixed at 1L on the line
        // above.
        s.setIdKyIt(o.optString("id"));
        s.setTime(o.optString("time"));
        s.setEndTime(o.optString("endTime"));
        s.setJyccwz(o.optString("jyccwz"));
        s.setFuze(o.optString("fuze"));
        s.setName(o.optString("name"));
        s.setGender(o.optString("gender"));
        s.setPhone(o.optString("phone"));
        s.setIdCard(o.optString("idCard"));
        s.setAddress(o.optString("address"));
        s.setAnyou(o.optString("anyou"));
        s.setKcAddress(o.optString("kcAddress"));
        s.setLicense(o.optString("license"));
        s.setDown(o.optString("down"));
        return s;
    }

    /**
     * Passes key 1L, then the reply's xcqk, clyj, isdoubt and sheanjy values in that order, so the
     * order must match the KyQkAndYj constructor's parameters.
     */
    public static KyQkAndYj qkAndYj(JSONObject o) {
        return new KyQkAndYj(1L, o.optString("xcqk"), o.optString("clyj"), o.optString("isdoubt"), o.optString("sheanjy"));
    }
}
