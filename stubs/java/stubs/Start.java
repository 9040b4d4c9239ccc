// Stand-in for the device's launcher: the app's host here is Robolectric, and this is the README's
// start command. It starts the content server stand-in, points the app at it, launches the activity
// that -Dactivity names with the extras of -Dextras ("key=value;key=value"), prints the screen, and,
// given -Dtap=N, taps grid item N and prints the screen that opens.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.R;
import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static final String APP = "com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp";

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File(System.getProperty("data", "stubs/data")));
        System.setProperty("gifs.url", server.url());
        System.setProperty("content.url", server.url());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(APP + "." + System.getProperty("activity", "GIFexploreActivity2021")));
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity grid = launch(intent);
        describe(grid);
        await(() -> grid.findViewById(R.id.progressBar).getVisibility() == View.GONE
                || grid.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE, 10000);
        if (grid.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE) {
            System.out.println("error: " + ((TextView) grid.findViewById(R.id.err_msg)).getText());
        }
        @SuppressWarnings("unchecked")
        List<WallModel> items = (List<WallModel>) grid.getClass().getField("infoList").get(null);
        for (int i = 0; i < items.size(); i++) {
            System.out.println("item " + i + ": " + items.get(i).getImageUrl());
        }
        if (System.getProperty("tap") != null) {
            tap(grid, Integer.parseInt(System.getProperty("tap")));
            // Under Robolectric, startActivity only records the intent and starts nothing, so the
            // recorded intent is taken here and launched by hand where the system would start it
            // itself.
            await(() -> shadowOf(grid).peekNextStartedActivity() != null, 5000);
            Activity slider = launch(shadowOf(grid).getNextStartedActivity());
            describe(slider);
            ViewPager pager = slider.findViewById(R.id.viewPager);
            Fragment page = page(slider);
            ImageView image = page.getView().findViewById(R.id.pagerImg);
            await(() -> !shown(image).equals("BitmapDrawable"), 5000);
            List<?> pages = (List<?>) page.getArguments().getSerializable("info");
            System.out.println("page " + pager.getCurrentItem() + ": "
                    + ((WallModel) pages.get(pager.getCurrentItem())).getImageUrl() + " shown as " + shown(image));
        }
        server.stop();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts the activity of the intent, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // Unlike the system, this launch ignores the intent's flags and any launch mode and always
        // builds a new instance, and it does not pause or stop an activity already shown, so the
        // grid stays resumed while the slider opens.
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Closes every activity launched, last first. */
    public static void closeAll() {
        while (!launched.isEmpty()) {
            launched.remove(launched.size() - 1).pause().stop().destroy();
        }
    }

    private static void describe(Activity activity) {
        System.out.println("activity: " + activity.getClass().getSimpleName());
        System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /** The slider's page on show. */
    public static Fragment page(Activity slider) {
        int current = ((ViewPager) slider.findViewById(R.id.viewPager)).getCurrentItem();
        for (Fragment fragment : ((AppCompatActivity) slider).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("position") == current) {
                return fragment;
            }
        }
        return null;
    }

    /** A touch, down and up, on the middle of grid item N, brought on screen first. */
    public static void tap(Activity grid, int position) {
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        recyclerView.scrollToPosition(position);
        await(() -> recyclerView.getLayoutManager().findViewByPosition(position) != null, 2000);
        int[] at = new int[2];
        View tile = recyclerView.getLayoutManager().findViewByPosition(position);
        tile.getLocationInWindow(at);
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = grid.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The class of the drawable an image shows at last (the new one of a cross-fade), or "none". */
    public static String shown(ImageView image) {
        Drawable drawable = image.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable == null ? "none" : drawable.getClass().getSimpleName();
    }

    /** Runs the main looper until done, or until the time runs out; says which. */
    public static boolean await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
