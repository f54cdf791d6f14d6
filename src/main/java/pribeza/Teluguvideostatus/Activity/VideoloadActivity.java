/*
 * Opens one video: it reads the HistoryItem passed under "array", stores it in the history
 * database, and builds the address from the "V_Prelink" preference plus the item's video name. The
 * factory held by MediaPlayerInit turns that address into a data source. The source is opened on a
 * new thread because opening may download the whole file. Its result goes back to the UI thread,
 * which either plays the file or hides the loader and shows a toast.
 */
package pribeza.Teluguvideostatus.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import pribeza.Teluguvideostatus.DataSource;
import pribeza.Teluguvideostatus.DataSpec;
import pribeza.Teluguvideostatus.HistoryDatabase;
import pribeza.Teluguvideostatus.HistoryItem;
import pribeza.Teluguvideostatus.MediaPlayerInit;
import pribeza.Teluguvideostatus.support.MainAppAds;
import pribeza.teluguvideostatus.R;

/**
 * Plays the video of the "array" extra ("V_Prelink" plus its Video) through the video cache, and
 * records it in the watch history.
 */
public class VideoloadActivity extends AppCompatActivity {
    private VideoView videoView;
    private View loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoload);
        videoView = findViewById(R.id.video_view);
        loader = findViewById(R.id.loader);
        HistoryItem item = (HistoryItem) getIntent().getSerializableExtra("array");
        // History is written before the open starts, so the item is listed even when the video
        // then fails to open.
        new HistoryDatabase(this).addHistory(item);
        final DataSpec dataSpec = new DataSpec(MainAppAds.prefs.getString("V_Prelink", "") + item.getVideo());
        final DataSource source = MediaPlayerInit.getCacheFactory().create(getPackageName(), dataSpec).createDataSource();
        // Every view change from this worker thread is posted back with runOnUiThread, since views
        // may only be touched on the UI thread.
        new Thread(() -> {
            try {
                File file = source.open(dataSpec);
                runOnUiThread(() -> play(file));
            } catch (IOException e) {
                runOnUiThread(() -> {
                    loader.setVisibility(View.GONE);
                    Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * Runs on the UI thread with the local file the data source returned.
     */
    private void play(File file) {
        loader.setVisibility(View.GONE);
        videoView.setVideoPath(file.getPath());
        videoView.start();
    }
}
