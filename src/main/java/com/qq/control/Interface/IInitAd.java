/*
 * Contract for starting an ad SDK; ToponInitAdsImpl implements it and reports completion through
 * InitResult.
 */
package com.qq.control.Interface;

import android.app.Activity;
import java.util.Map;

public interface IInitAd {
    void initAds(Activity activity, String optionJson);
    void setInitResult(InitResult initResult);
    void setADNAppId(Map<String, String> sdkConfigDataList);
}
