/*
 * Sets the inherited beachImages array to ten nature drawable ids in the constructor, so they are
 * in place once the fragment exists.
 */
package com.lanvafen.photo.background.changer;

/**
 * BeachesFragment's grid showing the ten nature pictures instead.
 */
public class NaturesFragment extends BeachesFragment {
    public NaturesFragment() {
        beachImages = new int[]{R.drawable.dnature1, R.drawable.dnature2, R.drawable.dnature3, R.drawable.dnature4,
                R.drawable.dnature5, R.drawable.dnature6, R.drawable.dnature7, R.drawable.dnature8,
                R.drawable.dnature9, R.drawable.dnature10};
    }
}
