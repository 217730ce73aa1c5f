/*
 * Sets the inherited beachImages array to ten place drawable ids in the constructor, so they are
 * in place once the fragment exists.
 */
package com.lanvafen.photo.background.changer;

/**
 * BeachesFragment's grid showing the ten place pictures instead.
 */
public class PlacesFragment extends BeachesFragment {
    public PlacesFragment() {
        beachImages = new int[]{R.drawable.dplace1, R.drawable.dplace2, R.drawable.dplace3, R.drawable.dplace4,
                R.drawable.dplace5, R.drawable.dplace6, R.drawable.dplace7, R.drawable.dplace8,
                R.drawable.dplace9, R.drawable.dplace10};
    }
}
