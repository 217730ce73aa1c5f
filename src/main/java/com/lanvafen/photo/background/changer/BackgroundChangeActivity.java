/*
 * Builds the background changer screen, which lays a cut-out image over a chosen background and
 * lets the user filter, adjust and save the result. onCreate puts an ImageFilterView made from
 * AppState.cutBitmap into the overlay container, sizes the capture area and wires six toolbar tabs
 * and three sliders. The effect tab draws the capture area into currentBitmap and runs a chosen
 * effect on it through EffectTask. Saving runs SaveImageTask, which captures again on the main
 * thread, writes a time-named PNG in the background and then opens Connect_share_activity with the
 * file name. When an interstitial ad is loaded, saving waits until that ad closes.
 */
package com.lanvafen.photo.background.changer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.photo.background.changer.effects.Effects;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "SdCardPath", "ShowToast" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackgroundChangeActivity extends Activity {
	// Only one of the three slider panels is open at a time: seekBarPanel holds opacity, and
	// opening any of the three hides the other two. The effect and save tabs close all three.
	RelativeLayout contrastPanel, seekBarPanel;
	TextView selectBackgroundLabel, effectLabel, saveLabel, opacityLabel,
	contrastLabel, brightnessLabel;
	// For the selected tab, its button gets the hover drawable and its label turns #ffc107. Every
	// other button goes back to its plain drawable and every other label to #f5abe8.
	ImageView backgroundButton, effectButton, saveButton, opacityButton,
	contrastButton, brightnessButton, mainImageView, savedImageView;
	RelativeLayout effectScrollPanel, effectContainer;
	LinearLayout selectBackgroundLayout, effectLayout, saveLayout,
	opacityLayout, contrastLayout, brightnessLayout;
	// The cut-out overlay; the contrast and brightness sliders send their offsets straight to it.
	ImageFilterView filterView;
	HorizontalListView effectList;
	// saveDialog is built on the first save and reused after that, while a new progressDialog is
	// built for each effect click.
	ProgressDialog saveDialog, progressDialog;
	SeekBar opacitySeekBar,brightnessSeekBar,contrastSeekBar;

	// Renders the view into a new bitmap, measuring it first if it has not been laid out yet.
	public static Bitmap captureView(View view) {
		Bitmap bitmap;
		// A view with no measured height is measured with no limits so it takes the size it asks
		// for. It is then laid out at 0,0, because it has no position of its own yet.
		if (view.getMeasuredHeight() <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(canvas);

		} else {

			bitmap = Bitmap
					.createBitmap(view.getWidth(), view.getHeight(),
							Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			// Laying the view out again at its own bounds keeps its place on screen and still
			// makes sure it is laid out before it draws.
			view.layout(view.getLeft(), view.getTop(), view.getRight(),
					view.getBottom());
			view.draw(canvas);
		}

		return bitmap;
	}
	// Resolves the picked content Uri to a file path through the DATA column and decodes that
	// file. Any failure, a file that does not decode included, leaves the current image unchanged
	// and shows a toast.
	private void loadImageFromResult(int resultCode, Intent data) {
		Cursor cursor = null;
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			cursor = getContentResolver().query(data.getData(),
					filePathColumn, null, null, null);

			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String pathOfImage = cursor.getString(columnIndex);

			Bitmap image = BitmapFactory.decodeFile(pathOfImage);
			// decodeFile returns null for a missing path or a file that is no picture.
			if (image == null) throw new FileNotFoundException(pathOfImage);
			setMainImage(image);
		} catch (Exception e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
		} finally {
			// The null check covers a query that throws before the cursor is assigned. Otherwise
			// the cursor is closed on every path.
			if (cursor != null) cursor.close();
		}

	}
	// Holds the latest capture of saveArea. The effect tab and captureCurrentBitmap write it; the
	// effect click and SaveImageTask read it.
	Bitmap currentBitmap = null;
	Bitmap lastBitmap;
	// Timestamp name without extension. doInBackground sets it and onPostExecute reads it, so a
	// save must finish before the next one starts, or the name passed on may belong to the later
	// save.
	String savedName;
	// Slider progress minus 255, so a progress of 255 gives 0 and a progress of 300 gives 45.
	int brightnessValue,contrastValue;
	// onPreExecute captures the image and shows the dialog on the main thread, doInBackground
	// writes the file, and onPostExecute either reports failure or opens the share screen.
	private class SaveImageTask extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... params) {
			
			// The name has one-second resolution, so two saves in the same second get the same
			// file name and the later write replaces the earlier file.
			savedName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			return saveBitmapToFile(currentBitmap, savedName);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The bitmap is taken again here rather than reused from the effect step, so the saved
			// file reflects the current opacity, contrast and brightness. Views are drawn only on
			// the main thread, so it is taken here and not in doInBackground.
			captureCurrentBitmap();
			// createMessageDialog already shows the dialog it builds; the else branch shows the
			// kept dialog again on later saves.
			if(saveDialog == null)
			{
				saveDialog = createMessageDialog(BackgroundChangeActivity.this, "Please Wait...");
				saveDialog.show();
			}else {
				saveDialog.show();
			}
		}
		@Override
		protected void onPostExecute(Boolean saved) {
			super.onPostExecute(saved);
			// The dialog is dismissed before the result is checked, so it also closes when the
			// write failed.
			saveDialog.dismiss();
			if (!saved) {
				Toast.makeText(BackgroundChangeActivity.this, "Image not saved. Try Again!!", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(BackgroundChangeActivity.this, Connect_share_activity.class);
			// Only the file name with its ".png" is passed on; the folder stays fixed inside
			// saveBitmapToFile.
			i.putExtra("name",savedName+".png");
			startActivity(i);
		}
	}
	
	private void setMainImage(Bitmap mainImage) {
		mainImageView.setImageBitmap(mainImage);

	}

	// saveArea is the layout drawn into bitmaps for effects and saving; onCreate sizes it from the
	// display.
	RelativeLayout brightnessPanel, saveArea;
	private InterstitialAd interstitialAd;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			// Request code 1 is the only one handled. A pick that does not return RESULT_OK leaves
			// the image as it is.
			switch (requestCode) {
			case 1:
				loadImageFromResult(resultCode, data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_change_activity);
		// The ad object is built even when ads are off, because the save tab calls isLoaded on it.
		// With ads off it never gets an ad unit or a request, so isLoaded stays false and saving
		// starts at once.
		interstitialAd = new InterstitialAd(BackgroundChangeActivity.this);
		if (AdConfig.adsEnabled) {
			// If ad setup throws, the exception is dropped, no ad loads and saving takes the
			// direct path.
			try {
				interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Requesting the next ad before saving means an ad can be ready for the
						// next save click; the save itself starts only once this ad is closed.
						loadAd();
						new SaveImageTask().execute();
					}
				});
				loadAd();
			} catch (Exception e) {

			}
		}
		brightnessPanel = (RelativeLayout) findViewById(R.id.rel_seek_bright);
		contrastPanel = (RelativeLayout) findViewById(R.id.rel_seek_cont);
		seekBarPanel = (RelativeLayout) findViewById(R.id.relSeekBar);
		mainImageView = (ImageView) findViewById(R.id.imgChSetBacks);
		effectContainer = (RelativeLayout) findViewById(R.id.photosortr);
		effectScrollPanel = (RelativeLayout) findViewById(R.id.rel_effect_scroll);

		savedImageView = (ImageView) findViewById(R.id.imgAfterSave);
		effectList = (HorizontalListView) findViewById(R.id.listaDibujosFull);

		filterView = new ImageFilterView(this, AppState.cutBitmap);
		// Whatever the layout put in the container is removed, so the filter view is its only
		// child; the opacity slider later sets the alpha of this container.
		effectContainer.removeAllViews();
		effectContainer.addView(filterView);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		saveArea = (RelativeLayout) findViewById(R.id.relForSave);
		// The layout params change before the first layout pass, so the capture area takes the
		// screen width and the height less 70 px; for example, 1080x1920 gives 1080x1850.
		saveArea.getLayoutParams().width = width;
		saveArea.getLayoutParams().height = height - 70;

		String name = getIntent().getStringExtra("galleryimg");
		int img = getIntent().getIntExtra("backimg", 0);
		// Only whether "galleryimg" is present matters; its value is unused, and the image comes
		// from AppState.selectedBitmap. Otherwise "backimg" gives a drawable resource id, or 0
		// when the extra is missing.
		if (name != null) {

			mainImageView.setImageBitmap(AppState.selectedBitmap);
		} else {
			Log.d("image   ", "" + img);
			try {
				mainImageView.setImageResource(img);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}
		selectBackgroundLayout = (LinearLayout) findViewById(R.id.linselectbg);
		effectLayout = (LinearLayout) findViewById(R.id.lineffect);
		saveLayout = (LinearLayout) findViewById(R.id.linsave);
		opacityLayout = (LinearLayout) findViewById(R.id.linopacity);
		contrastLayout = (LinearLayout) findViewById(R.id.lincontrass);
		brightnessLayout = (LinearLayout) findViewById(R.id.linbrightness);
		selectBackgroundLabel = (TextView) findViewById(R.id.txtselectbg);
		effectLabel = (TextView) findViewById(R.id.txteffect);
		saveLabel = (TextView) findViewById(R.id.txtsave);
		opacityLabel = (TextView) findViewById(R.id.txtopacity);
		contrastLabel = (TextView) findViewById(R.id.txtcontrass);
		brightnessLabel = (TextView) findViewById(R.id.txtbrightness);

		backgroundButton = (ImageView) findViewById(R.id.imgChBacks);
		effectButton = (ImageView) findViewById(R.id.imgChEff);
		saveButton = (ImageView) findViewById(R.id.imgChSave);
		opacityButton = (ImageView) findViewById(R.id.imgopacity);
		contrastButton = (ImageView) findViewById(R.id.imgcontrass);
		brightnessButton = (ImageView) findViewById(R.id.imgbrightness);

		opacitySeekBar = (SeekBar) findViewById(R.id.seekBar1);
		brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar_Brightness);
		contrastSeekBar = (SeekBar) findViewById(R.id.seekBar_contrast);

		selectBackgroundLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton
				.setImageResource(R.drawable.btn_selectbg_hover);
				effectButton.setImageResource(R.drawable.btn_effect);
				saveButton.setImageResource(R.drawable.btn_save);
				opacityButton.setImageResource(R.drawable.btn_opacity);
				contrastButton.setImageResource(R.drawable.btn_contrass);
				brightnessButton.setImageResource(R.drawable.btn_brightness);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#ffc107"));
				effectLabel.setTextColor(Color.parseColor("#f5abe8"));
				saveLabel.setTextColor(Color.parseColor("#f5abe8"));
				opacityLabel.setTextColor(Color.parseColor("#f5abe8"));
				contrastLabel.setTextColor(Color.parseColor("#f5abe8"));
				brightnessLabel.setTextColor(Color.parseColor("#f5abe8"));

				effectScrollPanel.setVisibility(View.GONE);

				Intent i = new Intent(BackgroundChangeActivity.this,
						Selectbackground.class);
				// CLEAR_TOP goes back to an existing Selectbackground in the task rather than
				// stacking a new one on top of this screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		effectLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton.setImageResource(R.drawable.btn_selectbg);
				effectButton.setImageResource(R.drawable.btn_effect_hover);
				saveButton.setImageResource(R.drawable.btn_save);
				opacityButton.setImageResource(R.drawable.btn_opacity);
				contrastButton.setImageResource(R.drawable.btn_contrass);
				brightnessButton.setImageResource(R.drawable.btn_brightness);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#f5abe8"));
				effectLabel.setTextColor(Color.parseColor("#ffc107"));
				saveLabel.setTextColor(Color.parseColor("#f5abe8"));
				opacityLabel.setTextColor(Color.parseColor("#f5abe8"));
				contrastLabel.setTextColor(Color.parseColor("#f5abe8"));
				brightnessLabel.setTextColor(Color.parseColor("#f5abe8"));
				
				// The same tab opens and closes the effect list.
				if(effectScrollPanel.getVisibility() == View.GONE)
				{
					effectScrollPanel.setVisibility(View.VISIBLE);
					
				}else {
					effectScrollPanel.setVisibility(View.GONE);
				}
				
				// The capture runs on every click, closing clicks included, so currentBitmap shows
				// the overlay with its opacity, contrast and brightness as they are now.
				currentBitmap = captureView(saveArea);
				savedImageView.setVisibility(View.VISIBLE);
				effectList.setAdapter(new EffectListAdapter(
						getApplicationContext(), currentBitmap));
				
				// The listener is replaced on each tab click. It reads the currentBitmap field
				// when an item is clicked, not when the listener is made.
				effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						progressDialog = createProgressDialog(BackgroundChangeActivity.this);
						progressDialog.show();
						// The item at list position n runs entry n of Effects.effectIds on the
						// captured bitmap.
						new EffectTask(BackgroundChangeActivity.this, currentBitmap, new EffectTask.EffectResultListener() {
							
							@Override
							public void onResult(Bitmap resultBitmap) {
								progressDialog.dismiss();
								// The effect result replaces the background image, and the overlay
								// container is hidden after it.
								mainImageView.setImageBitmap(resultBitmap);
								effectContainer.setVisibility(View.GONE);
							}
						}).execute(Effects.effectIds.get(position));
					}
				});

				contrastPanel.setVisibility(View.GONE);
				brightnessPanel.setVisibility(View.GONE);
				seekBarPanel.setVisibility(View.GONE);

			}
		});

		saveLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton.setImageResource(R.drawable.btn_selectbg);
				effectButton.setImageResource(R.drawable.btn_effect);
				saveButton.setImageResource(R.drawable.btn_save_hover);
				opacityButton.setImageResource(R.drawable.btn_opacity);
				contrastButton.setImageResource(R.drawable.btn_contrass);
				brightnessButton.setImageResource(R.drawable.btn_brightness);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#f5abe8"));
				effectLabel.setTextColor(Color.parseColor("#f5abe8"));
				saveLabel.setTextColor(Color.parseColor("#ffc107"));
				opacityLabel.setTextColor(Color.parseColor("#f5abe8"));
				contrastLabel.setTextColor(Color.parseColor("#f5abe8"));
				brightnessLabel.setTextColor(Color.parseColor("#f5abe8"));

				// With an ad ready, the save starts from onAdClosed after the user closes the ad;
				// otherwise it starts here. Either way, each click starts exactly one save.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				else {
					new SaveImageTask().execute();
				}

				effectScrollPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				brightnessPanel.setVisibility(View.GONE);
				seekBarPanel.setVisibility(View.GONE);
			}
		});

		opacityLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton.setImageResource(R.drawable.btn_selectbg);
				effectButton.setImageResource(R.drawable.btn_effect);
				saveButton.setImageResource(R.drawable.btn_save);
				opacityButton.setImageResource(R.drawable.btn_opacity_hover);
				contrastButton.setImageResource(R.drawable.btn_contrass);
				brightnessButton.setImageResource(R.drawable.btn_brightness);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#f5abe8"));
				effectLabel.setTextColor(Color.parseColor("#f5abe8"));
				saveLabel.setTextColor(Color.parseColor("#f5abe8"));
				opacityLabel.setTextColor(Color.parseColor("#ffc107"));
				contrastLabel.setTextColor(Color.parseColor("#f5abe8"));
				brightnessLabel.setTextColor(Color.parseColor("#f5abe8"));

				
				if (seekBarPanel.getVisibility() == View.GONE) {
					contrastPanel.setVisibility(View.GONE);
					brightnessPanel.setVisibility(View.GONE);
					seekBarPanel.setVisibility(View.VISIBLE);
				}else{
					seekBarPanel.setVisibility(View.GONE);
				}
				effectScrollPanel.setVisibility(View.GONE);
			}
		});

		contrastLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton.setImageResource(R.drawable.btn_selectbg);
				effectButton.setImageResource(R.drawable.btn_effect);
				saveButton.setImageResource(R.drawable.btn_save);
				opacityButton.setImageResource(R.drawable.btn_opacity);
				contrastButton.setImageResource(R.drawable.btn_contrass_hover);
				brightnessButton.setImageResource(R.drawable.btn_brightness);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#f5abe8"));
				effectLabel.setTextColor(Color.parseColor("#f5abe8"));
				saveLabel.setTextColor(Color.parseColor("#f5abe8"));
				opacityLabel.setTextColor(Color.parseColor("#f5abe8"));
				contrastLabel.setTextColor(Color.parseColor("#ffc107"));
				brightnessLabel.setTextColor(Color.parseColor("#f5abe8"));

				effectScrollPanel.setVisibility(View.GONE);
				if (contrastPanel.getVisibility() == View.GONE) {
					brightnessPanel.setVisibility(View.GONE);
					seekBarPanel.setVisibility(View.GONE);
					contrastPanel.setVisibility(View.VISIBLE);
				}else{
					contrastPanel.setVisibility(View.GONE);
				}

			}
		});

		brightnessLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backgroundButton.setImageResource(R.drawable.btn_selectbg);
				effectButton.setImageResource(R.drawable.btn_effect);
				saveButton.setImageResource(R.drawable.btn_save);
				opacityButton.setImageResource(R.drawable.btn_opacity);
				contrastButton.setImageResource(R.drawable.btn_contrass);
				brightnessButton.setImageResource(R.drawable.btn_brightness_hover);

				selectBackgroundLabel.setTextColor(Color
						.parseColor("#f5abe8"));
				effectLabel.setTextColor(Color.parseColor("#f5abe8"));
				saveLabel.setTextColor(Color.parseColor("#f5abe8"));
				opacityLabel.setTextColor(Color.parseColor("#f5abe8"));
				contrastLabel.setTextColor(Color.parseColor("#f5abe8"));
				brightnessLabel.setTextColor(Color.parseColor("#ffc107"));

				
				if (brightnessPanel.getVisibility() == View.GONE) {
					contrastPanel.setVisibility(View.GONE);
					seekBarPanel.setVisibility(View.GONE);
					brightnessPanel.setVisibility(View.VISIBLE);	
				}else{
					brightnessPanel.setVisibility(View.GONE);
				}

				effectScrollPanel.setVisibility(View.GONE);
			}
		});
		
		
		// Starting at max means the overlay starts fully opaque.
		opacitySeekBar.setProgress(opacitySeekBar.getMax());
		opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The float cast matters: integer division would give 0 for every progress below
				// max. For example, 50 of 100 gives alpha 0.5.
				effectContainer.setAlpha((float)progress/seekBar.getMax());
			}
		});

		// Contrast and brightness seek bars are centred on 255.
		contrastSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				contrastValue = progress-255;
				filterView.setContrastProgress(contrastValue);
			}
		});
		brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				brightnessValue = progress-255;
				filterView.setBrightProgress(brightnessValue);
			}
		});
	}
	// Called once in onCreate and again after each ad closes, so one request is pending or filled
	// at a time.
	private void loadAd() {
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(
	            "SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
	}
	
	public ProgressDialog createProgressDialog(Context con) {
		ProgressDialog dialog = new ProgressDialog(con);
		try {
			// The dialog is shown before setContentView, so the custom layout replaces the one
			// ProgressDialog builds on its first show. If the window token is gone, show fails
			// quietly and the dialog is still returned.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.progressdialog);
		dialog.setMessage("Please wait...");
		return dialog;
	}
	
	public ProgressDialog createMessageDialog(Context context, String message) {
	    ProgressDialog dialog = new ProgressDialog(context);
	    // A transparent window background leaves only the custom progressdialog layout visible.
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    try {
	        dialog.show();
	    } catch (WindowManager.BadTokenException e) {
	    }
	    dialog.setCancelable(false);
	    dialog.setContentView(R.layout.progressdialog);
	    // The progressdialog layout must contain txt_msg_progress, or setText below throws.
	    TextView tv = (TextView) dialog.findViewById(R.id.txt_msg_progress);
	    tv.setText(message);
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

	        @Override
	        public boolean onKey(DialogInterface dialogInterface, int keyCode,
	                KeyEvent event) {
	            // The dialog cannot be cancelled, so Back is handled only here: it closes the
	            // dialog and finishes the whole activity. Returning false lets other key handling
	            // go on.
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	                dialogInterface.dismiss();
	                finish();
	            }
	            return false;
	        }
	    });
	    return dialog;
	} 
	
	// Must run on the main thread because it draws views; SaveImageTask calls it from
	// onPreExecute.
	public void captureCurrentBitmap() {
		currentBitmap = BackgroundChangeActivity.captureView(saveArea);
		lastBitmap = currentBitmap;
	}
	
	// Returns whether the file was written.
	public boolean saveBitmapToFile(Bitmap bitmap,final String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole PNG is built in memory before any file is opened; PNG is lossless, so the
		// quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
	    File f = new File("/sdcard/Bg_Changer/");
	    // The result of mkdirs is not checked. If the folder cannot be made, the write below fails
	    // with an IOException that is logged, and false is returned.
	    f.mkdirs();
	    File file = new File(f,name+".png");
	    try {
			// createNewFile returns false for an existing file and that result is ignored;
			// FileOutputStream then writes over the old content.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
			    fos.write(bytes.toByteArray());
			} finally {
			    fos.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}	    
	}
}
