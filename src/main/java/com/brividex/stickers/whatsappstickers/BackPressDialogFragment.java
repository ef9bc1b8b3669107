/*
 * A dialog for the back press that lists the apps stored under the "BackMenu" database node,
 * newest child first, and keeps that list live. Tapping an app opens its store page. The yes image
 * finishes the host activity, and the cancel image only closes the dialog. onCreateView registers
 * the database listener and onDestroyView removes it, so each inflated view has exactly one
 * listener feeding appList.
 */
package com.brividex.stickers.whatsappstickers;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class BackPressDialogFragment extends DialogFragment {

    RecyclerView recyclerView;
    ImageView yesButton, cancelButton;
    ArrayList<BackMenuModel> appList;
    AppDialogAdapter adapter;
    ValueEventListener backMenuListener;

    public void openPlayStore(String appPackageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.backpress_dialog, container, false);
        recyclerView = v.findViewById(R.id.appDRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        appList = new ArrayList<>();

        // The listener is returned and stored so onDestroyView can remove this same instance. Its
        // callbacks are delivered later on the main thread, so adapter has already been assigned
        // below by the time onDataChange runs.
        backMenuListener = FirebaseDatabase.getInstance().getReference("BackMenu").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each callback carries the whole node, so the list is rebuilt from scratch;
                // without the clear, every update would append duplicates.
                appList.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    BackMenuModel app = snapshot.getValue(BackMenuModel.class);
                    appList.add(app);
                }
                // Children arrive in key order, so reversing puts the last one first: children a,
                // b, c are shown as c, b, a.
                Collections.reverse(appList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        Collections.reverse(appList);
        // The adapter holds this same list instance, which the database callback mutates in place.
        // notifyDataSetChanged is therefore enough to show new contents.
        adapter = new AppDialogAdapter(getActivity(), appList);
        adapter.setItemClickListener(new AppDialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes appList in display order, that is, after the reversal. The
                // app link is used as the package name for the store URL.
                openPlayStore(appList.get(position).getAppLink());
            }
        });
        recyclerView.setAdapter(adapter);

        yesButton = v.findViewById(R.id.ivDialogYes);
        cancelButton = v.findViewById(R.id.ivDialogCancel);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole host activity, not just this dialog.
                getActivity().finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The database holds its listeners until removed; onCreateView adds a new one.
        FirebaseDatabase.getInstance().getReference("BackMenu").removeEventListener(backMenuListener);
    }
}
