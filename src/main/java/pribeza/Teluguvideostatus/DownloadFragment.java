/*
 * A fragment whose view only wires one button to start WatchHistoryActivity.
 */
package pribeza.Teluguvideostatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pribeza.Teluguvideostatus.Activity.WatchHistoryActivity;
import pribeza.teluguvideostatus.R;

/**
 * The Download tab: its button opens the watch history.
 */
public class DownloadFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        view.findViewById(R.id.open_history).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), WatchHistoryActivity.class)));
        return view;
    }
}
