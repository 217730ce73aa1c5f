/*
 * Shows a saved picture from a folder on external storage and offers ways to share that same file
 * or open this app's store page. onCreate reads the "name" extra, loads the file through
 * loadBitmap, puts a blurred copy from ImageBlur in one image view and the original in another,
 * then attaches one click listener per button. The Instagram, Facebook, Twitter and WhatsApp
 * handlers each call isAppInstalled, then isNetworkAvailable, then build an ACTION_SEND intent for
 * the file and launch the first matching resolved activity directly. The fields shareIntent,
 * packageManager and resolveInfos are shared by several handlers and are overwritten on each click
 * rather than kept between them.
 */
package com.lanvafen.photo.background.changer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Share screen reached with an intent extra "name" that names a file in the Bg_Changer folder;
 * every button works on that one file.
 */
public class Connect_share_activity extends Activity {
    ImageView backImage, mainImage;
    LinearLayout mainLayout, backLayout, homeLayout;
    RelativeLayout instagramLayout, facebookLayout, twitterLayout, whatsappLayout, moreLayout;
    TextView instagramText, facebookText, twitterText, whatsappText, moreText, oneText, twoText;
    Button rateButton;
    /**
     * File name taken from the "name" extra; it is appended to the folder path both for loading
     * the picture and for every share intent.
     */
    String imageName;
    /**
     * Reused ACTION_SEND intent; the Instagram, Twitter and WhatsApp handlers replace it with a
     * new one on each click, so no extras or flags carry over from an earlier share.
     */
    Intent shareIntent;
    PackageManager packageManager;
    Context context;
    /**
     * Result of the latest queryIntentActivities call in the Facebook, Twitter or WhatsApp
     * handler; it is only read inside the same click that filled it.
     */
    List<ResolveInfo> resolveInfos;

