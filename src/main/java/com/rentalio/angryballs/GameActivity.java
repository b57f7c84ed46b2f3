/*
 * Runs one level of the ball-throwing game. onCreate picks the level from the intent,
 * onLoadResources loads fonts, textures and one texture per distinct level object, and onLoadScene
 * builds the layered scene, the physics world, the blocks and the two menus. A touch that starts
 * on the plate creates a ball and aims the arrow, and releasing launches the ball as a physics
 * body and deducts the ball's cost. A repeating timer removes blocks that leave the play area and
 * adds their score. Reaching 100 points reveals the next button, which stores progress and starts
 * the next level.
 */
package com.rentalio.angryballs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import com.midavel.common.MidavelData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.rentalio.angryballs.aee.AdGame;
import com.rentalio.angryballs.aee.EngineUtils;
import com.rentalio.angryballs.factory.ObjectFactory;
import com.rentalio.angryballs.models.Arrow;
import com.rentalio.angryballs.models.Ball;
import com.rentalio.angryballs.models.Block;
import com.rentalio.angryballs.models.Levels;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class GameActivity extends AdGame implements Scene.IOnSceneTouchListener {

    /**
     * Never displayed; its length only sets the capacity of mStatusText, so the formatted status
     * must stay within it, and the placeholder widths allow for a seven-digit score.
     */
    private static final String MAX_STR_STATUS = "Score:\n XXXXXXX/XXXXXX\n\nLevel:\n XXXX/XXXX";
    private static final float BLOCK_ELASTICITY = 0.2f;
    private static final float BLOCK_FRICTION = 0.2f;
    private static final float PLATFORM_STONE_FRICTION = 0.3f;
    private static final float PLATFORM_RUBBER_ELASTICITY = 0.8f;
    private static final float PLATFORM_RUBBER_FRICTION = 0.2f;
    private static final float PLATFORM_ICE_FRICTION = 0.01f;

    private static final float BALL_DENSITY = 0.5f;
    private static final float BLOCK_DENSITY = 0.13f;

    /**
     * Item IDs of the main menu. Its click listener switches on them, and they differ from the
     * ball menu's IDs below.
     */
    private static final int MENU_BALL = 4;
    private static final int MENU_RESET = 5;
    private static final int MENU_NEXT = 6;

    private static final int MENU_BALL_1 = 1;
    private static final int MENU_BALL_2 = 2;
    private static final int MENU_BALL_3 = 3;
    
    // scales of the different balls in the ball menu
    private static final float SCALE_BALL_1 = 0.25f;
    private static final float SCALE_BALL_2 = 0.38f;
    private static final float SCALE_BALL_3 = 0.51f;
    
    /**
     * Points deducted for each shot with the matching ball, because shoot passes the selected cost
     * to addScore negated. For example, four shots with the smallest ball cost 20, so 120 block
     * points are needed to reach 100.
     */
    public static final int SCORE_BALL_1 = 5;
    public static final int SCORE_BALL_2 = 15;
    public static final int SCORE_BALL_3 = 25;
    
    /**
     * Layer indices of the scene, which draws its layers in index order, so balls appear over the
     * status text, the arrow, the blocks and the background.
     */
    private static final int LAYER_BACKGROUND = 0;
    private static final int LAYER_BLOCK = LAYER_BACKGROUND + 1;
    private static final int LAYER_ARROW = LAYER_BLOCK + 1;
    private static final int LAYER_STATUS = LAYER_ARROW + 1;
    private static final int LAYER_BALL = LAYER_STATUS + 1;
    private static final int LAYER_COUNT = LAYER_BALL + 1;
    private static final String TAG = "GameActivity";

    private static final int FONT_INFO_SIZE = 18;
    private static final int FONT_STATUS_SIZE = 18;
    /**
     * Interval in seconds of the repeating sweep that removes blocks outside the play area.
     */
    private static final float TIMER_SECS = 2.0f;

    private Texture mTexture;
    private TextureRegion mBallRegion;
    private TextureRegion mArrowRegion;

    private Sprite mPlate;
    private Ball mBall;
    private Arrow mArrow;

    private Texture mMenuTexture;
    private TiledTextureRegion mMenuBallRegion;
    private TiledTextureRegion mMenuResetRegion;
    private TiledTextureRegion mMenuNextRegion;

    private Texture mBackgroundTexture;
    private TextureRegion mBackgroundTextureRegion;

    private Texture mFontStatusTexture;
    private Font mFontStatus;

    private Texture mFontInfoTexture;
    private Font mFontInfo;

    private ChangeableText mStatusText;

    /**
     * Rows of the current level from Levels.DATA. Each row holds the object type at 0, position
     * offsets at 1 and 2, the two values used for the texture key and the score at 3 and 4, and a
     * rotation in degrees at 5.
     */
    private int[][] mData;
    private PhysicsWorld mPhysicsWorld;
    /**
     * Texture regions keyed by the hash built from columns 0, 3 and 4 of a level row, so rows with
     * the same values share one loaded region.
     */
    private HashMap<Integer, TextureRegion> textureRegions;

    private MenuScene mMainMenu;
    private MenuScene mBallMenu;
    /**
     * One slot per level row, with the same index as mData. The slot stays null for the plate and
     * unknown types and is set to null when the sweep removes a block, so the sweep skips it
     * afterwards.
     */
    private PhysicsConnector[] mConnectors;

    private Texture mMenuBallTexture;
    /**
     * Cost and scale of the selected ball; both start at the smallest ball, matching the tile
     * item1 is switched to in createBallMenu.
     */
    private int mBallScore = SCORE_BALL_1;
    private float mScale = SCALE_BALL_1;
    private int mLevel;
    private int mScore;

    /**
     * True from initBall until the release is handled. While it is set, both menus ignore clicks
     * and a move does not create another ball.
     */
    private boolean mHasBall = false;
    /**
     * Mirrors whether the score is at least 100; the next menu item only acts while it is true.
     */
    private boolean mIsPassed = false;

    private TimerHandler mTimerHandler;

    private TiledTextureRegion mMenuBallRegion1;
    private TiledTextureRegion mMenuBallRegion2;
    private TiledTextureRegion mMenuBallRegion3;

    private AnimatedSpriteMenuItem mNext;

    /**
     * Load the data of the level passed in the intent.
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // Level index from the intent, 1 when the extra is absent. It and mData are set before
        // super.onCreate so they are ready when the load callbacks read them.
        mLevel = getIntent().getIntExtra(Static.EXTRA_LEVEL, 1);
        mData = Levels.DATA[mLevel];

        super.onCreate(pSavedInstanceState);
    }

    @Override
    public void onLoadResources() {
        super.onLoadResources();

        FontFactory.setAssetBasePath("font/");

        // create font for score and level status
        mFontStatusTexture = new Texture(256, 256);
        // Each font gets its own 256x256 texture, and both the texture and the font are loaded
        // into the engine's managers before use.
        mFontStatus = FontFactory.createFromAsset(mFontStatusTexture, this, "timefont.ttf", FONT_STATUS_SIZE, true,
                Color.RED);
        mEngine.getTextureManager().loadTexture(mFontStatusTexture);
        mEngine.getFontManager().loadFont(mFontStatus);

        mFontInfoTexture = new Texture(256, 256);
        mFontInfo = FontFactory.createFromAsset(mFontInfoTexture, this, "timefont.ttf", FONT_INFO_SIZE, true,
                Color.BLACK);
        mEngine.getTextureManager().loadTexture(mFontInfoTexture);
        mEngine.getFontManager().loadFont(mFontInfo);

        TextureRegionFactory.setAssetBasePath("gfx/");
     
        // ball and arrow texture
        mTexture = new Texture(128, 128);
        // Ball and arrow share one 128x128 texture, with the arrow placed at y 64. mBall is
        // replaced by a new ball in initBall, while the same mArrow is reused for every shot.
        mBallRegion = ObjectFactory.createBall(mTexture);
        mArrowRegion = TextureRegionFactory.createFromAsset(mTexture, getApplicationContext(), "arrow.png", 0, 64);
        // create objects' position dynamically
        mBall = new Ball(0, 0, mBallRegion);
        mArrow = new Arrow(0, 0, mArrowRegion);
        // sprite sheet should be loaded only once.
        mEngine.getTextureManager().loadTexture(mTexture);

        // menu texture
        mMenuTexture = new Texture(256, 128);
        // Three tiled menu images sit side by side at x 0, 66 and 132, each cut into one column
        // and two rows of tiles.
        mMenuBallRegion = TextureRegionFactory.createTiledFromAsset(mMenuTexture, this, "menu_balls.png", 0, 0, 1, 2);
        mMenuResetRegion = TextureRegionFactory.createTiledFromAsset(mMenuTexture, this, "menu_reset.png", 66, 0, 1, 2);
        mMenuNextRegion = TextureRegionFactory.createTiledFromAsset(mMenuTexture, this, "menu_next.png", 132, 0, 1, 2);
        mEngine.getTextureManager().loadTexture(mMenuTexture);

        // background
        mBackgroundTexture = new Texture(512, 512);
        mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(mBackgroundTexture, this,
                "background.png", 0, 0);
        mEngine.getTextureManager().loadTexture(mBackgroundTexture);

        // menu ball texture
        mMenuBallTexture = new Texture(256, 256);
        
        // create a region for each ball in the ball menu
        mMenuBallRegion1 = ObjectFactory.createMenuBall(mMenuBallTexture, 0, 0, SCALE_BALL_1, SCORE_BALL_1);
        // Each menu ball sits 64 pixels below the previous one and is built from the same scale
        // and score pair that toggleBall later applies.
        mMenuBallRegion2 = ObjectFactory.createMenuBall(mMenuBallTexture, 0, 64, SCALE_BALL_2, SCORE_BALL_2);
        mMenuBallRegion3 = ObjectFactory.createMenuBall(mMenuBallTexture, 0, 128, SCALE_BALL_3, SCORE_BALL_3);
        
        mEngine.getTextureManager().loadTexture(mMenuBallTexture);
        
        
        // Runs after the shared textures and relies on mData having been filled in onCreate.
        loadLevelResources();
    }

    @Override
    public Scene onLoadScene() {
        mEngine.registerUpdateHandler(new FPSLogger());

        Scene scene = new Scene(LAYER_COUNT);
        scene.setBackgroundEnabled(false);
        scene.getLayer(LAYER_BACKGROUND).addEntity(new Sprite(0, 0, mBackgroundTextureRegion));

        // create and set status text
        mStatusText = new ChangeableText(7, 7, mFontStatus, getStatus(), MAX_STR_STATUS.length());
        mStatusText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mStatusText.setAlpha(0.7f);
        scene.getLayer(LAYER_STATUS).addEntity(mStatusText);

        scene.setOnSceneTouchListener(this);

        // Gravity points along positive y, down the screen, at Earth's 9.81. The world must exist
        // before loadLevelScene creates bodies in it, and registering it on the scene steps it
        // each frame.
        mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), true);
        scene.registerUpdateHandler(mPhysicsWorld);
        loadLevelScene(scene);
        createMainMenu();
        createBallMenu();
        // The main menu stays over the level as a child scene; the ball menu is opened on top of
        // it only from its click listener.
        scene.setChildScene(mMainMenu);

        return scene;
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Touches that arrive before onLoadScene has built the physics world are not consumed.
        if (mPhysicsWorld != null) {

            float x = pSceneTouchEvent.getX();
            float y = pSceneTouchEvent.getY();

            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    // A press only counts inside the plate. Inside it, a new ball appears under
                    // the finger and the arrow is aimed.
                    if (!mPlate.contains(x, y))
                        return false;
                    initBall(x, y);
                    mBall.prepareShoot(mArrow, x, y);
                    return true;

                case TouchEvent.ACTION_UP:
                    // Releasing with no ball held does nothing. Otherwise the arrow is removed and
                    // the ball is launched on the update thread, where the physics world is not in
                    // the middle of a step while the body is created.
                    if (!mHasBall)
                        return false;
                    mHasBall = false;
                    runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            pScene.getLayer(LAYER_ARROW).clear();
                            shoot();
                        }
                    });
                    return true;

                case TouchEvent.ACTION_MOVE:
                    // A drag that began outside the plate creates the ball once it enters the
                    // plate. Once a ball is held, aiming continues even outside the plate.
                    if (!mHasBall && !mPlate.contains(x, y))
                        return false;
                    if (!mHasBall)
                        initBall(x, y);
                    mBall.prepareShoot(mArrow, x, y);
                    return true;

                default:
                    break;
            }
        }

        return false;
    }

    private String getStatus() {
        // Example: a score of 35 on level 3 with 13 entries in Levels.DATA reads 35/100 and 3/12,
        // since the level count leaves out entry 0.
        return String.format("Score:\n %s/100\n\nLevel:\n %s/%s", mScore, mLevel, Levels.DATA.length - 1);
    }

    /**
     * Marks a ball as held, replaces mBall with a new ball at the touch point and the selected
     * scale, and adds the ball and the shared arrow to their layers.
     */
    private void initBall(float x, float y) {
        mHasBall = true;
        mBall = new Ball(x, y, mBallRegion);
        mBall.setScale(mScale);
        mEngine.getScene().getLayer(LAYER_BALL).addEntity(mBall);
        mEngine.getScene().getLayer(LAYER_ARROW).addEntity(mArrow);
    }

    private void shoot() {
        if (mIsPlaying)
            mShootSound.play();

        // The speed comes from the aim set by prepareShoot. The body is a dynamic circle fitted to
        // the ball sprite, with density 0.5 and no elasticity or friction.
        final float speed = mBall.getSpeed();
        final FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(BALL_DENSITY, 0, 0);
        final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, mBall, BodyType.DynamicBody, fixtureDef);
        // Velocity splits the speed along the arrow's rotation. At 0 degrees the ball flies along
        // positive x and at 90 degrees straight down the screen; speed 10 at 30 degrees gives
        // about (8.66, 5).
        final float angle = MathUtils.degToRad(mArrow.getRotation());

        // Set initial velocity.
        body.setLinearVelocity(new Vector2((float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle))));
        // Bullet mode makes Box2D check collisions continuously, so a fast ball does not pass
        // through thin blocks between steps.
        body.setBullet(true);

        // From here the connector copies the body's position and rotation to the sprite each step,
        // instead of the sprite moving itself.
        mBall.setUpdatePhysics(false);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mBall, body, true, true, false, false));

        // Every shot costs the selected ball's points through addScore, which also refreshes the
        // status text.
        addScore(-mBallScore);
    }

    private void loadLevelResources() {
        textureRegions = new HashMap<Integer, TextureRegion>();

        for (int i = 0; i < mData.length; i++) {
            final int[] set = mData[i];
            // Example: a row with type 2 and values 3 and 4 in columns 3 and 4 gives key 20304.
            // Keys stay distinct only while both of those values are between 0 and 99.
            final int hash = set[0] * 10000 + set[3] * 100 + set[4]; // unique
            // key

            if (!textureRegions.containsKey(hash)) {
                TextureRegion tmp = ObjectFactory.createObject(set[0], set[3], set[4]);
                textureRegions.put(hash, tmp);
                mEngine.getTextureManager().loadTexture(tmp.getTexture()); // load
                // resources
            }
        }
    }

    private void loadLevelScene(final Scene pScene) {
        final FixtureDef blockFixtureDef = PhysicsFactory
                .createFixtureDef(BLOCK_DENSITY, BLOCK_ELASTICITY, BLOCK_FRICTION);
        final FixtureDef stoneFixtureDef = PhysicsFactory.createFixtureDef(0, 0, PLATFORM_STONE_FRICTION);
        final FixtureDef iceFixtureDef = PhysicsFactory.createFixtureDef(0, 0, PLATFORM_ICE_FRICTION);
        final FixtureDef rubberFixtureDef = PhysicsFactory.createFixtureDef(0, PLATFORM_RUBBER_ELASTICITY,
                PLATFORM_RUBBER_FRICTION);

        // Positions are cumulative: each row's columns 1 and 2 are offsets from the previous row,
        // so rows with offsets (10, 200) and (30, -20) put the second object at (40, 180).
        int x = 0, y = 0;

        mConnectors = new PhysicsConnector[mData.length];

        for (int i = 0; i < mData.length; i++) {

            final int[] set = mData[i];
            final int hash = set[0] * 10000 + set[3] * 100 + set[4];
            final Body body;

            x += set[1];
            y += set[2];
            // The region looked up here was loaded by loadLevelResources under the same key.
            final Block block = new Block(x, y, textureRegions.get(hash));

            switch (set[0]) {
                case ObjectFactory.TYPE_BLOCK_GREEN:
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.DynamicBody, blockFixtureDef);
                    // Green blocks score the product of columns 3 and 4, and red blocks the same
                    // amount negated; no score is set for white blocks here.
                    block.setScore(set[3] * set[4]);
                    break;

                case ObjectFactory.TYPE_BLOCK_RED:
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.DynamicBody, blockFixtureDef);
                    block.setScore(-set[3] * set[4]);
                    break;

                case ObjectFactory.TYPE_BLOCK_WHITE:
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.DynamicBody, blockFixtureDef);
                    break;

                case ObjectFactory.TYPE_PLATFORM_STONE:
                    // Platforms are static bodies with zero density. They differ only in friction
                    // and, for rubber, an elasticity of 0.8.
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.StaticBody, stoneFixtureDef);
                    break;

                case ObjectFactory.TYPE_PLATFORM_ICE:
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.StaticBody, iceFixtureDef);
                    break;

                case ObjectFactory.TYPE_PLATFORM_RUBBER:
                    body = PhysicsFactory.createBoxBody(mPhysicsWorld, block, BodyType.StaticBody, rubberFixtureDef);
                    break;

                // plate is not body
                case ObjectFactory.TYPE_PLATE:
                    // The plate gets no body or connector and only serves as the hit area checked
                    // in onSceneTouchEvent, so its slot in mConnectors stays null.
                    mPlate = block;
                    pScene.getLayer(LAYER_BLOCK).addEntity(block);
                    continue;

                default:
                    // Unknown types are logged and skipped, so neither a sprite nor a body is
                    // created for them.
                    Log.e(TAG, "create body of type " + set[0]);
                    continue;
            }

            // set rotation
            if (set[5] != 0) {
                // The sprite and the body are rotated separately so both match before the first
                // physics step; Box2D takes the angle in radians.
                block.setRotation(set[5]);
                body.setTransform(body.getWorldCenter(), MathUtils.degToRad(set[5]));
            }

            // Blocks start asleep, so they stay put until something hits them, and
            // setUpdatePhysics(false) leaves their motion to the connector.
            body.setAwake(false);
            block.setUpdatePhysics(false);
            pScene.getLayer(LAYER_BLOCK).addEntity(block);
            
            // set connector
            final PhysicsConnector connector = new PhysicsConnector(block, body, true, true, false, false);

            // Stored at the row's index, so the sweep can clear exactly this slot.
            mConnectors[i] = connector;
            mPhysicsWorld.registerPhysicsConnector(connector);

            // clear block if out of screen, add score if needed (every
            // TIMER_SECS seconds)

            mTimerHandler = new TimerHandler(TIMER_SECS, true, new ITimerCallback() {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Every TIMER_SECS seconds each live block is checked against the bounds x
                    // from -32 to 550 and y from -700 to 320. A block outside them is destroyed in
                    // the world, removed from its layer and unregistered, its score is added, and
                    // its slot is nulled so it counts only once.
                    for (int i = 0; i < mConnectors.length; i++) {
                        final PhysicsConnector next = mConnectors[i];
                        if (next == null)
                            continue;
                        final Block block = (Block) next.getShape();
                        final float x = block.getX();
                        final float y = block.getY();

                        // Change values in this if for different level size
                        if (x < -32 || x > 550 || y < -700 || y > 320) {
                            mPhysicsWorld.destroyBody(next.getBody());
                            EngineUtils.removeEntity(GameActivity.this, pScene.getLayer(LAYER_BLOCK), block);
                            mPhysicsWorld.unregisterPhysicsConnector(next);
                            // A block's score only counts once the block leaves the area, so green
                            // blocks must be knocked out of it to earn points.
                            addScore(block.getScore());
                            mConnectors[i] = null;
                        }
                    }
                }
            });
            mEngine.registerUpdateHandler(mTimerHandler);
        }

        // Hint texts are added after all blocks have been placed.
        loadLevelInfo(pScene);
    }

    private void loadLevelInfo(Scene pScene) {
        // Only the listed levels show hints; any other level adds nothing here.
        switch (mLevel) {
            case 1:
                pScene.getLayer(LAYER_STATUS).addEntity(
                        new Text(70, 7, mFontInfo, "Score 100 points in order to process next level"));
                pScene.getLayer(LAYER_STATUS).addEntity(
                        new Text(70, 237, mFontInfo, "Get points by throwing green blocks."));
                pScene.getLayer(LAYER_STATUS).addEntity(
                        new Text(317, 177, mFontInfo, "Ball Shoot Area.\nPress, Pull, Release."));

                break;
            case 2:
                pScene.getLayer(LAYER_STATUS).addEntity(
                        new Text(70, 147, mFontInfo, "Select different ball\nby pressing \"BALLS\"."));
                break;
            case 4:
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(70, 242, mFontInfo, "Lose points if throwing red blocks."));

                break;
            case 7:
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(200, 242, mFontInfo, "Ice platforms. Very slippery."));
                break;
            case 9:
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(142, 70, mFontInfo, "Rubber"));
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(352, 70, mFontInfo, "Platforms"));
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(144, 180, mFontInfo, "Very"));
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(372, 180, mFontInfo, "Elastic"));
                break;
            case 12:
                pScene.getLayer(LAYER_STATUS).addEntity(new Text(327, 202, mFontInfo, "White blocks are \nworth no points"));
                break;
        }
    }

    private void createMainMenu() {
        // Three items are stacked at the left edge. The next item starts hidden, and addScore
        // shows it once the score reaches 100.
        mMainMenu = new MenuScene(mEngine.getCamera());

        final AnimatedSpriteMenuItem balls = new AnimatedSpriteMenuItem(MENU_BALL, mMenuBallRegion);
        balls.setPosition(2, 112);
        mMainMenu.addMenuItem(balls);

        final AnimatedSpriteMenuItem reset = new AnimatedSpriteMenuItem(MENU_RESET, mMenuResetRegion);
        reset.setPosition(2, 170);
        mMainMenu.addMenuItem(reset);

        mNext = new AnimatedSpriteMenuItem(MENU_NEXT, mMenuNextRegion);
        mNext.setPosition(2, 220);
        mNext.setVisible(false);
        mMainMenu.addMenuItem(mNext);

        mMainMenu.setBackgroundEnabled(false);
        mMainMenu.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
                    float pMenuItemLocalY) {
                // Clicks are ignored while a ball is held, so the ball or the level cannot change
                // during a shot.
                if (mHasBall)
                    return false;

                if (mIsPlaying)
                    mPressSound.play();

                switch (pMenuItem.getID()) {
                    case MENU_BALL:
                        // Opens the ball menu modally on top of the main menu.
                        pMenuScene.setChildSceneModal(mBallMenu);
                        break;

                    // return to (reloaded) game activity
                    case MENU_RESET:
                        reset();
                        break;

                    // open next level
                    case MENU_NEXT:
                        // Even when the next item is visible, mIsPassed is checked again before
                        // leaving the level.
                        if (mIsPassed)
                            next();
                        break;
                }

                return true;
            }
        });
    }

    private void createBallMenu() {
        mBallMenu = new MenuScene(mEngine.getCamera());

        final AnimatedSpriteMenuItem item1 = new AnimatedSpriteMenuItem(MENU_BALL_1, mMenuBallRegion1);
        item1.setPosition(220, 50);
        // Switches item1 to its other tile to mark the default ball as selected. toggleBall later
        // flips the previous item back and the new one on.
        item1.nextTile();
        mBallMenu.addMenuItem(item1);
        
        final  AnimatedSpriteMenuItem item2 = new AnimatedSpriteMenuItem(MENU_BALL_2, mMenuBallRegion2);
        item2.setPosition(220, 115);
        mBallMenu.addMenuItem(item2);
        
        final AnimatedSpriteMenuItem item3 = new AnimatedSpriteMenuItem(MENU_BALL_3, mMenuBallRegion3);
        item3.setPosition(220, 180);
        mBallMenu.addMenuItem(item3);
        
        mBallMenu.setMenuAnimator(new SlideMenuAnimator());
        mBallMenu.buildAnimations();

        mBallMenu.setBackgroundEnabled(false);
        mBallMenu.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {

            // Tracks the item currently marked as selected, starting with the default ball.
            AnimatedSpriteMenuItem lastItem = item1;

            @Override
            public boolean onMenuItemClicked(final MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
                    float pMenuItemLocalY) {
                if (mHasBall)
                    return false;

                if (mIsPlaying)
                    mPressSound.play();

                switch (pMenuItem.getID()) {
                    case MENU_BALL_1:
                        toggleBall(item1, SCALE_BALL_1, SCORE_BALL_1);
                        break;
                    case MENU_BALL_2:
                        toggleBall(item2, SCALE_BALL_2, SCORE_BALL_2);
                        break;
                    case MENU_BALL_3:
                        toggleBall(item3, SCALE_BALL_3, SCORE_BALL_3);
                        break;
 
                }
                return true;
            }

            // Stores the chosen scale and cost, which take effect from the next ball created in
            // initBall, moves the selection mark and closes the ball menu.
            private void toggleBall(AnimatedSpriteMenuItem item, float scale, int score) {
                mScale = scale;
                lastItem.nextTile();
                item.nextTile();
                lastItem = item;
                mBallScore = score;
                mBallMenu.back();
            }
        });
    }

    // recreate the game activity to reset all objects
    private void reset() {
        // Restarting with the same intent keeps the level extra, so the same level reloads from
        // scratch with a score of 0.
        finish();

        Intent intent = getIntent();
        startActivity(intent); // re-create and start this activity
    }

    private void next() {
        // Saves the best score per level and keeps total_score as the sum of the bests. An old
        // best of 120, a new score of 150 and a total of 400 store 430; a lower score changes
        // nothing.
        final String key = "level_score_" + mLevel;
        Context ctx = getApplicationContext();
        int totalScore = MidavelData.get(ctx, "total_score", 0);
        int oldScore = MidavelData.get(ctx, key, 0);
        
        if (mScore > oldScore) {
            MidavelData.put(ctx, "total_score", totalScore - oldScore + mScore);
            MidavelData.put(ctx, key, mScore);
        }
        
        // level_completed only grows, so replaying an earlier level does not lock later ones.
        if (MidavelData.get(ctx, "level_completed", 0) < mLevel){
            MidavelData.put(ctx, "level_completed", mLevel);
        }

        mLevel++;

        // Once mLevel reaches the length of Levels.DATA, after the last level, the success screen
        // opens instead.
        if (mLevel == Levels.DATA.length) {
            final Intent success = new Intent(this, SuccessActivity.class);
            startActivity(success);
        } else
            Static.startActivityForLevel(this, mLevel);

        // This activity ends in both branches; the next level runs as a new activity.
        finish();
    }

    private void addScore(int score) {
        // Recomputed on every change, so a later shot cost can hide the next button again.
        mScore += score;
        mStatusText.setText(getStatus());
        mIsPassed = mScore >= 100;
        mNext.setVisible(mIsPassed);
    }
}
