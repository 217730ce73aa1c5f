/*
 * Start screen with a carousel of three bundled slides, a start button that leads to MainActivity,
 * and a menu for share, rate and contact. onCreate stores the contexts and asks for storage
 * permissions on newer Android. When AdConfig.adsEnabled is set, it also prepares an AdMob
 * interstitial, a Facebook interstitial and a banner. It then calls initViews and saves the screen
 * size in default preferences. initViews registers a receiver for "ACTION_CLOSE" that finishes
 * this activity, and onDestroy unregisters it. The slider cycles only between onResume and onStop.
 */
package com.lanvafen.photo.background.changer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvafen.photo.background.changer.slider.SliderLayout;
import com.lanvafen.photo.background.changer.slider.Tricks.ViewPagerEx;
import com.lanvafen.photo.background.changer.slider.slides.Slide;
import com.lanvafen.photo.background.changer.slider.slides.SlideBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Iterator;

public class TapToStartActivity extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener, Slide.SliderEventListener {
    LinearLayout startButton;
    SharedPreferences prefs;
    private Activity activity;




    /**
     * Registered in initViews and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private CloseReceiver closeReceiver;
    private Context context;
    /**
     * The application context used for the permission check and toasts, while context holds the
     * activity itself.
     */
    private Context appContext;
    private SliderLayout slider;
    Toolbar toolbar;

    /**
     * Created in onCreate before initViews so the start button can always call isLoaded. With ads
     * off it is never given a unit id or loaded, so isLoaded stays false and the button goes
     * straight to MainActivity.
     */
    private InterstitialAd interstitialAd;
    /**
     * Loaded in onCreate and shown by its listener as soon as it loads, then set to null after it
     * is dismissed.
     */
    com.facebook.ads.InterstitialAd facebookInterstitial;

    private void initViews() {
        // Tool bar
        toolbar = (Toolbar)this.findViewById(R.id.anim_toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled( false );
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.startButton = (LinearLayout) this.findViewById(R.id.linstart);
        slider = (SliderLayout) this.findViewById(R.id.slider);
        // Keys 11 to 13 become each slide's "SLIDER_ID" bundle value. Values are the slide
        // drawables.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(11, R.drawable.slider1);
        map.put(12, R.drawable.slider2);
        map.put(13, R.drawable.slider3);


        // Slides are added in HashMap key order, which the map does not promise to match insertion
        // order.
        Iterator<Integer> iterator = map.keySet().iterator();

        while(iterator.hasNext()) {
            Integer id = iterator.next();
            SlideBuilder builder = new SlideBuilder(this);
            // Fit scaling is applied, and a tap on any slide goes to this activity's onSlideClick.
            builder.setImage(map.get(id)).setScaleType( Slide.SlideScaleType.Fit).setOnSlideClickListener(this);
            builder.setBundle(new Bundle());
            builder.getBundle().putInt("SLIDER_ID", id);
            this.slider.addSlide(builder);
        }

        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an interstitial is ready, it is shown and its onAdClosed opens MainActivity.
                // Otherwise MainActivity opens straight away, so both paths end on the same
                // screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // A broadcast with action "ACTION_CLOSE" reaches CloseReceiver, which finishes this
        // activity.
        IntentFilter intentFilter = new IntentFilter("ACTION_CLOSE");
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, intentFilter);

        // Uses context, so onCreate must set it before calling initViews, as it does.
        LaunchTracker.onAppLaunched(context);



    }