    /**
     * Asks the package manager for the package's info and ignores the result; the lookup either
     * succeeds or throws NameNotFoundException, which maps to false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean installed;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            in = conn.getInputStream();
            // An 8192-byte buffer lets the decoder read the stream in blocks instead of many small
            // reads.
            buf = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try block, so an IOException while closing the
            // buffer still lets the raw stream be closed.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * A null active network means no default network at all, which counts as unavailable; a
     * network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Ends this screen on back, returning to whatever screen started it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_share_activity);
        // Kept so the rate button's listener can read the package name through this activity.
        this.context = this;
        this.backLayout = (LinearLayout) findViewById(R.id.lin_backbtn);
        this.homeLayout = (LinearLayout) findViewById(R.id.lin_homebtn);
        this.backImage = (ImageView) findViewById(R.id.imgView_back_image);
        this.mainImage = (ImageView) findViewById(R.id.imgView_main_image);
        this.mainLayout = (LinearLayout) findViewById(R.id.lin_main);
        this.instagramLayout = (RelativeLayout) findViewById(R.id.rel_instagram);
        this.facebookLayout = (RelativeLayout) findViewById(R.id.rel_facebook);
        this.twitterLayout = (RelativeLayout) findViewById(R.id.rel_twitter);
        this.whatsappLayout = (RelativeLayout) findViewById(R.id.rel_whatsapp);
        this.moreLayout = (RelativeLayout) findViewById(R.id.rel_more);
        this.backLayout = (LinearLayout) findViewById(R.id.lin_backbtn);
        this.homeLayout = (LinearLayout) findViewById(R.id.lin_homebtn);
        this.instagramText = (TextView) findViewById(R.id.txt_instagram);
        this.facebookText = (TextView) findViewById(R.id.txt_facebook);
        this.twitterText = (TextView) findViewById(R.id.txt_twitter);
        this.whatsappText = (TextView) findViewById(R.id.txt_whatsapp);
        this.moreText = (TextView) findViewById(R.id.txt_more);
        this.oneText = (TextView) findViewById(R.id.txt_one);
        this.twoText = (TextView) findViewById(R.id.txt_two);
        this.rateButton = (Button) findViewById(R.id.btn_rate);
        // Both font files must exist in the app's assets, since Typeface.createFromAsset throws
        // when an asset cannot be found; the second font is used only for twoText.
        Typeface light = Typeface.createFromAsset(getAssets(), "OratorStd.otf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "Langdon.otf");
        this.instagramText.setTypeface(light);
        this.facebookText.setTypeface(light);
        this.twitterText.setTypeface(light);
        this.whatsappText.setTypeface(light);
        this.moreText.setTypeface(light);
        this.oneText.setTypeface(light);
        this.twoText.setTypeface(bold);
        // getExtras() is null when the starting intent carries no extras, so the caller must
        // always supply the "name" extra or this line throws.
        this.imageName = getIntent().getExtras().getString("name");
        Bitmap imgBitmap = loadBitmap(Uri.parse("file:///sdcard/Bg_Changer/" + this.imageName).toString());
        if (imgBitmap != null) {
            try {
                // A load failure skips the blur entirely and leaves this view without a new image.
                this.mainImage.setImageBitmap(ImageBlur.blur(getApplicationContext(), imgBitmap, 24));
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                // Retried on a quarter-size copy, which needs a sixteenth of the memory; the view
                // scales it back up, and a blurred picture loses nothing by it.
                Bitmap small = Bitmap.createScaledBitmap(imgBitmap, imgBitmap.getWidth() / 4, imgBitmap.getHeight() / 4, true);
                // Radius 6 is 24 divided by the same factor of 4, so once the view scales the
                // small result up the blur spreads about as far as it would on the full image.
                // Integer division sets the size, so a 1000x600 picture becomes 250x150.
                this.mainImage.setImageBitmap(ImageBlur.blur(getApplicationContext(), small, 6));
            }
        }
        // This view gets the unblurred original; when loading failed the value is null and the
        // view shows no picture.
        this.backImage.setImageBitmap(imgBitmap);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Connect_share_activity.this.finish();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in this task come to the top and
        // removes the activities above it, this one included; otherwise a new MainActivity is
        // started.
        this.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Connect_share_activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Connect_share_activity.this.startActivity(intent);
            }
        });
        // The install check runs before the network check, so a missing app is reported even when
        // offline.
        this.instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connect_share_activity.this.isAppInstalled("com.instagram.android")) {
                    Toast.makeText(Connect_share_activity.this, "Instagram application is not installed.", Toast.LENGTH_SHORT).show();
                } else if (Connect_share_activity.this.isNetworkAvailable()) {
                    Connect_share_activity.this.shareIntent = new Intent(Intent.ACTION_SEND);
                    Connect_share_activity.this.shareIntent.setType("image/png");
                    // The subject is the view's keyed tag stored under R.string.app_name; if no
                    // tag was set under that key the extra is null.
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + Connect_share_activity.this.imageName));

                    // Lists every activity that accepts ACTION_SEND with image/png and takes the
                    // first whose class name contains "instagram", matched case-sensitively on the
                    // class name rather than the package. If none matches, the loop ends without
                    // launching anything or showing a message.
                    for (ResolveInfo info : view.getContext().getPackageManager().queryIntentActivities(Connect_share_activity.this.shareIntent, 0)) {
                        if (info.activityInfo.name.contains("instagram")) {
                            ActivityInfo activity = info.activityInfo;
                            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                            // setFlags replaces any earlier flags; NEW_TASK runs the target in its
                            // own task, and setComponent makes the intent explicit so no chooser
                            // appears.
                            Connect_share_activity.this.shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            Connect_share_activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Connect_share_activity.this.shareIntent.setComponent(name);
                            view.getContext().startActivity(Connect_share_activity.this.shareIntent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(Connect_share_activity.this, "No Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same sequence as the Instagram handler, but the intent is a local variable that hides
        // the field, so this click leaves the shared shareIntent untouched while still overwriting
        // packageManager and resolveInfos.
        this.facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connect_share_activity.this.isAppInstalled("com.facebook.katana")) {
                    Toast.makeText(Connect_share_activity.this.getApplicationContext(), "Facebook application is not installed.", Toast.LENGTH_SHORT).show();
                } else if (Connect_share_activity.this.isNetworkAvailable()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + Connect_share_activity.this.imageName));

                    Connect_share_activity.this.packageManager = view.getContext().getPackageManager();
                    Connect_share_activity.this.resolveInfos = Connect_share_activity.this.packageManager.queryIntentActivities(shareIntent,0);

                    for (ResolveInfo resolveInfo : Connect_share_activity.this.resolveInfos) {
                        // Picks the first resolved activity whose class name contains "facebook";
                        // the order is whatever queryIntentActivities returns.
                        if (resolveInfo.activityInfo.name.contains("facebook")) {
                            ActivityInfo activity = resolveInfo.activityInfo;
                            ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setComponent(componentName);
                            view.getContext().startActivity(shareIntent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(Connect_share_activity.this, "No Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Mirrors the Instagram handler, filtering on "twitter" and going through the shared
        // packageManager and resolveInfos fields.
        this.twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connect_share_activity.this.isAppInstalled("com.twitter.android")) {
                    Toast.makeText(Connect_share_activity.this, "Twitter application is not installed.", Toast.LENGTH_SHORT).show();
                } else if (Connect_share_activity.this.isNetworkAvailable()) {
                    Connect_share_activity.this.shareIntent = new Intent(Intent.ACTION_SEND);
                    Connect_share_activity.this.shareIntent.setType("image/png");
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + Connect_share_activity.this.imageName));

                    Connect_share_activity.this.packageManager = view.getContext().getPackageManager();
                    Connect_share_activity.this.resolveInfos = Connect_share_activity.this.packageManager.queryIntentActivities(Connect_share_activity.this.shareIntent,0);

                    for (ResolveInfo resolveInfo : Connect_share_activity.this.resolveInfos) {
                        if (resolveInfo.activityInfo.name.contains("twitter")) {
                            ActivityInfo activity = resolveInfo.activityInfo;
                            ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            Connect_share_activity.this.shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            Connect_share_activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Connect_share_activity.this.shareIntent.setComponent(componentName);
                            view.getContext().startActivity(Connect_share_activity.this.shareIntent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(Connect_share_activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Mirrors the Twitter handler, keyed on the "com.whatsapp" package and the "whatsapp"
        // class-name match.
        this.whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Connect_share_activity.this.isAppInstalled("com.whatsapp")) {
                    Toast.makeText(Connect_share_activity.this, "Whatsapp application is not installed.", Toast.LENGTH_SHORT).show();
                } else if (Connect_share_activity.this.isNetworkAvailable()) {
                    Connect_share_activity.this.shareIntent = new Intent(Intent.ACTION_SEND);
                    Connect_share_activity.this.shareIntent.setType("image/png");
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                    Connect_share_activity.this.shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + Connect_share_activity.this.imageName));
                    Connect_share_activity.this.packageManager = view.getContext().getPackageManager();
                    Connect_share_activity.this.resolveInfos = Connect_share_activity.this.packageManager.queryIntentActivities(Connect_share_activity.this.shareIntent,0);

                    for (ResolveInfo resolveInfo : Connect_share_activity.this.resolveInfos) {
                        if (resolveInfo.activityInfo.name.contains("whatsapp")) {
                            ActivityInfo activity = resolveInfo.activityInfo;
                            ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);
                            Connect_share_activity.this.shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            Connect_share_activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                            Connect_share_activity.this.shareIntent.setComponent(componentName);
                            view.getContext().startActivity(Connect_share_activity.this.shareIntent);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(Connect_share_activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the other share buttons this one checks neither installed apps nor the network
        // and sets no subject; the system chooser lets the user pick any app that accepts the
        // image.
        this.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Bg_Changer/" + Connect_share_activity.this.imageName));
                Connect_share_activity.this.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        // Opens this app's store page through ACTION_VIEW on an http URL, which any browser or
        // store app registered for it may handle; the return skips the offline toast after a
        // successful launch.
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connect_share_activity.this.isNetworkAvailable()) {
                    // The package name comes from the context saved in onCreate, so the link
                    // always points at whichever package this build is installed as.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Connect_share_activity.this.context.getPackageName()));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Connect_share_activity.this.startActivity(i);
                    return;
                }
                Toast.makeText(Connect_share_activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
