/*
 * Shows ten bundled beach drawables in a two-column grid. Tapping an item opens
 * BackgroundChangeActivity with that drawable's resource id in the "backimg" extra. onCreateView
 * inflates the layout, reads default preferences, relaxes the StrictMode thread policy and then
 * builds the grid. onResume builds the grid again with a new adapter each time the fragment
 * resumes.
 */
package com.lanvafen.photo.background.changer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BeachesFragment extends Fragment {
    RecyclerView recyclerView;
    ImageGridAdapter gridAdapter;
    /**
     * The adapter is built from this array and the click handler indexes it by adapter position,
     * so grid order and extra value stay in step.
     */
    int[] beachImages =new int[]{R.drawable.dbeach1,R.drawable.dbeach2, R.drawable.dbeach3,
            R.drawable.dbeach4,R.drawable.dbeach5,R.drawable.dbeach6,R.drawable.dbeach7,
            R.drawable.dbeach8,R.drawable.dbeach9,R.drawable.dbeach10};
    SharedPreferences prefs;
    private Context context;
    private View rootView;

    private void setupGrid(){
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.list_card_all);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutFrozen(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        gridAdapter = new ImageGridAdapter(this.getActivity(), beachImages);
        this.recyclerView.setAdapter(gridAdapter);

        // The listener reads beachImages by the clicked position, which is valid because the
        // adapter holds the same array.
        ItemClickSupport.getOrCreate(this.recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(BeachesFragment.this.getActivity(), BackgroundChangeActivity.class);
                // The extra is the int resource id, not a bitmap.
                intent.putExtra("backimg",beachImages[position]);
                BeachesFragment.this.startActivity(intent);

            }
        });


    }
    public BeachesFragment() {
    }

    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_beaches, container, false);
        this.context = this.getActivity();
        this.prefs= PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // StrictMode exists only from API 9. permitAll lets disk or network work on the main
        // thread run without StrictMode penalties.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build());
        }

        this.setupGrid();
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        // The grid is already built in onCreateView, so on first display setupGrid runs twice and
        // the second adapter replaces the first.
        this.setupGrid();
    }


}
