/*
 * Lets the user pick a background, either from five category tabs of fragments shown in a
 * ViewPager with a SlidingTabLayout strip, or from the device gallery. The gallery button starts a
 * picker with request code 1. onActivityResult passes a successful result to loadGalleryImage,
 * which decodes the file and hands the bitmap on through openBackgroundChange. A banner ad is
 * added when AdConfig.adsEnabled is set. A gallery hint popup hides itself after three seconds or
 * when the gallery button is tapped.
 */
package com.lanvafen.photo.background.changer;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Selectbackground extends AppCompatActivity {

    /**
     * Filled with one CategoryItem per tab title in onCreate. No other code in this class reads
     * it.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Serves both as the source for items and as the labels handed to the tab strip.
     * setupViewPager adds its fragments with its own literals, so the count and order here must
     * match those fragments.
     */
    public String[] tabTitles = new String[]{"Seven Wonders", "Beaches", "Mountains", "Places", "Natures"};
    private ViewPager pager;
    TabPagerAdapter adapter;
    LinearLayout backButton, galleryButton;
    RelativeLayout galleryPopup;

    /**
     * Turns the picked content URI into a file path through the media store DATA column, then
     * decodes the file at full size. Any failure, a file that does not decode included, shows a
     * toast and leaves the screen as it was.
     */
    private void loadGalleryImage(int resultCode,  Intent data) {
        // Declared outside the try so the finally block can close it after success or any failure.
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // If data or its URI is null, or the query returns null, the resulting
            // NullPointerException is caught by the Exception branch and shown as the toast.
            cursor = getContentResolver().query(data.getData(),  filePathColumn, null,
                                                      null, null);
            // The return value is ignored. On an empty cursor, getString below throws, and the
            // Exception branch turns that into the toast.
            cursor.moveToFirst();
            int columnIndex =  cursor.getColumnIndex(filePathColumn[0]);
            String picturePath =  cursor.getString(columnIndex);
            Bitmap main = BitmapFactory.decodeFile(picturePath);
            // decodeFile returns null for a missing path or a file that is no picture.
            if (main == null) throw new FileNotFoundException(picturePath);
            openBackgroundChange(main);
        }
        catch(Exception e) {
            Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        }
        catch(OutOfMemoryError ex) {
            // OutOfMemoryError is an Error, not an Exception, so the branch above would not catch
            // a bitmap too large for the heap.
            Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
        }
        finally {
            if (cursor != null) cursor.close();
        }
    }


    /**
     * The bitmap goes through the static AppState.selectedBitmap rather than the intent. The
     * intent carries only the "galleryimg" extra with the value "gallery".
     */
    private void openBackgroundChange(Bitmap bitmap){
        AppState.selectedBitmap = bitmap;
        Intent intent = new Intent(Selectbackground.this, BackgroundChangeActivity.class);
        // If BackgroundChangeActivity is already in this task, the activities above it are closed
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("galleryimg", "gallery");
        startActivity(intent);

    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so an index
     * names the same tab in each. Every fragment is created up front and held for the adapter's
     * lifetime.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List < Fragment > fragments = new ArrayList < > ();
        private final List < String > titles = new ArrayList < > ();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // The pager passes positions from 0 to getCount() - 1, which stay in range of both
            // lists.
            return fragments.get(position);
        }


        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }


        @Override
        public int getCount() {
            return this.fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Fragments are added in the same order as tabTitles, so tab i shows fragment i.
     */
    private void setupViewPager(ViewPager pager) {
        this.adapter = new TabPagerAdapter(getSupportFragmentManager());
        this.adapter.addFragment( new WondersFragment(), "Seven Wonders");
        this.adapter.addFragment(new BeachesFragment(), "Beaches");
        this.adapter.addFragment(new MountainsFragment(), "Mountains");
        this.adapter.addFragment(new PlacesFragment(), "Places");
        this.adapter.addFragment(new NaturesFragment(), "Natures");
        pager.setAdapter(this.adapter);
        // All three callbacks are empty, so this listener changes no behaviour.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // Cancelled or failed picks are ignored. Request code 1 is the one the gallery button
        // passes to startActivityForResult.
        if(RESULT_OK == resultCode) {
            switch(requestCode) {
                case 1:
                    this.loadGalleryImage(resultCode, data);
            }

        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.selectbackground);
        // Any failure while building the banner is swallowed, so the screen still opens without an
        // ad.
        if(AdConfig.adsEnabled) {
            try {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize( AdSize.SMART_BANNER);
                mAdView.setAdUnitId(AdConfig.bannerAdUnitId);

                RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.adView);
                layout.addView(mAdView);
                mAdView.loadAd(new  AdRequest.Builder().build());
            }
            catch(Exception e) {
            }
        }
        for(int i =0;i<this.tabTitles.length; ++i) {
            this.items.add( new CategoryItem(this.tabTitles[i]));
        }

        View decorView = this.getWindow().getDecorView();
        this.pager = (ViewPager) ViewUtils.findView(decorView, R.id.viewpager);
        this.setupViewPager(this.pager);
        SlidingTabLayout tabs  = (SlidingTabLayout) ViewUtils.findView(decorView, R.id.tabs_card);
        // Titles come from tabTitles, not from the adapter's getPageTitle.
        tabs.setViewPager(this.pager, this.tabTitles);


        backButton=(LinearLayout)findViewById(R.id.lin_backbtn);
        galleryButton=(LinearLayout)findViewById(R.id.lingallery);
        galleryPopup=(RelativeLayout)findViewById(R.id.relgallerypopup);

        // The Handler is created on the main thread, so the Runnable runs there and may touch the
        // view. Hiding an already hidden popup has no further effect.
        Handler popupHandler = new Handler();
        popupHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                galleryPopup.setVisibility(View.GONE);
            }
        }, 3000);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectbackground.this.finish();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the hint at once instead of waiting for the delayed hide.
                galleryPopup.setVisibility(View.GONE);
                Intent photoPicker = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPicker.setType("image/*");
                // Request code 1 is the case onActivityResult handles. The chooser titled "Choose
                // Image" lets the user pick which app serves the pick.
                Selectbackground.this.startActivityForResult(Intent.createChooser(photoPicker, "Choose Image"), 1);
            }
        });
    }

}
