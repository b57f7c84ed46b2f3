/*
 * Builds the start screen on top of the game base class. It loads one shared texture holding the
 * text balls and buttons, plus a background texture, then builds a scene with a background layer
 * and a menu layer over a physics world. The large menu balls get static circle bodies, and a
 * stone platform gets a static box body that the small buttons sit on. A single click listener
 * routes item IDs to the game, level and score screens, to feedback, to the more dialog or to the
 * sound toggle. onLoadResources must run before onLoadScene, because the scene uses the regions
 * and the platform that it fills.
 */
package com.rentalio.angryballs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.midavel.android.recommend.MoreDialog;
import com.midavel.android.recommend.RecommendDialog;
import com.midavel.common.MidavelData;
import com.midavel.common.ErrorHandler;
import com.midavel.common.Feedback;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.rentalio.angryballs.aee.AdGame;
import com.rentalio.angryballs.factory.ObjectFactory;
import com.rentalio.angryballs.models.Levels;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuActivity extends AdGame {
	/**
	 * These are layer indices. LAYER_COUNT is the number of layers the scene is created with, so a
	 * new layer must come before it and raise it.
	 */
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_MENU = LAYER_BACKGROUND + 1;
	private static final int LAYER_COUNT = LAYER_MENU + 1;

	/**
	 * These IDs are assigned to the menu items and switched on in the click listener.
	 */
	private static final int MENU_NAME = 1;
	private static final int MENU_PLAY = 2;
	private static final int MENU_LEVEL = 3;
	private static final int MENU_FEEDBACK = 4;
	private static final int MENU_MORE = 5;
	private static final int MENU_HIGHSCORE = 6;
	private static final int MENU_OPTIONS = 7;
	private static final int MENU_SOUND = 8;

	/**
	 * Both dialogs are created in onCreate. mMoreDialog is passed to the recommend dialog and is
	 * also the instance that onCreateDialog returns.
	 */
	public MoreDialog mMoreDialog;
	public RecommendDialog mRecommendDialog;

	private PhysicsWorld mPhysicsWorld;

	private Texture mTexture;

	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mPlatform;

	private TiledTextureRegion mNameRegion;
	private TiledTextureRegion mPlayRegion;
	private TiledTextureRegion mLevelRegion;
	private TiledTextureRegion mFeedbackRegion;
	private TiledTextureRegion mMoreRegion;
	private TiledTextureRegion mHighscoreRegion;
	private TiledTextureRegion mSoundRegion;

	private Texture mBackgroundTexture;

	// ============================================
	// Activity override methods
	// ============================================
	/**
	 * Registers the error handler and shows the recommend dialog at start
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Registering the handler before super.onCreate puts it in place before the base class
		// setup runs.
		new ErrorHandler().register(this);
		super.onCreate(pSavedInstanceState);

		// Create more dialog to set to recommend dialog
		mMoreDialog = new MoreDialog(this);

		// Recommend dialog display at start
		mRecommendDialog = new RecommendDialog(this, mMoreDialog);
		mRecommendDialog.showAtStart();
	}

	/**
	 * Create more dialog for binding to the activity, so that, the dialog can be managed by activity
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The same more dialog is returned for any id, so the activity manages the instance that
		// was built in onCreate.
		return mMoreDialog;
	}

	// ============================================
	// BaseGame override methods
	// ============================================
	@Override
	public void onLoadResources() {
		super.onLoadResources();
		Context context = this.getApplicationContext();
		// The asset names used below are resolved under gfx/.
		TextureRegionFactory.setAssetBasePath("gfx/");
		// Menu resources
		this.mTexture = new Texture(256, 256);
		Paint paint = ObjectFactory.createTextBallPaint(this);
		this.mNameRegion = ObjectFactory.createTextBall(this.mTexture, paint, 128, "Angry Balls", 0, 0);
		this.mPlayRegion = ObjectFactory.createTextBall(this.mTexture, paint, 64, "Play", 0, 128);
		this.mLevelRegion = ObjectFactory.createTextBall(this.mTexture, paint, 64, "Level", 0, 192);
		this.mFeedbackRegion = TextureRegionFactory.createTiledFromAsset(this.mTexture, context, "btn_feedback1.png", 128, 128, 1, 1);
		this.mMoreRegion = TextureRegionFactory.createTiledFromAsset(this.mTexture, context, "btn_more_jailbreak.png", 160, 128, 1, 1);
		this.mHighscoreRegion = TextureRegionFactory.createTiledFromAsset(this.mTexture, context, "btn_highscore.png", 192, 128, 1, 1);
		// The sound button is cut into 2 columns by 1 row, which gives the two tiles that nextTile
		// moves between.
		this.mSoundRegion = TextureRegionFactory.createTiledFromAsset(this.mTexture, context, "btn_sound.png", 128, 192, 2, 1);
		// The texture is loaded only after all regions have been placed on it.
		this.mEngine.getTextureManager().loadTexture(this.mTexture);

		this.mBackgroundTexture = new Texture(512, 512);
		// The background has its own 512x512 texture, with its region at (0,0).
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "background.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);

		// This runs last in resource loading because createMenuScene needs mPlatform.
		this.loadLevelResources();
	}

	@Override
	public Scene onLoadScene() {
		// Create new scene with a background layer and a menu layer
		final Scene scene = new Scene(LAYER_COUNT);
		scene.setBackgroundEnabled(false);

		scene.getLayer(LAYER_BACKGROUND).addEntity(new Sprite(0, 0, this.mBackgroundTextureRegion));

		// Gravity points along +y, which is down on screen, and the boolean allows bodies to
		// sleep. Registering the world as an update handler steps it every frame.
		this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, 1.96133f), true);
		scene.registerUpdateHandler(this.mPhysicsWorld);

		this.loadLevelScene(scene);

		// Create menu scene and attach to scene
		final MenuScene menuScene = this.createMenuScene(scene);
		// As the child scene, the menu draws and takes touches above the main scene's layers.
		scene.setChildScene(menuScene);

		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void loadLevelResources() {
		// The platform region comes with its own texture, which is loaded separately from
		// mTexture.
		this.mPlatform = ObjectFactory.createPlatformStone(212, 16);
		this.mEngine.getTextureManager().loadTexture(this.mPlatform.getTexture());
	}

	private void loadLevelScene(Scene pScene) {
	}

	private MenuScene createMenuScene(Scene pScene) {
		final MenuScene.IOnMenuItemClickListener menuItemClickListener = new MenuScene.IOnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
				AnimatedSpriteMenuItem item = (AnimatedSpriteMenuItem) pMenuItem;
				// The clicked item advances one tile. For the sound button this shows its other
				// state.
				item.nextTile();

				// The press sound plays only while the base class flag mIsPlaying is set.
				if (mIsPlaying) {
					mPressSound.play();
				}

				switch (pMenuItem.getID()) {
					case MENU_NAME:
						// The name ball starts the game screen without a level extra.
						startActivity(new Intent(MenuActivity.this, GameActivity.class));
						item.nextTile();
						break;
					case MENU_PLAY:
						Intent intent = new Intent(MenuActivity.this, GameActivity.class);
						// Play opens the level after the last completed one, capped at DATA.length
						// - 1, which is the highest level the grid shows. For example, with a
						// length of 11 and 10 levels completed, level 11 is clamped to 10.
						int completedLevel = MidavelData.get(mContext, "level_completed", 0);
						int level = completedLevel + 1;
						if (level >= Levels.DATA.length) {
							level = Levels.DATA.length - 1;
						}

						// Static.startActivityForLevel uses this same key to pass a level.
						intent.putExtra(Static.EXTRA_LEVEL, level);
						startActivity(intent);
						item.nextTile();
						break;
					case MENU_LEVEL:
						startActivity(new Intent(MenuActivity.this, LevelActivity.class));
						item.nextTile();
						break;
					case MENU_FEEDBACK:
						startActivity(new Intent(MenuActivity.this, Feedback.class));
						break;
					case MENU_MORE:
						// Id 1 is passed here, but onCreateDialog returns mMoreDialog for any id.
						showDialog(1);
						break;
					case MENU_HIGHSCORE:
						startActivity(new Intent(MenuActivity.this, ScoreActivity.class));
						break;
					case MENU_SOUND:
						// The button's tile has already advanced above; toggleMusic itself comes
						// from the base class.
						toggleMusic();
				}
				return true;
			}
		};

		final MenuScene menuScene = new MenuScene(this.mEngine.getCamera());

		// The fixture has density 0, elasticity 0.3 and friction 0.3, and it is shared by every
		// static body built here.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.3f, 0.3f);
		Body circleBody;

		AnimatedSpriteMenuItem nameMenuItem;
		nameMenuItem = new AnimatedSpriteMenuItem(MENU_NAME, this.mNameRegion);
		nameMenuItem.setPosition(70, 70);
		menuScene.addMenuItem(nameMenuItem);
		// Each large ball gets a static circle body fitted to its sprite. With
		// setUpdatePhysics(false), the connector copies the body's position and rotation onto the
		// sprite, while velocity copying stays off.
		circleBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld, nameMenuItem, BodyDef.BodyType.StaticBody, wallFixtureDef);
		nameMenuItem.setUpdatePhysics(false);
		PhysicsConnector ballPhysicsConnector = new PhysicsConnector(nameMenuItem, circleBody, true, true, false, false);
		this.mPhysicsWorld.registerPhysicsConnector(ballPhysicsConnector);

		AnimatedSpriteMenuItem playMenuItem;
		playMenuItem = new AnimatedSpriteMenuItem(MENU_PLAY, this.mPlayRegion);
		playMenuItem.setPosition(360, 70);
		playMenuItem.setScale(1.2f);
		menuScene.addMenuItem(playMenuItem);
		circleBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld, playMenuItem, BodyDef.BodyType.StaticBody, wallFixtureDef);
		playMenuItem.setUpdatePhysics(false);
		ballPhysicsConnector = new PhysicsConnector(playMenuItem, circleBody, true, true, false, false);
		this.mPhysicsWorld.registerPhysicsConnector(ballPhysicsConnector);

		AnimatedSpriteMenuItem levelMenuItem;
		levelMenuItem = new AnimatedSpriteMenuItem(MENU_LEVEL, this.mLevelRegion);
		levelMenuItem.setPosition(20, 200);
		menuScene.addMenuItem(levelMenuItem);
		circleBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld, levelMenuItem, BodyDef.BodyType.StaticBody, wallFixtureDef);
		levelMenuItem.setUpdatePhysics(false);
		ballPhysicsConnector = new PhysicsConnector(levelMenuItem, circleBody, true, true, false, false);
		this.mPhysicsWorld.registerPhysicsConnector(ballPhysicsConnector);

		// These values lay out the small buttons: they start at x 270, y 220 and are spaced 55
		// apart, so they sit at x 270, 325, 380 and 435, each scaled 1.3 times.
		int left = 270;
		int top = 220;
		int size = 55;
		float scale = 1.3f;

		// Generate platform image
		Sprite wallSprite = new Sprite(left - 10, top - 28, this.mPlatform);
		wallSprite.setUpdatePhysics(false);
		pScene.getLayer(LAYER_MENU).addEntity(wallSprite);
		Body wallBody = PhysicsFactory.createBoxBody(this.mPhysicsWorld, wallSprite, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsConnector wallPhysicsConnector = new PhysicsConnector(wallSprite, wallBody, true, true, false, false);
		this.mPhysicsWorld.registerPhysicsConnector(wallPhysicsConnector);

		// Small buttons placed on the platform
		AnimatedSpriteMenuItem feedbackMenuItem = new AnimatedSpriteMenuItem(MENU_FEEDBACK, this.mFeedbackRegion);
		feedbackMenuItem.setPosition(left, top);
		feedbackMenuItem.setScale(scale);
		// The small buttons are plain menu items with no physics bodies.
		menuScene.addMenuItem(feedbackMenuItem);

		AnimatedSpriteMenuItem moreMenuItem = new AnimatedSpriteMenuItem(MENU_MORE, this.mMoreRegion);
		moreMenuItem.setPosition(left + size, top);
		moreMenuItem.setScale(scale);
		menuScene.addMenuItem(moreMenuItem);

		AnimatedSpriteMenuItem highscoreMenuItem = new AnimatedSpriteMenuItem(MENU_HIGHSCORE, this.mHighscoreRegion);
		highscoreMenuItem.setPosition(left + size * 2, top);
		highscoreMenuItem.setScale(scale);
		menuScene.addMenuItem(highscoreMenuItem);

		AnimatedSpriteMenuItem soundMenuItem = new AnimatedSpriteMenuItem(MENU_SOUND, this.mSoundRegion);
		soundMenuItem.setPosition(left + size * 3, top);
		soundMenuItem.setScale(scale);
		// The stored sound setting defaults to on. When it is on, the button starts on its second
		// tile, so tile 0 marks off and tile 1 marks on.
		boolean musicEnable = MidavelData.get(this.getApplicationContext(), "is_music_sound", true);
		if (musicEnable) {
			soundMenuItem.nextTile();
		}
		menuScene.addMenuItem(soundMenuItem);

		// Set view properties of menu scene
		menuScene.setBackgroundEnabled(false);
		// The listener is attached once every item has been added.
		menuScene.setOnMenuItemClickListener(menuItemClickListener);

		return menuScene;
	}
}
