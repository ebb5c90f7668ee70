/*
 * The start: Robolectric runs MyApplication and SplashActivity with the stand-ins in place (content
 * server, host, no disk attached) and goes through the screens a first start shows, printing each:
 * the agreement dialog with the server's article 1, accepted once its count ends, Guide, Ad, Main.
 * Run with `mvn -q test-compile exec:exec@start`; not one of the tests.
 */
package com.selbero.zhitaiapp.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.selbero.zhitaiapp.R;
import com.selbero.zhitaiapp.ui.main.SplashActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostUsbManager.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.out.println("content server: " + ContentServer.start());
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        ContentServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper and lets background work go on until the condition holds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the app asked for last, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null && from != null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return next;
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void firstStart() throws Exception {
        Host.install(80);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: SplashActivity");
        View decor = splash.getWindow().getDecorView();
        waitFor("the agreement text", () -> {
            String t = text(decor, R.id.tvContent);
            return t != null && !t.isEmpty();
        });
        System.out.println("agreement dialog: " + text(decor, R.id.tvContent).replace('\n', ' '));
        View accept = decor.findViewById(R.id.tvAccept);
        System.out.println("accept button: \"" + text(decor, R.id.tvAccept) + "\" enabled=" + accept.isEnabled());
        waitFor("Accept to be enabled", accept::isEnabled);
        System.out.println("accept button: \"" + text(decor, R.id.tvAccept) + "\" enabled=" + accept.isEnabled());
        accept.performClick();
        waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity guide = follow(splash);
        waitFor("the guide pages", () -> guide.findViewById(R.id.banner) != null);
        com.youth.banner.Banner<?, ?> banner = guide.findViewById(R.id.banner);
        banner.setCurrentItem(2, false);
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor("the third guide page", () -> pages.getLayoutManager().findViewByPosition(2) != null);
        System.out.println("guide: page 3 of " + pages.getAdapter().getItemCount());
        pages.getLayoutManager().findViewByPosition(2).performClick();
        Activity ad = follow(guide);
        waitFor("Main after the ad", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity main = follow(ad);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main screen shown: " + main.getClass().getSimpleName());
    }
}
