/*
 * Runs the cut-out step: the image in AppState.currentBitmap is first shown in a rotate dialog,
 * then handed to a ScratchView where the user erases parts of it with undo, redo and reset.
 * onCreate wires the ads, the toolbar and the seek bars, then opens the dialog, and the scratch
 * view is added to the screen only when the dialog's Done button is pressed. The two seek bars
 * write the static eraserSize and cursorOffset and pass each new value on to the scratch view.
 * Choosing a background draws the scratch view into AppState.cutBitmap and moves to
 * Selectbackground, either at once or after the AdMob interstitial closes.
 */
package com.lanvafen.photo.background.changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class ImageCutActivity extends Activity {
	// Toolbar entries; every click handler highlights its own icon and label and resets the other
	// three, so after a click only that entry looks selected.
	LinearLayout undoButton, redoButton, resetButton, selectBgButton;
	TextView undoLabel, redoLabel, resetLabel, selectBgLabel;
	ImageView undoIcon, redoIcon, resetIcon, selectBgIcon;
	// Written by the eraser size bar; that listener is attached after setProgress(30) in onCreate,
	// so this starting value holds until the user moves the bar.
	public static int eraserSize = 40;
	// Written by the cursor offset bar and passed to ScratchView.setCursorOffset; like eraserSize
	// it changes only once the user drags the bar.
	public static int cursorOffset = 100;
	// Host for scratchView, which is added here by the rotate dialog's Done handler rather than in
	// onCreate.
	RelativeLayout scratchContainer;
	private ScratchView scratchView;
	// Created in onCreate even when ads are off, so isLoaded can always be asked; it then reports
	// false and the select-background handler navigates directly.
	private InterstitialAd interstitialAd;
	SeekBar eraserSizeBar, cursorOffsetBar;
	// Shows itself from onAdLoaded and is set to null once the user dismisses it.
	com.facebook.ads.InterstitialAd facebookInterstitial;

	// Renders a view into a new ARGB_8888 bitmap. If the view has never been measured, it is
	// measured with UNSPECIFIED specs so it takes its own preferred size, laid out at 0,0 and
	// drawn; otherwise its current width, height and position are reused. Bitmap.createBitmap
	// throws if either size ends up zero.
	public static Bitmap viewToBitmap(View view) {
		Bitmap returnedBitmap = null;
		if (view.getMeasuredHeight() <= 0) {
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthMeasureSpec, heightMeasureSpec);

			returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(returnedBitmap);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(c);
		} else {
			returnedBitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnedBitmap);
			// Re-applies the current bounds so draw works from the layout the view already has.
			view.layout(view.getLeft(), view.getTop(), view.getRight(),
					view.getBottom());
			view.draw(canvas);
		}
		return returnedBitmap;
	}

	// Called once in onCreate and again from onAdClosed, so a fresh interstitial is requested
	// after each one is shown.
	private void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
	}

	// Lets the user turn AppState.currentBitmap in quarter turns before editing. The dialog cannot
	// be cancelled, so Done is the only way out, and Done is what puts the scratch view on screen.
	public void showRotateDialog() {
		final Dialog dialog = new Dialog(ImageCutActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_rotate);
		
		final ImageView rotateImageView = (ImageView) dialog
				.findViewById(R.id.imgRotate);
		rotateImageView.setImageBitmap(AppState.currentBitmap);
		
		final Button doneButton = (Button) dialog.findViewById(R.id.btnDone);
		
		final Button rotateButton = (Button) dialog.findViewById(R.id.btnRotate);
		rotateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlight the pressed button in blue and dim the other one.
				rotateButton.setTextColor(Color.parseColor("#2196f3"));
				doneButton.setTextColor(Color.parseColor("#444444"));

				try {
					android.graphics.Matrix matrix = new android.graphics.Matrix();
					matrix.postRotate(90);
					// Replaces the shared bitmap with a rotated copy, so width and height swap on
					// each press: an 800x600 image becomes 600x800, and four presses bring back
					// the first orientation. Filtering is on for the resample.
					AppState.currentBitmap = Bitmap.createBitmap(AppState.currentBitmap, 0, 0, AppState.currentBitmap.getWidth(), AppState.currentBitmap.getHeight(), matrix, true);
					rotateImageView.setImageBitmap(AppState.currentBitmap);
				} catch (Exception e) {
				}
				catch (OutOfMemoryError e) {
					// If memory runs out inside createBitmap the assignment never happens, so the
					// previous bitmap stays in AppState and only this toast shows.
					Toast.makeText(ImageCutActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotateButton.setTextColor(Color.parseColor("#444444"));
				doneButton.setTextColor(Color.parseColor("#2196f3"));

				// Dismissed before loading, so the dialog closes even when setting up the scratch
				// view fails below.
				dialog.dismiss();
				try {
					// The scratch view gets the final rotated bitmap and only then joins the
					// container.
					scratchView.setScratchBitmap(AppState.currentBitmap);
					scratchContainer.addView(scratchView);
				} catch (Exception e) {
				}
				catch (OutOfMemoryError e) {
					Toast.makeText(ImageCutActivity.this, "Image Cann't load.Try Again!!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cut_activity);

		interstitialAd = new InterstitialAd(this);
		if (AdConfig.adsEnabled) {
			try {
				interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						loadInterstitialAd();


						Intent callSelectbgActivity = new Intent(
								ImageCutActivity.this,
								Selectbackground.class);
						callSelectbgActivity
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(callSelectbgActivity);
						ImageCutActivity.this.finish();

					}
				});
				loadInterstitialAd();

			} catch (Exception e) {
			}
			//interstitial for Facebook
			facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
			// Loading starts before the listener is set below; the listener's onAdLoaded then
			// shows the ad as soon as it arrives, with no user action.
			facebookInterstitial.loadAd();

			try {
				facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
					}

					@Override
					public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
						ImageCutActivity.this.facebookInterstitial = null;
					}

					@Override
					public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
					}

					@Override
					public void onAdLoaded(com.facebook.ads.Ad ad) {
						ImageCutActivity.this.facebookInterstitial.show();
					}

					@Override
					public void onAdClicked(com.facebook.ads.Ad ad) {
					}
				});
			} catch (Exception e) {
			}
		}
		
		undoButton = (LinearLayout) findViewById(R.id.linundo);
		redoButton = (LinearLayout) findViewById(R.id.linredo);
		resetButton = (LinearLayout) findViewById(R.id.linreset);
		selectBgButton = (LinearLayout) findViewById(R.id.linselectbg);

		undoLabel = (TextView) findViewById(R.id.txtundo);
		redoLabel = (TextView) findViewById(R.id.txtredo);
		resetLabel = (TextView) findViewById(R.id.txtreset);
		selectBgLabel = (TextView) findViewById(R.id.txtselectbg);

		undoIcon = (ImageView) findViewById(R.id.imgundo);
		redoIcon = (ImageView) findViewById(R.id.imgredo);
		resetIcon = (ImageView) findViewById(R.id.imgreset);
		selectBgIcon = (ImageView) findViewById(R.id.imgselectbg);

		scratchContainer = (RelativeLayout) findViewById(R.id.scratch_view);
		eraserSizeBar = (SeekBar) findViewById(R.id.seekEraserSize);
		cursorOffsetBar = (SeekBar) findViewById(R.id.seekCursorOffset);

		// The seek bar listeners are attached further down, so these setProgress calls do not
		// reach eraserSize, cursorOffset or the scratch view.
		eraserSizeBar.setProgress(30);
		cursorOffsetBar.setProgress(100);

		// Created now so the handlers below can use it, but it is shown only after Done in the
		// rotate dialog; padding is 50 on three sides and 80 at the bottom.
		scratchView = new ScratchView(this);
		scratchView.setPadding(50, 50, 50, 80);

		// Opened right after layout, before the toolbar and seek bar handlers are attached.
		showRotateDialog();
		undoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				undoIcon.setImageResource(R.drawable.btn_undo_hover);
				redoIcon.setImageResource(R.drawable.btn_redo);
				resetIcon.setImageResource(R.drawable.btn_reset);
				selectBgIcon.setImageResource(R.drawable.btn_selectbg);

				undoLabel.setTextColor(Color.parseColor("#ffc107"));
				redoLabel.setTextColor(Color.parseColor("#f5abe8"));
				resetLabel.setTextColor(Color.parseColor("#f5abe8"));
				selectBgLabel.setTextColor(Color.parseColor("#f5abe8"));

				// Step back one edit in the scratch view and redraw it.
				scratchView.undo();
				scratchView.invalidate();
			}
		});
		
		redoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				undoIcon.setImageResource(R.drawable.btn_undo);
				redoIcon.setImageResource(R.drawable.btn_redo_hover);
				resetIcon.setImageResource(R.drawable.btn_reset);
				selectBgIcon.setImageResource(R.drawable.btn_selectbg);

				undoLabel.setTextColor(Color.parseColor("#f5abe8"));
				redoLabel.setTextColor(Color.parseColor("#ffc107"));
				resetLabel.setTextColor(Color.parseColor("#f5abe8"));
				selectBgLabel.setTextColor(Color.parseColor("#f5abe8"));

				// Reapply the last undone edit and redraw.
				scratchView.redo();
				scratchView.invalidate();
			}
		});

		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				undoIcon.setImageResource(R.drawable.btn_undo);
				redoIcon.setImageResource(R.drawable.btn_redo);
				resetIcon.setImageResource(R.drawable.btn_reset_hover);
				selectBgIcon.setImageResource(R.drawable.btn_selectbg);

				undoLabel.setTextColor(Color.parseColor("#f5abe8"));
				redoLabel.setTextColor(Color.parseColor("#f5abe8"));
				resetLabel.setTextColor(Color.parseColor("#ffc107"));
				selectBgLabel.setTextColor(Color.parseColor("#f5abe8"));

				scratchView.reset();
			}
		});

		selectBgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				undoIcon.setImageResource(R.drawable.btn_undo);
				redoIcon.setImageResource(R.drawable.btn_redo);
				resetIcon.setImageResource(R.drawable.btn_reset);
				selectBgIcon.setImageResource(R.drawable.btn_selectbg_hover);

				undoLabel.setTextColor(Color.parseColor("#f5abe8"));
				redoLabel.setTextColor(Color.parseColor("#f5abe8"));
				resetLabel.setTextColor(Color.parseColor("#f5abe8"));
				selectBgLabel.setTextColor(Color.parseColor("#ffc107"));

				// prepare the view before it is captured as a bitmap
				scratchView.finishEditing();
				// Taken after finishEditing; the view has been laid out since Done, so
				// viewToBitmap uses its on-screen size.
				AppState.cutBitmap = viewToBitmap(scratchView);
				
				// With an ad ready, navigation is left to onAdClosed; otherwise, including when
				// ads are off, it happens here.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Intent intent = new Intent(ImageCutActivity.this,
							Selectbackground.class);
					// CLEAR_TOP reuses Selectbackground if it is already in the task, removing
					// activities above it; this screen also finishes.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					ImageCutActivity.this.finish();
				}
			}
		});

		cursorOffsetBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Stored in the static field and pushed straight to the scratch view on
						// every change.
						cursorOffset = progress;
						scratchView.setCursorOffset(cursorOffset,
								ImageCutActivity.this);

					}
				});

		eraserSizeBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same pattern for the eraser size: static field first, then the scratch view.
				eraserSize = progress;
				scratchView.setEraserSize(eraserSize,
						ImageCutActivity.this);

			}
		});
	}

	// Inflates the same main menu resource that MainActivity uses.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
