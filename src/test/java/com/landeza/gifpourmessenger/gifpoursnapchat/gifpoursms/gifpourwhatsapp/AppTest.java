/*
 * Robolectric tests that drive the grid and slider screens against a local ContentServer answering
 * from stubs/data. Each test starts a new server and sets its address as the gifs.url and
 * content.url system properties; afterwards closeAll runs and the server stops. Loads are
 * asynchronous, so every check of loaded state polls with await under a timeout. The grids' static
 * infoList fields are read to check what was loaded, and they are set directly to open a slider on
 * chosen files.
 */
package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Start.await;
import static stubs.Start.closeAll;
import static stubs.Start.launch;
import static stubs.Start.page;
import static stubs.Start.shown;
import static stubs.Start.tap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.model.WallModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // stubs/data resolves against the working directory; the server binds a free loopback
        // port, so each test gets a new address.
        server = new ContentServer(new File("stubs/data"));
        System.setProperty("gifs.url", server.url());
        System.setProperty("content.url", server.url());
    }

    @After
    public void stopServer() {
        closeAll();
        server.stop();
    }

    private static Intent gifs(String tag) {
        return new Intent(RuntimeEnvironment.getApplication(), GIFexploreActivity2021.class).putExtra("tag", tag);
    }

    private static Intent content() {
        return new Intent(RuntimeEnvironment.getApplication(), ExploregermanNewActivity.class)
                .putExtra("title", "Flowers").putExtra("cat id", "5").putExtra("app id", "1");
    }

    /**
     * Scrolls far past the content so the last item is on screen, which the tests expect to
     * request the next page.
     */
    private static void scrollToEnd(Activity grid) {
        ((RecyclerView) grid.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
    }

    /**
     * Null means the error layout is hidden; otherwise it returns the shown message, which tests
     * compare with string resources.
     */
    private static String error(Activity grid) {
        return grid.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE
                ? ((TextView) grid.findViewById(R.id.err_msg)).getText().toString() : null;
    }

    /**
     * The page fragment appears after launch, so the test waits up to 2000 ms for it before
     * reading pagerImg.
     */
    private static ImageView pageImage(Activity slider) {
        await(() -> page(slider) != null, 2000);
        return page(slider).getView().findViewById(R.id.pagerImg);
    }

    private static CharSequence title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo on Robolectric's ConnectivityManager shadow;
     * offline sets none, which Utils.isConnected reads as no connection.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void gifGridShowsTheTagAndLoadsTheNextPageAtTheEnd() throws Exception {
        Activity grid = launch(gifs("Christmas"));
        assertEquals("Christmas", title(grid));
        // 12 is ContentServer.PAGE_SIZE: a full first page of the gifs/Christmas folder, in name
        // order.
        assertTrue(await(() -> GIFexploreActivity2021.infoList.size() == 12, 10000));
        assertTrue(GIFexploreActivity2021.infoList.get(0).getImageUrl().endsWith("/Christmas/01.gif"));
        assertNull(error(grid));

        scrollToEnd(grid);
        // Page 2 adds the remaining two files, so index 13 holds the fourteenth file, 14.gif.
        assertTrue(await(() -> GIFexploreActivity2021.infoList.size() == 14, 10000));
        assertTrue(GIFexploreActivity2021.infoList.get(13).getImageUrl().endsWith("/Christmas/14.gif"));
    }

    @Test
    public void contentGridSpansPositionsZeroAndElevenOverBothColumns() throws Exception {
        Activity grid = launch(content());
        assertEquals("Flowers", title(grid));
        assertTrue(await(() -> ExploregermanNewActivity.infoList.size() == 10, 10000));
        WallModel first = ExploregermanNewActivity.infoList.get(0);
        // The first file, 01-Rose, gives title Rose and id 1, parsed from "01".
        assertEquals("Rose", first.getImageCategory());
        assertEquals(1, first.getcon_id());

        scrollToEnd(grid);
        assertTrue(await(() -> ExploregermanNewActivity.infoList.size() == 14, 10000));
        // Counts cache journals held open by this process; one means both pages went through one
        // shared disk cache.
        assertEquals("one disk cache for all pages", 1, openCacheJournals());
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerView);
        recyclerView.scrollToPosition(0);
        // Layout after scrollToPosition happens later, so the test waits for position 1 to appear.
        assertTrue(await(() -> recyclerView.getLayoutManager().findViewByPosition(1) != null, 2000));
        int full = recyclerView.getWidth();
        // With two columns, positions 0 and 11 must fill the width and position 1 half of it.
        assertEquals(full, recyclerView.getLayoutManager().findViewByPosition(0).getWidth());
        assertEquals(full / 2, recyclerView.getLayoutManager().findViewByPosition(1).getWidth());
        recyclerView.scrollToPosition(11);
        assertTrue(await(() -> recyclerView.getLayoutManager().findViewByPosition(11) != null, 2000));
        assertEquals(full, recyclerView.getLayoutManager().findViewByPosition(11).getWidth());
    }

    @Test
    public void tapOnAGifOpensItsSliderOnThatGif() throws Exception {
        Activity grid = launch(gifs("Christmas"));
        assertTrue(await(() -> GIFexploreActivity2021.infoList.size() == 12, 10000));
        tap(grid, 2);
        assertTrue(await(() -> shadowOf(grid).peekNextStartedActivity() != null, 2000));
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(SliderCategoryActivity2021gif.class.getName(), opened.getComponent().getClassName());

        Activity slider = launch(opened);
        assertEquals("Christmas", title(slider));
        ViewPager pager = slider.findViewById(R.id.viewPager);
        // The slider opens at the tapped position 2, over the 12 loaded items.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(12, pager.getAdapter().getCount());
        ImageView image = pageImage(slider);
        assertTrue(await(() -> shown(image).equals("GifDrawable"), 5000));
    }

    @Test
    public void tapOnContentShowsTheAdThenOpensItsSlider() throws Exception {
        Activity grid = launch(content());
        assertTrue(await(() -> ExploregermanNewActivity.infoList.size() == 10, 10000));
        tap(grid, 3);
        // The stub interstitial posts its show and close callbacks to the main looper, so nothing
        // has started right after the tap. The slider is expected once that posted close has run.
        assertNull("the ad shows first", shadowOf(grid).peekNextStartedActivity());
        assertTrue(await(() -> shadowOf(grid).peekNextStartedActivity() != null, 2000));
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(LatestgeramanSliderActivity.class.getName(), opened.getComponent().getClassName());

        Activity slider = launch(opened);
        // The tapped item, index 3, has category Lily, which the slider must show as its title.
        assertEquals("Lily", title(slider));
        assertEquals(3, ((ViewPager) slider.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void contentPageLoadsGifWithGlideJpgWithPicassoAndNothingElse() throws Exception {
        // The list is set directly, so each page's file type alone sets what is expected: jpg
        // through Picasso, gif through Glide, png nothing.
        ExploregermanNewActivity.infoList = items("Rose", "content/1/5/01-Rose.jpg", "Tulip", "content/1/5/02-Tulip.gif",
                "Star", "content/1/5/13-Star.png");
        assertPagesShow(LatestgeramanSliderActivity.class, "PicassoDrawable", "GifDrawable", "none");
    }

    @Test
    public void gifPageLoadsANamedCategoryWithGlideAndAnyOtherWithPicasso() throws Exception {
        // In this slider the expectations follow the category, not the extension: funnygif loads
        // through Glide, and Cats through Picasso.
        GIFexploreActivity2021.infoList = items("funnygif", "gifs/funnygif/01.gif", "Cats", "gifs/Cats/01.jpg");
        assertPagesShow(SliderCategoryActivity2021gif.class, "GifDrawable", "PicassoDrawable");
    }

    @Test
    public void unknownTagShowsNoRecordWithoutRetry() throws Exception {
        // For a missing folder the server replies status "not found" with total 0. The grid must
        // then show no_record, hide retry and keep its list empty.
        Activity grid = launch(gifs("Nothing"));
        String noRecord = grid.getString(R.string.no_record);
        assertTrue(await(() -> noRecord.equals(error(grid)), 10000));
        assertEquals(View.GONE, grid.findViewById(R.id.err_btn).getVisibility());
        assertTrue(GIFexploreActivity2021.infoList.isEmpty());
    }

    @Test
    public void offlineShowsNetworkErrorAndRetryLoadsOnceOnline() throws Exception {
        // Both grids are checked. Offline at launch must show the network error at once, without
        // await, together with a visible retry button.
        Intent[] screens = {gifs("Christmas"), content()};
        for (Intent screen : screens) {
            setOnline(false);
            Activity grid = launch(screen);
            assertEquals(grid.getString(R.string.network_error), error(grid));
            View retry = grid.findViewById(R.id.err_btn);
            assertEquals(View.VISIBLE, retry.getVisibility());

            setOnline(true);
            retry.performClick();
            assertTrue(await(() -> ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0, 10000));
            assertNull(error(grid));
        }
    }

    @Test
    public void failedCallOrErrorReplyShowsNetworkErrorOnAnEmptyGrid() throws Exception {
        // No server context matches paths under /missing/, so the JDK server answers 404, which
        // must show the network error.
        System.setProperty("content.url", server.url() + "missing/");
        Activity answered = launch(content());
        assertTrue(await(() -> answered.getString(R.string.network_error).equals(error(answered)), 10000));

        System.setProperty("content.url", server.url());
        // With the server stopped, calls fail outright; unlike the offline case, the error comes
        // without a retry button.
        server.stop();
        Intent[] screens = {gifs("Christmas"), content()};
        for (Intent screen : screens) {
            Activity grid = launch(screen);
            String networkError = grid.getString(R.string.network_error);
            assertTrue(await(() -> networkError.equals(error(grid)), 10000));
            assertEquals(View.GONE, grid.findViewById(R.id.err_btn).getVisibility());
        }
    }

    /** The disk cache journals of the app's cache folder that this process holds open. */
    private static long openCacheJournals() throws IOException {
        // Linux only: each entry of /proc/self/fd links to the file that descriptor has open.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // Path.endsWith matches whole name elements, so only a file named journal in a
                    // folder named cache counts.
                    return Files.readSymbolicLink(fd).endsWith("cache/journal");
                } catch (IOException gone) {
                    // A descriptor closed between the listing and the read is skipped.
                    return false;
                }
            }).count();
        }
    }

    /** Opens the slider at each page in turn and waits for the page to show what is expected. */
    private static void assertPagesShow(Class<? extends Activity> sliderClass, String... expected) throws Exception {
        for (int i = 0; i < expected.length; i++) {
            Activity slider = launch(new Intent(RuntimeEnvironment.getApplication(), sliderClass).putExtra("position", i));
            ImageView image = pageImage(slider);
            String want = expected[i];
            assertTrue(want, await(() -> shown(image).equals(want), 5000));
        }
    }

    /** Items of the server's files, given as category and path in turn. */
    private List<WallModel> items(String... categoryAndPath) {
        List<WallModel> items = new ArrayList<>();
        // Arguments come as category, path pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last category.
        for (int i = 0; i < categoryAndPath.length; i += 2) {
            WallModel item = new WallModel();
            item.setImageCategory(categoryAndPath[i]);
            // Paths are relative to the server's data folder, which it serves under /files/.
            item.setImageUrl(server.url() + "files/" + categoryAndPath[i + 1]);
            items.add(item);
        }
        return items;
    }
}