    /**
     * Builds a fresh request on each call. onAdClosed calls it again so that a later tap can find
     * a new ad loaded.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(interstitialAdRequest);
    }


    /**
     * True only when the write permission is granted. The read permission is not checked.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Two separate requests are made. Code 2 is for read and code 1 is for write, matching the
     * cases in onRequestPermissionsResult. Android takes one request at a time (a second one is
     * answered at once with empty results), so write is asked when the read answer comes back.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this.activity, new String[]{ "android.permission.READ_EXTERNAL_STORAGE"}, 2);
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        // Inflate the menu; this adds items to the action bar if it  is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    /**
     * An empty grantResults, as when the request is interrupted, is treated as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 1:
                // Each request asks for a single permission, so grantResults[0] is its answer.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.appContext, "Permission Granted, Now you can access Write External Storage.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.appContext, "Permission Denied, You cannot access Write External Storage.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.appContext, "Permission Granted, Now you can access Read External Storage.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.appContext, "Permission Denied, You cannot access Read External Storage.", Toast.LENGTH_SHORT).show();
                }
                // Write is asked only after the read answer arrives and only if it is still
                // missing. Its answer comes back as case 1.
                if (!hasStoragePermission()) {
                    ActivityCompat.requestPermissions(this.activity, new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
        }

    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSlideClick(Slide slide) {
        // Opens this package's store page in whatever app handles the URL. NEW_TASK is added
        // because context is used to start it.
        context.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * A connection that is still connecting counts as available. No active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen itself; it starts ExitActivity on top of it.
        this.startActivity(new Intent(this.context, ExitActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.taptostartactivity);
        context = this;
        appContext = getApplicationContext();

        this.activity = this;

        // The check applies only above LOLLIPOP (API 21) and only when write is not yet granted.
        // The chain starts with the read request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasStoragePermission()) {
            this.requestStoragePermissions();
        }


        // Always created, even with ads off, so the start button's isLoaded call never meets null.
        interstitialAd = new InterstitialAd(this);
        if (AdConfig.adsEnabled) {

            try {
                interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Reloads for the next tap before moving on to MainActivity.
                        loadInterstitialAd();
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

                loadInterstitialAd();
            } catch (Exception e) {
            }


            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
            // Loading starts here. The listener set below shows the ad as soon as it loads, so it
            // appears without any user action.
            facebookInterstitial.loadAd();

            try {
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                        // Drops the reference after dismissal. No other code in this class reads
                        // the field afterwards.
                        facebookInterstitial=null;

                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        facebookInterstitial.show();

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }
                });
            } catch (Exception e) {
            }
        }



        if (AdConfig.adsEnabled) {

            // Banner setup failures are swallowed, so the screen still opens without a banner.
            try{
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
            layout.addView(mAdView);
            // Load the banner ad.
            mAdView.loadAd(new AdRequest.Builder()
                    .build());
        }catch (Exception e){}
        }

        this.initViews();

        //storing screen pixels
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Pixel width and height of the default display, as the window manager reports them for
        // this window.
        TapToStartActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int pxheight=displaymetrics.heightPixels;
        int pxwidth=displaymetrics.widthPixels;
        this.prefs= PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("screenWidth", pxwidth);
        editor.putInt("screenHeight", pxheight);
        // commit writes synchronously, so both values are stored before onCreate returns. Its
        // boolean result is ignored.
        editor.commit();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(closeReceiver);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, rate and contact each check isNetworkAvailable first and otherwise only show a
        // "No Internet Connection.." toast.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share_app:
                if (isNetworkAvailable()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Background Changer application called Photo Background Changer. Check it out: https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate_us:
                if (isNetworkAvailable()) {
                    Intent in = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.contact_us:
                if (isNetworkAvailable()) {
                    String to = "contact@bgchanger.example";
                    String subject = "";
                    String message = "";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that handle mail.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, message);
                    // If no activity can take the intent, the exception is swallowed and nothing
                    // is shown.
                    try {
                        startActivity(Intent.createChooser(email, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Ids not handled here go to the superclass, whose result is returned.
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    /**
     * An inner class, so it can finish the enclosing activity directly.
     */
    class CloseReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            String action = intent.getAction();
            if (action.equals("ACTION_CLOSE")) {
                TapToStartActivity.this.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-cycling runs only while the screen is resumed. onStop halts it and the next
        // onResume starts it again.
        slider.startAutoCycle();
    }

    @Override
    protected void onStop() {
        // Stops the slider before the superclass handles onStop.
        slider.stopAutoCycle();
        super.onStop();
    }

}
