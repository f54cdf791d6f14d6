/*
 * Tests of VideoloadActivity playback through a file cache, SimpleCache with its
 * least-recently-used evictor, and CacheDataSource's fallback flag. They also cover
 * HistoryDatabase ordering and deletion, and WatchHistoryActivity's list. The helpers build a
 * HistoryItem from an id and a clip name, and play it by starting VideoloadActivity with the item
 * as the "array" extra, then waiting for the VideoView's path. Another helper makes temp files of
 * a chosen size for the cache. The cache and database tests use those classes directly, while the
 * screen tests watch row counts.
 */
package pribeza.Teluguvideostatus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import pribeza.Teluguvideostatus.Activity.VideoloadActivity;
import pribeza.Teluguvideostatus.Activity.WatchHistoryActivity;
import pribeza.teluguvideostatus.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PlayerHistoryTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    private static HistoryItem video(String id, String video) {
        HistoryItem item = new HistoryItem();
        item.setId(id);
        item.setVideo(video);
        item.setThumbnail("thumb_red.png");
        return item;
    }

    private static List<String> ids(List<HistoryItem> items) {
        List<String> ids = new ArrayList<>();
        for (HistoryItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    private File played(HistoryItem item) throws InterruptedException {
        Intent intent = new Intent(app, VideoloadActivity.class).putExtra("array", item);
        VideoView view = Robolectric.buildActivity(VideoloadActivity.class, intent).setup().get()
                .findViewById(R.id.video_view);
        // The path is only set once the clip is ready to play, which may include downloading it.
        waitFor(() -> shadowOf(view).getVideoPath() != null);
        return new File(shadowOf(view).getVideoPath());
    }

    private static File fileOf(int bytes) throws IOException {
        File file = File.createTempFile("part", null);
        // The content is all zero bytes, because only the size matters to the evictor.
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void playerPlaysThroughTheCacheFetchingOnceAndRecordsTheVideo() throws Exception {
        storeLinks();
        // Counting from the current total keeps the check independent of earlier fetches of this
        // clip.
        int fetched = AppServer.hits("/media/clip_red.mp4");
        File first = played(video("200", "clip_red.mp4"));
        // The played file lies in ExoMediaCache under the app cache dir and holds exactly the
        // clip's bytes.
        assertEquals(new File(app.getCacheDir(), "ExoMediaCache"), first.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/clip_red.mp4").toPath()), Files.readAllBytes(first.toPath()));
        assertEquals(first, played(video("200", "clip_red.mp4")));
        // A second play of the same item gives the same file with only one fetch in total, so it
        // was served from the cache.
        assertEquals(fetched + 1, AppServer.hits("/media/clip_red.mp4"));
        // Both plays of id 200 leave a single history row.
        assertEquals(Arrays.asList("200"), ids(new HistoryDatabase(app).getAllHistory()));
    }

    @Test
    public void cacheEvictsTheLeastRecentlyUsedFilePastItsSize() throws Exception {
        SimpleCache cache = new SimpleCache(new File(app.getCacheDir(), "lru"), new LeastRecentlyUsedEvictor(25));
        cache.put("a", fileOf(10));
        cache.put("b", fileOf(10));
        cache.get("a");
        // With a 25-byte limit, a and b take 20 bytes. Reading a makes b the least recently used.
        // Adding c reaches 30, so b is evicted and 20 bytes remain.
        cache.put("c", fileOf(10));
        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }

    @Test
    public void unusableCacheFallsBackToUpstreamOnlyWithFlagTwo() throws Exception {
        // The cache directory is a plain 1-byte file, so the cache cannot store anything.
        SimpleCache broken = new SimpleCache(fileOf(1), new LeastRecentlyUsedEvictor(100));
        DataSpec spec = new DataSpec(SERVER + "/media/clip_blue.mp4");
        // With flag 2 a failing cache falls back to reading upstream, and the file returned holds
        // the clip's bytes; with flag 0 the same failure surfaces as IOException.
        File file = new CacheDataSource(broken, new HttpDataSourceFactory(), 2).createDataSource().open(spec);
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/clip_blue.mp4").toPath()), Files.readAllBytes(file.toPath()));
        try {
            new CacheDataSource(broken, new HttpDataSourceFactory(), 0).createDataSource().open(spec);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void historyIsNewestFirstWithOneRowPerVideo() {
        HistoryDatabase db = new HistoryDatabase(app);
        db.addHistory(video("1", "clip_red.mp4"));
        db.addHistory(video("2", "clip_blue.mp4"));
        db.addHistory(video("1", "clip_red.mp4"));
        // Adding id 1 again moves it to the front instead of adding a second row, giving the order
        // 1, 2.
        assertEquals(Arrays.asList("1", "2"), ids(db.getAllHistory()));
        db.deleteHistory("1");
        assertEquals(Arrays.asList("2"), ids(db.getAllHistory()));
    }

    @Test
    public void historyRowsJoinTheListOnlyOnTheMainThread() throws Exception {
        new HistoryDatabase(app).addHistory(video("1", "clip_red.mp4"));
        List<Runnable> background = new ArrayList<>();
        // The screen's AsyncTask work is queued into background instead of running, so the test
        // can run it on a thread of its own.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lstList);
        Field rows = WatchHistoryActivity.class.getDeclaredField("historyItems");
        rows.setAccessible(true);
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // After the worker has finished, historyItems is still empty, so the loaded rows are not
        // added from the worker thread; the count reaches 1 only once the main thread delivers
        // them.
        assertTrue(((List<?>) rows.get(screen)).isEmpty());
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void watchHistoryRemovesAfterYesOpensThePlayerAndSaysWhenEmpty() throws Exception {
        storeLinks();
        HistoryDatabase db = new HistoryDatabase(app);
        db.addHistory(video("1", "clip_red.mp4"));
        db.addHistory(video("2", "clip_blue.mp4"));
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lstList);
        // Newest first means row 0 is id 2 and row 1 is id 1.
        waitFor(() -> list.getCount() == 2);

        list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
        // The negative button keeps the row; only the positive one removes it from the list and
        // from the database.
        press(shownAlert("Remove"), AlertDialog.BUTTON_NEGATIVE);
        list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
        press(shownAlert("Remove"), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("1"), ids(db.getAllHistory()));

        list.getAdapter().getView(0, null, list).performClick();
        // Tapping a row opens the player with that row's item as the "array" extra.
        assertEquals("1", ((HistoryItem) nextStarted().getSerializableExtra("array")).getId());

        list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
        press(shownAlert("Remove"), AlertDialog.BUTTON_POSITIVE);
        // Removing the last row shows the noresult view with its message.
        waitFor(() -> screen.findViewById(R.id.noresult).getVisibility() == View.VISIBLE && list.getCount() == 0);
        assertEquals("You have not watched any video!", ((TextView) screen.findViewById(R.id.novideotxt)).getText().toString());
    }
}
