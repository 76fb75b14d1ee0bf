package com.melnezo.manageapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.melnezo.manageapp.video.ProgramVars;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.VideoApiServer;
import stubs.VmsPlatformServer;

/**
 * Starts both server stand-ins on this machine with the sample data and points ProgramVars at them.
 */
public abstract class AppTest {
    protected static VmsPlatformServer vms;
    protected static VideoApiServer videoApi;

    @BeforeClass
    public static void startStandIns() throws Exception {
        vms = new VmsPlatformServer(new File("stubs/servers/vms-platform.json"));
        videoApi = new VideoApiServer(new File("stubs/servers/video-api.json"));
    }

    @Before
    public void pointAtStandIns() {
        ProgramVars.HikVIMurl = vms.url();
        ProgramVars.VideoApiUrl = videoApi.url();
        ProgramVars.HikVIMPwd = "demo-pass";
    }

    @AfterClass
    public static void stopStandIns() {
        vms.close();
        videoApi.close();
    }

    /** What call() gives when the SDK answers onFailure. */
    public static final Object FAILED = "onFailure";

    /** Makes one SDK request and waits for its answer: the data of onSuccess, or FAILED. */
    public static Object call(Consumer<OnVMSNetSDKBusiness> request) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object object) {
                result.complete(object);
            }

            @Override
            public void onFailure() {
                result.complete(FAILED);
            }
        });
        return result.get(5, TimeUnit.SECONDS);
    }

    public static Object login(String password) throws Exception {
        return call(callback -> VMSNetSDK.getInstance().login(vms.url(), "admin", password, callback));
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached in time");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
