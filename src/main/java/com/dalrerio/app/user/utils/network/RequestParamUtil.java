/*
 * Packs a caller's parameter map into one JSON string under the key "data". The signed variant
 * first adds a Unix-seconds "time" entry to the map. It then adds a "sign" value that
 * infoUtil.getClicheCode computes over that same JSON text.
 */
package com.dalrerio.app.user.utils.network;

import com.dalrerio.app.user.utils.infoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParamUtil {
    public static Map<String, String> buildParamsHasSign(Map<String, String> map) {

        // This writes into the caller's own map. Milliseconds become whole seconds, so 12345678 ms
        // is sent as "12345".
        map.put("time", "" + System.currentTimeMillis() / 1000);
        JSONObject requestJSONObject = new JSONObject(map);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("data", "" + requestJSONObject);
        // Both "data" and "sign" are derived from the same toString output, so the signed text is
        // exactly the text that is sent.
        requestParams.put("sign", infoUtil.getClicheCode(requestJSONObject.toString()));
        return requestParams;
    }

    public static Map<String, String> buildParamsNoSign(Map<String, String> map) {

        JSONObject requestJSONObject = new JSONObject(map);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("data", "" + requestJSONObject);
        return requestParams;
    }
}
