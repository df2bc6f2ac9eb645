package com.jg.cqjy.game37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.game.usdk.GameUSDKApplication;
import com.game.usdk.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * 应用启动：Application -> SplashActivity -> MainActivity -> GameUSDK.init -> initSuccess
 * （README 的启动命令即运行本测试）
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void appStartsThroughSplashIntoSdkInit() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameUSDKApplication);
        assertTrue(TestSupport.hasLog("Curr Supported Plugin: 1; name:com.game.usdk.platform.SQPlatformSDK"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        ResolveInfo main = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), main.activityInfo.name);

        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestSupport.waitForLog("initSuccess");
        TestSupport.waitForLog("[init] resp");
    }
}
