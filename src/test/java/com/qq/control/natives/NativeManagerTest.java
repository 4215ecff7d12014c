/*
 * Robolectric tests of NativeManager's self-rendered, Unity-style and template native paths, each
 * showing into a FrameLayout set as the activity's content. Before each test, start(CONFIG) uses
 * NativeRecorder to write the settings, start the SDKs and install itself as the load and state
 * listener. It then attaches a fresh container. The template test calls start again with the
 * template placement swapped into the config.
 */
package com.qq.control.natives;

import static com.qq.ads.AdsTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.qq.ads.AdsTestSupport;
import com.qq.ads.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest extends AdsTestSupport {
    private final NativeManager manager = NativeManager.getInstance();
    private final NativeRecorder host = new NativeRecorder();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void startSdk() throws InterruptedException {
        start(CONFIG);
    }

    /**
     * Replaces activity and container, so a test that calls it again works on the new pair.
     */
    private void start(String config) throws InterruptedException {
        activity = host.start(config);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void nativeAdShowsItsMaterialInTheHostsContainer() {
        manager.loadNative(activity, R.layout.layout_native_self);
        idle();
        assertEquals(1, manager.showNative(activity, "home", container));
        idle();
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        // The shown ATNativeAdView is the direct parent of the view that onLoaded delivered.
        assertSame(adView, host.loaded.getParent());
        assertEquals(List.of("loaded", "open"), host.calls);
        // One ad_revenue event carries the placement's 2.4 eCPM.
        assertEquals(1, events("ad_revenue", "\"ecpm\":2.4"));

        // The native_cta click gives the click callback; native_close then closes the ad and
        // empties the container.
        adView.findViewById(R.id.native_cta).performClick();
        idle();
        adView.findViewById(R.id.native_close).performClick();
        idle();
        assertEquals(List.of("loaded", "open", "click", "close"), host.calls);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aSelfStyleGameAdKeepsItsOwnSizeAndAReloadReplacesItsLayout() {
        // Loading twice must leave a single view: the ad view's only child is the latest loaded
        // view, at MATCH_PARENT height.
        manager.loadNativeForUnity(activity, "2");
        idle();
        manager.loadNativeForUnity(activity, "2");
        idle();
        assertEquals(1, manager.showNative(activity, "home", container));
        idle();
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        assertEquals(1, adView.getChildCount());
        assertSame(host.loaded, adView.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.loaded.getLayoutParams().height);
    }

    @Test
    public void templateLoadsIntoTheHostsAdViewAndShows() throws InterruptedException {
        // Switches every t_native in CONFIG to t_native_tpl, a placement for template ads.
        start(CONFIG.replace("t_native", "t_native_tpl"));
        FrameLayout holder = new FrameLayout(activity);
        ATNativeAdView adView = new ATNativeAdView(activity);
        adView.setId(R.id.native_ad_view);
        holder.addView(adView);
        container.addView(holder);

        manager.loadNativeTemplate(activity);
        idle();
        // For templates, onLoaded hands back the host's own ATNativeAdView, found by the
        // native_ad_view id, rather than a new view.
        assertSame(adView, host.loaded);
        // Showing keeps the host's ad view in its holder instead of moving it.
        assertEquals(1, manager.showNativeTemplate(activity, "home", holder, 2));
        idle();
        assertSame(holder, adView.getParent());
        assertEquals(List.of("loaded", "open"), host.calls);
    }
}
