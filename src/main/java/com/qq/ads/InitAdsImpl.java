/*
 * Picks the ad mediation backend from remote configuration and builds MAX revenue records.
 * createInitAd indexes the configured ad lists by lowercased type and stores the "topon" and "max"
 * entries in static fields. It then creates a ToponInitAdsImpl once and reuses it, and reads a
 * low-memory threshold that sets the limit flag. Each IInitAd method runs createInitAd again and
 * forwards to that shared delegate, so the lists and the flag are refreshed on every call.
 * onAssembleData turns a MAX ad into an LtvBean and can also report the revenue to Pangle.
 */
package com.qq.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.qq.ads.topon.ToponInitAdsImpl;
import com.qq.control.Interface.IInitAd;
import com.qq.control.Interface.InitResult;
import com.qq.control.QQSDKInit;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.Ads;
import com.qq.tools.obtainconfig.configBean.AdsList;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InitAdsImpl implements IInitAd {
    /**
     * Shared delegate, created on the first createInitAd call and returned by every later one.
     */
    static IInitAd iInitAd;

    public static AdsList getToponAdlist() {
        return toponAdlist;
    }

    public static AdsList getMaxAdlist() {return maxAdlist;}

    /**
     * Replaced on each createInitAd with the "topon" config entry, or with null when no entry has
     * that type.
     */
    public static AdsList toponAdlist=new AdsList();

    public static AdsList maxAdlist =new AdsList();

    /**
     * Threshold parsed from the remote key "sdk_cfg_low_memory"; it stays 0 until checkReady
     * accepts that value.
     */
    private static int TOTAL_MEMORY;
    /**
     * Only ever set to true here, so once raised it stays raised for the process.
     */
    private static boolean mIsopenLimit;

    public static boolean ismIsopenLimit() {
        return mIsopenLimit;
    }
    public static IInitAd createInitAd() {
        Ads json=ConfigurationList.getJsonRootBean().getAds();
        AdsList adsList=new AdsList();
        Map<String,AdsList> maps=new HashMap<>();
        // Keys are lowercased, so "TopOn" and "topon" share the key "topon" and the later list
        // entry wins.
        for (int i=0;i<json.getList().size();i++){
            adsList=json.getList().get(i);
            maps.put(adsList.getType().toLowerCase(),adsList);
        }
        toponAdlist = maps.get("topon");
        maxAdlist = maps.get("max");

        if (iInitAd == null) {
            iInitAd = new ToponInitAdsImpl();
        }

        // 限制广告
        String lowMemory = QQSDKInit.instance().getRemoteValue("sdk_cfg_low_memory");
        if (QQSDKInit.instance().checkReady(lowMemory)) {
            // 内存阈值赋值
            TOTAL_MEMORY = Integer.parseInt(lowMemory);
            Util_Loggers.LogE("sdk_loop_maxTime   come back come go最大次数 ============" + TOTAL_MEMORY);
        }
        // 最小内存设置
        if (ToolsUtil.isMemorySufficient(TOTAL_MEMORY)) {
            mIsopenLimit = true;
        }
        return iInitAd;
    }

    @Override
    public void initAds(Activity activity, String optionJson) {
        // Each call runs createInitAd first, so the config lists are loaded before the TopOn
        // delegate reads them.
        createInitAd().initAds(activity, optionJson);
    }

    @Override
    public void setInitResult(InitResult initResult) {
        createInitAd().setInitResult(initResult);
    }

    @Override
    public void setADNAppId(Map<String, String> sdkConfigDataList) {
        createInitAd().setADNAppId(sdkConfigDataList);
    }

    /**
     * With a null ad the bean carries only the constructor fields "max", adType and "USD".
     */
    public static LtvBean onAssembleData(MaxAd ad, String adType, String scenes) {
        String currency = "USD";

        LtvBean data=new LtvBean("max",adType,currency);
        if (ad != null) {
            //聚合id
            data.setPolymericNetwork("max");
            //广告平台收益
            double revenue = ad.getRevenue();
            //广告网络名称
            String networkName = ad.getNetworkName();
            //广告平台id
            String placementId = ad.getNetworkPlacement();
            //广告展示id
            String adUnitId = ad.getAdUnitId();
            //收益格式化
            double ecpm = Util_Time.getDecimalFormat(revenue*1000);
            // ecpm is revenue per impression scaled to a thousand impressions, e.g. revenue 0.0025
            // gives 2.5 before Util_Time.getDecimalFormat.
            data.setNetworkName(networkName);
            // The bean's adUnitId gets the network placement and its placementId gets the MAX ad
            // unit id; the Pangle payload below pairs them the same way.
            data.setAdUnitId(placementId);
            data.setPlacementId(adUnitId);
            data.setRevenue(revenue);
            // A null or empty scene leaves the bean's scene unset.
            if(!TextUtils.isEmpty(scenes)){
                data.setScene(scenes);
            }
            data.setEcpm(ecpm);
            // The same formatted value goes into both eCPM fields.
            data.setDkECpm(ecpm);

            // pangle 使用下面的方法上报广告收益
            if (ConfigurationList.getJsonRootBean().getAds().isPangleIaaEnable()) {
                // Any exception while building or sending the payload is only logged, so the bean
                // is still returned.
                try {

                    JSONObject adValueObject = new JSONObject();
                    // 广告收益值， 数据格式为 Double
                    adValueObject.put("revenue",revenue);
                    // 国家/地区编码
                    adValueObject.put("country_code",AppLovinSdk.getInstance(ToolsUtil.getApplication()).getConfiguration().getCountryCode());
                    // 广告网络名称
                    adValueObject.put("network_name",networkName);
                    // 广告 ID
                    adValueObject.put("ad_unit_id",ad.getAdUnitId());
                    // 广告格式 String
                    adValueObject.put("ad_format",ad.getFormat().toString());
                    // 广告位置 ID
                    adValueObject.put("placement",adUnitId);
                    // 广告源对应的 ID
                    adValueObject.put("network_placement",placementId);
                    // 当前广告的开发平台 applovin_max_sdk
                    adValueObject.put("device_ad_mediation_platform","applovin_max_sdk");
                    PAGSdk.setAdRevenue(adValueObject);
                } catch (Exception e) {
                    Util_Loggers.LogE("Pangle setAdRevenue error = " + e.getMessage());
                }
            }

        }

        return data;

    }
}
