/*
 * A base game activity for AndEngine: it builds a 512x270 landscape engine with music and sound
 * enabled, puts the render view into the main layout above a 50 px strip, and loads a looping
 * music track and two sounds from the mfx/ assets. The music on/off flag is read from a saved
 * setting in onResume, used by onGameResumed to start the music, and flipped and saved again by
 * toggleMusic. onPause pauses the track, and the options menu adds feedback and more entries.
 */
package com.rentalio.angryballs.aee;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midavel.common.MidavelData;
import com.midavel.common.Constant;
import com.midavel.common.Feedback;
import com.rentalio.angryballs.R;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

/**
 * 
 * Base game activity on top of AndEngine.
 * 
 * It provides a method to set the content view, and loads the music and
 * sounds used in subclasses.
 * 
 * @see BaseGameActivity
 */
public abstract class AdGame extends BaseGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================
	protected static final int AD_HEIGHT = 50;
	/**
	 * Camera size in world units; FillResolutionPolicy stretches this area over the whole render
	 * view, so the on-screen aspect ratio can differ from 512:270.
	 */
	protected static final int CAMERA_WIDTH = 512;
	protected static final int CAMERA_HEIGHT = 270;

	// ===========================================================
	// Fields
	// ===========================================================
	protected Context mContext;

	// we play just one type of music
	protected Music mMusic;

	// button click sound
	protected Sound mPressSound;
	// a short sound of shooting the ball
	protected Sound mShootSound;

	// whether music is switched on
	protected boolean mIsPlaying;

	// ===========================================================
	// Overridden methods
	// ===========================================================

	@Override
	protected void onResume() {
		super.onResume();
		// toggleMusic writes the setting through mContext, so it needs onResume to have run first.
		this.mContext = this.getApplicationContext();
		// read the saved setting
		mIsPlaying = MidavelData.get(mContext, "is_music_sound", true);

	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
		// play music
		if (mMusic != null && mIsPlaying) {
			mMusic.play();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pause music
		if (mMusic != null && mMusic.isPlaying()) {
			mMusic.pause();
		}
	}

	/**
	 * Set the ContentView to the main layout, and add the
	 * {@link RenderSurfaceView} into the LinearLayout.
	 */
	@Override
	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		// note an EGLConfigChooser should be called before setRender.
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(mEngine);

		// The layout must be inflated before findViewById, or game_layout would not be found.
		setContentView(R.layout.main);

		final LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.game_layout);

		// set the width and height of the LinearLayout holding this renderer.
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = dm.widthPixels;
		// The layout takes the full screen width and leaves AD_HEIGHT pixels below it; for
		// example, an 800x480 display gives an 800x430 game area.
		layoutParams.height = dm.heightPixels - AD_HEIGHT;
		layout.setLayoutParams(layoutParams);

		layout.addView(this.mRenderSurfaceView);

	}

	@Override
	public Engine onLoadEngine() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument requests fullscreen, and the camera defined above is the one shared
		// with the engine.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE,
				new FillResolutionPolicy(), camera);

		// Enabling music and sound here makes the music and sound managers available, and
		// onLoadResources needs them.
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// The base path is put in front of each asset name, so "music_short.ogg" is read as
		// mfx/music_short.ogg.
		MusicFactory.setAssetBasePath("mfx/");
		try {
			mMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(),
					this, "music_short.ogg");
			// Looping keeps the short track playing again and again until it is paused.
			mMusic.setLooping(true);
		} catch (final IOException e) {
			Debug.e("Error", e);
		}

		SoundFactory.setAssetBasePath("mfx/");
		try {
			// Both sounds share one try block, so if the press sound fails to load, the shoot
			// sound is not loaded either and stays null.
			mPressSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "btn_press.ogg");
			mShootSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "ball_shoot.ogg");
		} catch (final IOException e) {
			Debug.e("Error", e);
		}

	}

	@Override
	public Scene onLoadScene() {
		final int defaultLayer = 0;
		return new Scene(defaultLayer);
	}

	@Override
	public void onLoadComplete() {
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem feedbackItem = menu.add(R.string.feedback);
		feedbackItem
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Opens the Feedback activity and reports the click as handled.
						AdGame.this.startActivity(new Intent(AdGame.this,
								Feedback.class));
						return true;
					}
				});

		MenuItem moreItem = menu.add(R.string.more);
		moreItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Constant.startMore(AdGame.this);
				return true;
			}
		});

		// The menu items added above stay in the menu, and the superclass result decides whether
		// it is shown.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Toggle on/off some melody.
	 */
	protected void toggleMusic() {
		if (mMusic != null) {
			// If the music is on it is paused, and if it is off it is played; the flag is inverted
			// afterwards.
			if (mIsPlaying)
				mMusic.pause();
			else
				mMusic.play();

		}
		// The flag flips even when mMusic is null, so the saved setting still changes when the
		// music failed to load.
		mIsPlaying = !mIsPlaying;

		// save value
		MidavelData.put(mContext, "is_music_sound", mIsPlaying);
	}

}
