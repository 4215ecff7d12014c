/*
 * Builds a JsonRootBean from the stored sdk_config string anew on each call; nothing is cached
 * between calls.
 */
package com.qq.tools.obtainconfig.configBean;

import com.qq.tools.Util_Loggers;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the ads config JSON that the host stores under sdk_config.
 */
public class ConfigurationList {

    public static JsonRootBean getJsonRootBean() {
        JSONObject ads = new JSONObject();
        // Any parse failure, such as an empty setting or no ads object, is logged and leaves ads
        // empty, giving pangleIaaEnable false and no entries.
        try {
            ads = new JSONObject(Util_CommPrefers.getStringByKey("sdk_config")).getJSONObject("ads");
        } catch (Exception e) {
            Util_Loggers.LogE("sdk_config error = " + e.getMessage());
        }
        Ads bean = new Ads(ads.optBoolean("pangleIaaEnable"));
        JSONArray list = ads.optJSONArray("list");
        // A missing list leaves the entries empty; entries keep the order of the JSON array.
        for (int i = 0; list != null && i < list.length(); i++) {
            bean.getList().add(new AdsList(list.optJSONObject(i)));
        }
        return new JsonRootBean(bean);
    }
}
