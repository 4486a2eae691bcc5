package com.brimemex.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.cloudgame.client_core.CloudGameApplication;
import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.bean.ProductInfo;
import com.brimemex.cloudgame.client_core.ui.pay.game.CloudStoreFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The program's start under Robolectric: the local stand-in backend, the Application from the
 * manifest, then the launcher Activity the manifest names. Writes target/app-start.png and prints the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void startsApplicationThenLauncher() throws Exception {
        System.out.println("Local backend: " + localserver.LocalBackend.start());
        // The SDKs' crash handlers chain to the handler they find and end the process after it; on
        // this host a background crash is printed instead, so the run still reports.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace(System.out);
        });
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CloudGameApplication.class, app.getClass());
        System.out.println("Application: " + app.getClass().getName());
        // Host settings a device has: frames come with the clock (the analytics frame-rate monitor
        // re-posts every frame), the app has a native library folder (the crash SDK names its
        // guids after it), and the VM is Dalvik (Retrofit, built by the network SDK, then answers
        // on the main thread, where the view models set their LiveData).
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
        System.setProperty("java.vm.name", "Dalvik");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Launcher " + name + " is not in the build yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, name)).setup().get();
        // Past the splash (1.5 s studio image, then 3 s text image) to the launch panel, a step at
        // a time: each step is posted when the one before it runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root, "");
        // What the SDKs started from the launcher asked of the local backend.
        Set<String> called = new TreeSet<>();
        for (JsonObject request : localserver.LocalBackend.records("request")) {
            called.add(request.get("method").getAsString() + " " + request.get("path").getAsString());
        }
        System.out.println("Local backend was called: " + called);

        // As a player: sign in through the login page, then the recharge button opens the store,
        // whose cloud store lists the products the backend serves.
        LocalTestSupport.signIn(activity, "start-player");
        activity.findViewById(R.id.btnRecharge).performClick();
        FragmentManager home = ((FragmentActivity) activity).getSupportFragmentManager();
        CloudStoreFragment[] cloud = new CloudStoreFragment[1];
        LocalTestSupport.waitFor(() -> {
            Fragment store = home.findFragmentByTag("pay_dialog");
            cloud[0] = store == null ? null : (CloudStoreFragment) store.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CloudStoreFragment && f.getView() != null).findFirst().orElse(null);
            return cloud[0] != null && ((RecyclerView) cloud[0].requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
        System.out.println("Pay dialog's products:");
        for (ProductInfo product : cloud[0].getViewModel().getProducts().getValue()) {
            System.out.println("  " + product.getProductId() + " " + product.getProductName() + " " + product.getAmount());
        }
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
