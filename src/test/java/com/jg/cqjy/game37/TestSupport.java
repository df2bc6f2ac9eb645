package com.jg.cqjy.game37;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * TestSupport desc： 测试公用：等待主线程上的异步结果、查日志
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 运行主线程消息，直到条件成立（最多10秒） */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** 等待某条日志出现 */
    public static void waitForLog(final String text) throws Exception {
        waitFor("log \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasLog(text);
            }
        });
    }

    public static boolean hasLog(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
