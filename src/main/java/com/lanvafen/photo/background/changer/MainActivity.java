/*
 * Start screen that turns a gallery pick (request code 1) or a camera shot (request code 2) into a
 * bitmap, stores it in AppState.currentBitmap and opens ImageCutActivity. onActivityResult routes
 * only RESULT_OK results, by request code, to handleGalleryResult or processCapturedPhoto. For the
 * camera, launchCamera first creates a timestamped file through storageResolver and records
 * capturePath; processCapturedPhoto then decodes that file scaled to the screen, asks the media
 * scanner to index it and clears the path. The screen also runs a promotional image slider, an
 * AdMob banner, Facebook native ads and menu actions for sharing, rating and contact.
 */
package com.lanvafen.photo.background.changer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvafen.photo.background.changer.slider.SliderLayout;
import com.lanvafen.photo.background.changer.slider.Tricks.ViewPagerEx;
import com.lanvafen.photo.background.changer.slider.slides.Slide;
import com.lanvafen.photo.background.changer.slider.slides.SlideBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends AppCompatActivity implements  ViewPagerEx.OnPageChangeListener,
		Slide.SliderEventListener, com.facebook.ads.NativeAdsManager.Listener {

	/**
	 * Both set to this in onCreate; context serves the slide click and the menu, activity the
	 * permission helpers.
	 */
	private Context context;
	private LayoutInflater inflater;
	Activity activity;

	LinearLayout cameraButton, galleryButton;
	/**
	 * Path of the file the camera should write to. Set when the capture file is made, null after
	 * an IOException or once the photo is processed; processCapturedPhoto does nothing while it is
	 * null.
	 */
	private String capturePath;

	//SUPPORT LIBRARY TOOLBAR
	Toolbar toolbar;
	private SliderLayout slider;
	/**
	 * Requests five native ads; this activity is its listener.
	 */
	private com.facebook.ads.NativeAdsManager adManager;
	/**
	 * Rebuilt on each onAdsLoaded, which first removes the previous one from the container.
	 */
	private com.facebook.ads.NativeAdScrollView adScrollView;

	/**
	 * Chooses the base folder for camera files; assigned at the end of onCreate, before any camera
	 * click can reach getPictureDirectory.
	 */
	private BasePathResolver storageResolver = null;

	/**
	 * Resolves the picked URI to a file path through the MediaStore DATA column and decodes it at
	 * full size. A null cursor, empty result, null path or a file that does not decode ends in the
	 * Exception catch: nothing opens and a toast shows.
	 */
	private void handleGalleryResult(int resultCode, Intent data) {

		Bitmap mBitmap;
		Cursor cursor = null;
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			cursor = this.getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			mBitmap = BitmapFactory.decodeFile(path);
			if (mBitmap == null) throw new FileNotFoundException(path);
			openImageCut(mBitmap);

		} 
		catch (Exception e) {
			Toast.makeText(MainActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
		}
		catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
			// the same toast.
			Toast.makeText(MainActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
		}
		finally {
			// Runs on success and on every failure, so the cursor is closed whenever the query
			// returned one.
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * The bitmap travels through the static AppState field rather than the Intent;
	 * ImageCutActivity reads AppState.currentBitmap when its rotate dialog opens. This screen
	 * stays in the back stack.
	 */
	private void openImageCut(Bitmap bitmap) {
		AppState.currentBitmap = bitmap;
		Intent intent = new Intent(MainActivity.this, ImageCutActivity.class);
		startActivity(intent);
	}

	/**
	 * Only request code 2 gets an EXTRA_OUTPUT file, so the camera writes the full-size image
	 * there. If creating the file fails, capturePath is cleared and the camera still opens without
	 * an output file, and processCapturedPhoto later skips the result.
	 */
	private void launchCamera(int requestCode) {
		Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		switch (requestCode) {
		case 2:
			try {
				File photo = createCaptureFile();
				// Repeats what createCaptureFile already stored.
				capturePath = photo.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			} catch (IOException e) {
				e.printStackTrace();
				capturePath = null;
			}
			break;
		default:
			break;
		}
		startActivityForResult(intent, requestCode);
	}

	private void processCapturedPhoto() {
		if (capturePath != null) {
			loadScaledBitmap();
			scanMediaFile();
			// Cleared so a later result does not reprocess the same file.
			capturePath = null;
		}
	}

	/**
	 * Decodes the captured file at a size reduced relative to the screen. The first pass with
	 * inJustDecodeBounds reads only the dimensions; the second decodes pixels with inSampleSize
	 * set to the smaller of the two integer ratios.
	 */
	private void loadScaledBitmap(){
		try {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(capturePath, options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;

			int scaleFactor = 1;
			if(width > 0 || height > 0){
				// Integer division per axis, then the smaller: a 4000x3000 photo on a 1080x1920
				// screen gives min(3, 1) = 1, so full size; 3000x4000 on 720x1280 gives min(4, 3)
				// = 3, which the decoder rounds down to 2. An image smaller than the screen yields
				// 0, which the decoder treats as 1.
				scaleFactor = Math.min(imageWidth/width, imageHeight/height);
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = scaleFactor;
			options.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(capturePath, options);
			openImageCut(bitmap);
		} 
		catch (Exception e) {}
		catch (OutOfMemoryError e) {
			// Only running out of memory shows a toast here.
			Toast.makeText(MainActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the media scanner to index the new file so it shows up in the gallery.
	 */
	private void scanMediaFile() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(capturePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Also records the absolute path in capturePath, which launchCamera and processCapturedPhoto
	 * rely on.
	 */
	private File createCaptureFile() throws IOException {
		File f = createTempImageFile();
		capturePath = f.getAbsolutePath();
		return f;
	}

	private File createTempImageFile() throws IOException {
		// The name starts with IMG_ and a yyyyMMdd_HHmmss stamp; createTempFile adds a unique part
		// before .jpg, so two shots in the same second still get distinct files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		// May be null; File.createTempFile then falls back to the system temporary directory.
		File storageDir = getPictureDirectory();
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		return image;
	}

	/**
	 * Returns the app-named folder from storageResolver, creating it if needed, or null when
	 * external storage is not mounted or the folder cannot be made.
	 */
	private File getPictureDirectory() {
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			File albumDir = storageResolver.resolve(getAppFolderName());
			if (albumDir != null) {
				// mkdirs also returns false when the folder already exists, so exists() separates
				// that case from a real failure.
				if (! albumDir.mkdirs()) {
					if (! albumDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

			f = albumDir;
		}
		Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");

		return f;
	}

	private String getAppFolderName() {
		return getString(R.string.app_name);
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("Slider Demo", "Page Changed: " + position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onPageScrolled(int position, float v, int i1) {

	}

	/**
	 * Every slide opens this app's Play Store page.
	 */
	@Override
	public void onSlideClick(Slide slide) {
		Intent intent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onAdError(com.facebook.ads.AdError error) {

	}

	//CHECK INTERNET CONNECTION
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * If the system says a rationale should be shown, only a toast appears and no request is made;
	 * otherwise the CAMERA permission is requested with request code 3.
	 */
	public void requestCameraPermission() {

		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
			Toast.makeText(activity,
					"Camera permission needed. Please allow in App Settings for additional functionality.",
					Toast.LENGTH_LONG).show();
		} else {
			ActivityCompat.requestPermissions(activity,
					new String[]{Manifest.permission.CAMERA}, 3);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public boolean hasCameraPermission() {
		return ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onAdsLoaded() {
		// Drop the previous scroll view so repeated loads do not stack several in the container.
		if (adScrollView != null) {
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.hscrollContainer);
			adLayout.removeView(adScrollView);
		}

		// Built from adManager with the HEIGHT_120 native template.
		adScrollView = new com.facebook.ads.NativeAdScrollView(this, adManager, com.facebook.ads.NativeAdView.Type.HEIGHT_120);

		// Add the ad view to your activity layout
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.hscrollContainer);
		adLayout.addView(adScrollView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored; code 1 comes from the gallery chooser and 2
		// from the camera.
		if (resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 1:
				handleGalleryResult(resultCode, intent);
				break;
			case 2:
				processCapturedPhoto();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		activity = this;

		//ask for the camera permission if it is not given
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			if (!hasCameraPermission())
			{
				requestCameraPermission();
			}
		}

		//banner AdMob
		if( AdConfig.adsEnabled) {
			// The banner is added only when ads are on; any failure setting it up is caught and
			// the screen loads without it.
			try {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(AdConfig.bannerAdUnitId);

				RelativeLayout adContainerView = (RelativeLayout) findViewById(R.id.adView);
				adContainerView.addView(adView);

				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch (Exception e) {
			}
		}


		//native ads for Facebook
		adManager = new com.facebook.ads.NativeAdsManager(this, AdConfig.facebookNativeId, 5);
		// Results arrive in onAdsLoaded or onAdError on this activity.
		adManager.setListener(this);

		adManager.loadAds(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		adManager.loadAds();


		toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		slider = (SliderLayout) findViewById(R.id.slider);

		// A HashMap does not keep insertion order, so the slides may not appear in key order 11,
		// 12, 13; each key is also stored in its slide's bundle under SLIDER_ID.
		HashMap<Integer,Integer> slideImages = new HashMap<Integer, Integer>();
		slideImages.put(11,R.drawable.slider1);
		slideImages.put(12,R.drawable.slider2);
		slideImages.put(13,R.drawable.slider3);

		for(Integer id : slideImages.keySet()){
			SlideBuilder builder = new SlideBuilder(this);
			builder
					.setImage(slideImages.get(id))
					.setScaleType(Slide.SlideScaleType.Fit)
					.setOnSlideClickListener(this);

			builder.setBundle(new Bundle());
			builder.getBundle().putInt("SLIDER_ID",id);
			slider.addSlide(builder);
			slider.setPresetTransformer(SliderLayout.Transformer.Default);
			slider.setPresetIndicator(SliderLayout.IndicatorPosition.Center_Bottom);
			slider.setCustomAnimation(new com.lanvafen.photo.background.changer.slider.animation.SlideAnimation());
			slider.setDuration(4000);
			slider.addOnPageChangeListener(this);
		}

		cameraButton = (LinearLayout) findViewById(R.id.linCamera);
		galleryButton = (LinearLayout) findViewById(R.id.linGallery);
		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 routes the chosen image to handleGalleryResult.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "Choose Image"), 1);
			}
		});

		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 2 makes launchCamera create an output file first.
				launchCamera(2);
			}
		});

		// Picks which resolver builds the camera folder, by platform version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			storageResolver = new PictureDirectory();
		}else {
			storageResolver = new DcimPathResolver();
		}

	}

	/**
	 * Home closes the screen; share, rate and contact run only with a network, otherwise a toast
	 * shows. Handled items return true, others go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.share_app:
			if(isNetworkAvailable()){
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String sShareSub = "Hi! I'm using a Background Changer application called Photo Background Changer. Check it out: ";
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sShareSub+ "https://play.google.com/store/apps/details?id="+ context.getPackageName()+"&hl=en");

				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
			}
			else{
				Toast.makeText(getApplicationContext(), "No Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.rate_us:
			if(isNetworkAvailable()){
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "No Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.contact_us:
			if(isNetworkAvailable()){
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822"); // set the type to 'email'
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				// If no app can send the mail the exception is caught and nothing happens.
				try {
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}
			}
			else{
				Toast.makeText(getApplicationContext(), "No Internet Connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Auto-cycling starts here and stops in onStop, so the slider turns only while the screen is
	 * in use.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		slider.startAutoCycle();
	}

	@Override
	protected void onStop() {
		slider.stopAutoCycle();
		super.onStop();
	}


}
