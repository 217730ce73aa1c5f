/*
 * Swaps the inherited beachImages array for ten mountain drawable ids in the constructor, so they
 * are in place as soon as the fragment exists.
 */
package com.lanvafen.photo.background.changer;

/**
 * BeachesFragment's grid showing the ten mountain pictures instead.
 */
public class MountainsFragment extends BeachesFragment {
    public MountainsFragment() {
        beachImages = new int[]{R.drawable.dmountain1, R.drawable.dmountain2, R.drawable.dmountain3, R.drawable.dmountain4,
                R.drawable.dmountain5, R.drawable.dmountain6, R.drawable.dmountain7, R.drawable.dmountain8,
                R.drawable.dmountain9, R.drawable.dmountain10};
    }
}
