package com.lanvafen.photo.background.changer;

/**
 * BeachesFragment's grid showing the ten Seven Wonders pictures instead.
 */
public class WondersFragment extends BeachesFragment {
    public WondersFragment() {
        beachImages = new int[]{R.drawable.dwonder1, R.drawable.dwonder2, R.drawable.dwonder3, R.drawable.dwonder4,
                R.drawable.dwonder5, R.drawable.dwonder6, R.drawable.dwonder7, R.drawable.dwonder8,
                R.drawable.dwonder9, R.drawable.dwonder10};
    }
}
