// Host of the app here, in place of a device: starts the stand-in server and points api.server
// at it (unless -Dapi.server is given, which is kept), registers the MediaStore stand-in, gives
// MediaPlayer each file's length (its size at 128 kbit/s, as a decoder would read it), copies the
// folder -Dstorage into external storage, launches the launcher activity under Robolectric, taps
// the views named in -Dtap (comma-separated, in the dialog or screen on top: id, id#N the Nth view
// of that id, a tap on a view that isn't clickable going to its nearest clickable ancestor; id=text
// types into a field, id@N chooses entry N of a Spinner, id~N follows the Nth link of a TextView,
// "back" leaves the screen), then prints the texts on top and writes target/screen.png.
// Run: mvn test -Dtest=StartApp [-Dstorage=dir] [-Dtap=tv_positive,entry_photo_recovery]
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belredor.datarecovery.activitys.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import stubs.media.MediaStoreStandIn;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = null;
        if (System.getProperty("api.server") == null) {
            server = StandInServer.start(Integer.getInteger("port", 0));
            System.setProperty("api.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                (int) (new File((String) ReflectionHelpers.getField(source, "dataSource")).length() * 8 / 128), 0));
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
            Matcher parts = TAP.matcher(tap);
            if (!parts.matches()) throw new IllegalArgumentException("tap " + tap);
            int id = activity.getResources().getIdentifier(parts.group(1), "id", activity.getPackageName());
            List<View> views = new ArrayList<>();
            find(top(activity), id, views);
            String mark = parts.group(2) == null ? "" : parts.group(2);
            int n = mark.isEmpty() ? 0 : Integer.parseInt(parts.group(3));
            int nth = mark.equals("#") ? n : 0;
            View view = nth < views.size() ? views.get(nth) : null;
            System.out.println((parts.group(4) != null ? "type " : "tap ") + tap + (view == null ? ": not on screen" : ""));
            if (view != null && parts.group(4) != null) {
                ((TextView) view).setText(parts.group(4));
            } else if (view != null && mark.equals("@")) {
                ((Spinner) view).setSelection(n);
            } else if (view != null && mark.equals("~")) {
                Spanned text = (Spanned) ((TextView) view).getText();
                ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
                Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
                links[n].onClick(view);
            } else if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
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
        if (server != null) server.stop(0);
    }

    // a tap: id, then #N (Nth view), @N (Spinner entry) or ~N (link), or =text to type
    static final Pattern TAP = Pattern.compile("(\\w+)(?:([#@~])(\\d+))?(?:=(.*))?", Pattern.DOTALL);

    // the views with that id under the root, in layout order
    static void find(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    // the screen's showing dialog if any, else the screen
    static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    // runs the main looper, its clock moving with real time, until the background work (scans, requests) has gone quiet
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
