package com.qq.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.tools.savedata.Util_CommPrefers;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * What a host does before it calls the SDK, and the main looper's clock.
 */
public class AdsTestSupport {
    public static final String CONFIG = "{\"ads\":{\"pangleIaaEnable\":false,\"list\":["
            + "{\"type\":\"topon\",\"appKey\":\"k\",\"interId\":\"t_inter\",\"rewardId\":\"t_rv\",\"bannerId\":\"t_banner\","
            + "\"splashId\":\"t_splash\",\"nativeId\":\"t_native\"},"
            + "{\"type\":\"max\",\"interId\":\"m_inter\",\"interId1\":\"m_inter1\",\"rewardId\":\"m_rv\",\"rewardId1\":\"m_rv1\"}]}}";

    /** Writes settings as key, value pairs, with the config and TopOn app id first. */
    public static void settings(String... keyValues) {
        Util_CommPrefers.setStringByKey("topon_appid", "app");
        Util_CommPrefers.setStringByKey("sdk_config", CONFIG);
        for (int i = 0; i < keyValues.length; i += 2) {
            Util_CommPrefers.setStringByKey(keyValues[i], keyValues[i + 1]);
        }
    }

    private static final java.util.Set<String> FILLED = new java.util.HashSet<>();

    /** Gives an ad id a fill at this eCPM, or none for null, until the test ends. */
    public static void fill(String id, Double ecpm) {
        FILLED.add(id);
        System.setProperty(id, ecpm == null ? "" : String.valueOf(ecpm));
    }

    @After
    public void restoreFillsAndLocale() {
        for (String id : FILLED) System.clearProperty(id);
        FILLED.clear();
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the ad SDKs as a host does, and waits for initSuccess. */
    public static void initSdk(Activity activity) throws InterruptedException {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        InitAdsImpl init = new InitAdsImpl();
        init.setInitResult(() -> done.set(true));
        init.initAds(activity, "");
        idleUntil(done::get);
        if (!done.get()) throw new AssertionError("init did not succeed");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, as work from other threads arrives. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The analytics events logged so far whose text contains all the parts. */
    public static long events(String... parts) {
        return ShadowLog.getLogsForTag("QQSDKAnalytics").stream()
                .filter(item -> {
                    for (String part : parts) if (!item.msg.contains(part)) return false;
                    return true;
                }).count();
    }

    /** Moves past BiddingPollingManager's one-second rapid-show guard. */
    public static void pastShowGuard() {
        idleFor(1500);
    }
}
