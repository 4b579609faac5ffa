package app.xx.hdvideo.player;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command: runs the app under Robolectric from its launcher activity, with the video
 * files of the folder named by -Dvideos in the MediaStore. It does the host's part only, prints
 * what each screen shows and saves each screen as target/screens/N-name.png.
 *
 * mvn -B -q test -Dtest=StartApp -Dvideos=/path/to/videos
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class StartApp {
    private int screens;

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Host.install();
        String videos = System.getProperty("videos");
        if (videos == null) {
            throw new IllegalArgumentException("Give the folder of video files: -Dvideos=/path/to/videos");
        }
        Host.scan(app, new File(videos));
        HttpServer config = Host.serveConfig(app);
        try {
            ActivityController<? extends Activity> screen = Host.launch(app);
            show(screen.get());
            if (Host.grantWhenAsked(screen.get())) {
                System.out.println("(storage permission granted)");
            }
            Host.run(2500);
            ActivityController<? extends Activity> next;
            while ((next = Host.startNext(screen)) != null) {
                screen = next;
                show(screen.get());
            }
            TabLayout tabs = screen.get().findViewById(R.id.tabs);
            for (int i = 1; tabs != null && i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                show(screen.get());
            }
        } finally {
            config.stop(0);
        }
    }

    /** Draws frames for a second of clock, as a screen would, then prints and saves the last. */
    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Host.frames(root, new Canvas(bitmap));
        String name = (++screens) + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        System.out.print(Host.describe(root));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
