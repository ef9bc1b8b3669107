/*
 * A fragment that shows the apps stored under the "MoreApps" database node in a two-column
 * staggered grid, newest child first. Tapping an app opens its store page. The layout is inflated
 * in onCreateView. Then onViewCreated calls initViews, which wires the grid, the adapter and a
 * live database listener that rewrites the shared appList. onDestroyView removes that listener.
 */
package com.brividex.stickers.whatsappstickers;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class MoreAppsFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<BackMenuModel> appList;
    MoreAppsAdapter adapter;
    ValueEventListener moreAppsListener;

    /**
     * Needs the inflated view, so it runs from onViewCreated. Each call registers a new listener
     * and replaces the one stored in moreAppsListener.
     */
    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rvMA);
        // Two columns stacked vertically; rows of different heights are packed without aligning.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        appList = new ArrayList<>();
        // Kept so that onDestroyView can remove exactly this listener instance.
        moreAppsListener = FirebaseDatabase.getInstance().getReference("MoreApps").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback delivers the whole node, so the list is cleared first to avoid
                // duplicates.
                appList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    BackMenuModel app = snapshot.getValue(BackMenuModel.class);
                    appList.add(app);
                }
                // Reverses key order so the last child is shown first: children a, b, c are shown
                // as c, b, a.
                Collections.reverse(appList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        Collections.reverse(appList);
        // The adapter shares this list instance, so in-place updates followed by
        // notifyDataSetChanged reach the grid.
        adapter = new MoreAppsAdapter(getActivity(), appList);
        adapter.setItemClickListener(new MoreAppsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is in display (reversed) order, matching appList. The app link is
                // used as the package name.
                openPlayStore(appList.get(position).getAppLink());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the market: URI. If no activity can handle it, ActivityNotFoundException triggers the
     * https store page instead.
     */
    public void openPlayStore(String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.moreapp_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database holds its listeners until removed; initViews adds a new one.
        FirebaseDatabase.getInstance().getReference("MoreApps").removeEventListener(moreAppsListener);
    }
}
