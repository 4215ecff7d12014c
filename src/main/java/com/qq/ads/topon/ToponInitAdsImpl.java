/*
 * Starts the TopOn mediation SDK and the Google Mobile Ads SDK after an EU traffic and GDPR
 * consent check, and builds TopOn revenue records. initAds reads the app key from the TopOn list
 * held by InitAdsImpl and the app id from saved preferences, and stops early if either is empty.
 * Every branch of the EU check ends in initSdk. initSdk starts both SDKs on a new thread and, when
 * Google's initialization completes, applies the mute experiment and notifies the InitResult.
 * setInitResult must therefore be called before that callback fires. The static helpers turn an
 * ATAdInfo into an LtvBean or a Pangle revenue JSON.
 */
package com.qq.ads.topon;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.qq.ads.InitAdsImpl;
import com.qq.control.Interface.IInitAd;
import com.qq.control.Interface.InitResult;
import com.qq.control.QQSDKAds;
import com.qq.control.QQSDKAnalytics;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.CommonConstants;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.Map;

import org.json.JSONObject;

public class ToponInitAdsImpl implements IInitAd {

    /**
     * instance() creates this lazily; InitAdsImpl builds its own object with new, so the two are
     * separate objects.
     */
    public static ToponInitAdsImpl instance;
    /**
     * Set through setInitResult; initSdk calls it directly from Google's completion callback.
     */
    private InitResult mInitResult;

    /**
     * Holder for a revenue callback, set and read through the accessors below.
     */
    public AdRevenueListener mAdRevenueListener;

    public static ToponInitAdsImpl instance() {
        if (instance == null) {
            instance = new ToponInitAdsImpl();
        }
        return instance;
    }
    public void setAdRevenueListener(AdRevenueListener adRevenueListener){
        mAdRevenueListener=adRevenueListener;
    }
    public AdRevenueListener getAdRevenueListener(){
        return mAdRevenueListener;
    }

    @Override
    public void initAds(final Activity activity, String optionJson) {
        // Relies on InitAdsImpl.createInitAd having loaded the TopOn list; the InitAdsImpl
        // forwarders do that before calling here.
        final String realAppkey=InitAdsImpl.getToponAdlist().getAppKey();
        final String mappId=Util_CommPrefers.getStringByKey("topon_appid");
        Util_Loggers.LogE("TOPON APPID ===" + mappId);
        if(TextUtils.isEmpty(mappId)||TextUtils.isEmpty(realAppkey)){
            Util_Loggers.LogE("TOPON APPID 不能为空");
            return;
        }
        // There are four paths: non-EU, EU with another data level, EU with level 2 after the
        // dialog is dismissed, and an error. Each of them calls initSdk once.
        ATSDK.checkIsEuTraffic(activity,new NetTrafficeCallback(){

            @Override
            public void onResultCallback(boolean b) {
                if(b){
                    // Only at data level 2 is the user tagged "iseu" and initialization delayed
                    // until the consent dialog closes.
                    if (ATSDK.getGDPRDataLevel(activity) == 2) {
                        JSONObject j=new JSONObject();
                        try {
                            j.put("iseu","1");
                        }catch (Exception e){}

                        QQSDKAnalytics.instance().setUserProperty(j,false);
                        ATSDK.showGDPRConsentDialog(activity, new ATGDPRConsentDismissListener(){

                            @Override
                            public void onDismiss(ATGDPRConsentDismissListener.ConsentDismissInfo consentDismissInfo) {
                                initSdk(activity,mappId,realAppkey);
                            }
                        });
                    }else{
                        initSdk(activity,mappId,realAppkey);
                    }
                }else{
                    initSdk(activity,mappId,realAppkey);
                }
            }

            @Override
            public void onErrorCallback(String s) {
                initSdk(activity,mappId,realAppkey);
            }
        });
    }

    private void initSdk(final Activity activity, final String mappId, final String realAppkey) {
        // Both SDK inits run off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ATSDK.init(activity, mappId, realAppkey);
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Util_Loggers.LogE("聚合初始化成功");

                        setMuted(activity);

                        // Success is signalled from Google's completion callback; ATSDK.init here
                        // returns nothing to check.
                        mInitResult.initSuccess();
                    }
                });
            }
        }).start();
    }

    @Override
    public void setInitResult(InitResult initResult) {
        mInitResult = initResult;
    }

    /**
     * The ADN app id map is ignored.
     */
    @Override
    public void setADNAppId(Map<String, String> sdkConfigDataList) {

    }

    /**
     * 这个开关会影响所有视频广告!
     * AB实验，设置库内静音
     * @param activity
     */
    private void setMuted(Activity activity){
        // Defaults to group a; only group b mutes video in the AppLovin, Inneractive and Google
        // SDKs.
        int ab= QQSDKAds.instance().getAdsAB("sdk_ab_setmuted",CommonConstants.ABNums.a);
        if(ab==CommonConstants.ABNums.b){
            // applovin静音
            AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
            // 聚合静音
            InneractiveAdManager.setMuteVideo(true);
            MobileAds.setAppMuted(true);
        }

    }

    /**
     * The TopOn twin of InitAdsImpl.onAssembleData. For a null info, the bean carries only the
     * constructor fields.
     */
    public static LtvBean onAssembleData(ATAdInfo adInfo, String adType, String scene) {
        LtvBean data = new LtvBean("topon", adType, "USD");
        if (adInfo != null) {
            data.setPolymericNetwork("topon");
            data.setNetworkName(adInfo.getNetworkName());
            // As in the MAX version, adUnitId gets the network placement id and placementId gets
            // the TopOn placement id.
            data.setAdUnitId(adInfo.getNetworkPlacementId());
            data.setPlacementId(adInfo.getPlacementId());
            data.setRevenue(adInfo.getPublisherRevenue());
            // Unlike MAX, eCPM comes straight from the ad info instead of revenue times 1000.
            double ecpm = Util_Time.getDecimalFormat(adInfo.getEcpm());
            data.setEcpm(ecpm);
            data.setDkECpm(ecpm);
            if (!TextUtils.isEmpty(scene)) {
                data.setScene(scene);
            }
        }
        return data;
    }

    /**
     * The revenue of one TopOn impression, reported to Pangle when pangleIaaEnable is on.
     */
    public static JSONObject getAdRevenueJson(ATAdInfo adInfo) {
        // The JSON is built even when Pangle reporting is off, so callers always get it. If a put
        // throws, the error is logged and the partly filled object is returned.
        JSONObject adValueObject = new JSONObject();
        try {
            adValueObject.put("revenue", adInfo.getPublisherRevenue());
            adValueObject.put("country_code", adInfo.getCountry());
            adValueObject.put("network_name", adInfo.getNetworkName());
            // Both ad_unit_id and placement carry the TopOn placement id.
            adValueObject.put("ad_unit_id", adInfo.getPlacementId());
            adValueObject.put("ad_format", adInfo.getFormat());
            adValueObject.put("placement", adInfo.getPlacementId());
            adValueObject.put("network_placement", adInfo.getNetworkPlacementId());
            adValueObject.put("device_ad_mediation_platform", "topon");
            if (ConfigurationList.getJsonRootBean().getAds().isPangleIaaEnable()) {
                PAGSdk.setAdRevenue(adValueObject);
            }
        } catch (Exception e) {
            Util_Loggers.LogE("Pangle setAdRevenue error = " + e.getMessage());
        }
        return adValueObject;
    }

    /**
     * Callback for one impression's TopOn ad info.
     */
    public static interface AdRevenueListener{
        public void onAdRevenue(ATAdInfo atAdInfo);
    }
}
