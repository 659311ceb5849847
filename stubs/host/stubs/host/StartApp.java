// Host of the app here, in place of a device: starts the stand-in server and points api.server
// at it, registers the MediaStore stand-in, copies the folder -Dstorage into external storage,
// launches the launcher activity under Robolectric, taps the views named in -Dtap (ids,
// comma-separated, in the dialog or screen on top; id=text types into a field, "back" leaves the
// screen), then prints the texts on top and writes target/screen.png.
// Run: mvn test -Dtest=StartApp [-Dstorage=dir] [-Dtap=tv_positive,entry_photo_recovery]
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.datarecovery.activitys.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.stream.Stream;

import stubs.media.MediaStoreStandIn;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        if (System.getProperty("storage") != null) {
            Path from = Paths.get(System.getProperty("storage"));
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Deque<Activity> back = new ArrayDeque<>();
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) {
                System.out.println("back");
                activity.finish();
                activity = back.pop();
                continue;
            }
            String[] typed = tap.split("=", 2);
            View root = top(activity);
            View view = root.findViewById(activity.getResources().getIdentifier(typed[0], "id", activity.getPackageName()));
            System.out.println((typed.length > 1 ? "type " : "tap ") + tap + (view == null ? ": not on screen" : ""));
            if (view != null && typed.length > 1) ((TextView) view).setText(typed[1]);
            else if (view != null) view.performClick();
            settle();
            if (ShadowToast.getLatestToast() != null) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                System.out.println("asks " + next.getAction());
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                System.out.println("start " + next.getComponent().getShortClassName() + " " + next.getExtras());
                back.push(activity);
                activity = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                settle();
            }
        }
        View root = top(activity);
        System.out.println("--- on screen ---");
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
        server.stop(0);
    }

    // the showing dialog if any, else the screen
    static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    // runs the main looper until the background work (scans, requests) has gone quiet
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
