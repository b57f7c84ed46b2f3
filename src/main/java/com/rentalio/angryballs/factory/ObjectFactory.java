package com.rentalio.angryballs.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.rentalio.angryballs.aee.BitmapTextureSource;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * 
 * Dynamically create some objects of {@link TextureRegion} by drawing them
 * on bitmaps.
 */
public class ObjectFactory {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final Paint mPaint = new Paint();

	private static final String TAG = "ObjectFactory";

	// using a standard radius of 48px / 2
	public static final int BALL_RADIUS = 48 / 2;
	/**
	 * Text is 24 px, the same as the ball radius.
	 */
	public static final int TEXT_SIZE = BALL_RADIUS;

	/**
	 * These codes select the shape in createObject; unknown codes fall back to a green block.
	 */
	public static final int TYPE_BLOCK_GREEN = 10;
	public static final int TYPE_BLOCK_RED = 20;
	public static final int TYPE_BLOCK_WHITE = 30;
	public static final int TYPE_PLATFORM_STONE = 50;
	public static final int TYPE_PLATFORM_ICE = 60;
	public static final int TYPE_PLATFORM_RUBBER = 70;
	public static final int TYPE_PLATE = 99;

	// padding of 1px between block's border and inner color.
	private static final int PADDING = 1;

	/**
	 * the background color of all plates
	 */
	private static final int COLOR_PLATE = -4129024;

	/**
	 * the main menu button colors: {background, text} for each tile.
	 */
	private static final int[][] COLOR_MAIN_MENU = {
			{ Color.BLACK, Color.RED },
			{ Color.RED, Color.BLACK } };

	/**
	 * Ball colors of the menu buttons.
	 */
	private static final int[] COLOR_MENU_BALL = {
			-9139552, Color.BLACK };

	/**
	 * Block colors: {top color, bottom color}.
	 */
	private static final int[] COLOR_BLOCK_GREEN = {
			-8405121, -16744448 };
	private static final int[] COLOR_BLOCK_RED = {
			-4227201, -8388608 };
	private static final int[] COLOR_BLOCK_WHITE = {
			Color.WHITE, Color.LTGRAY };

	/**
	 * Platform colors: {top color, bottom color}.
	 */
	private static final int[] COLOR_PLATFORM_STONE = {
			-4210745, -9404272 };
	private static final int[] COLOR_PLATFORM_ICE = {
			Color.WHITE, Color.CYAN };
	private static final int[] COLOR_PLATFORM_RUBBER = {
			Color.BLACK, -10526881 };

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Create a group of buttons for main menu, each button contains the ball
	 * image and a text hint.
	 * 
	 * @param texture
	 *            The texture to hold this object texture.
	 * @param left
	 * @param top
	 * @param radiusScale
	 *            The scale of the ball, defaut value is 48 x 48.
	 * @param coin
	 *            The coins_per_use of this ball.
	 * @return
	 */
	public static final TiledTextureRegion createMenuBall(Texture texture,
			int left, int top, float radiusScale, int coin) {
		final int radius = BALL_RADIUS;
		final int textSize = 16;

		// The bitmap is two 128x48 tiles side by side (256x48), split into 2 columns by
		// createTiledFromSource.
		final Bitmap bitmap = Bitmap.createBitmap(128 * 2, 2 * radius,
				Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(bitmap);

		// mPaint is one static Paint shared by every method here, so each use resets it first and
		// no settings carry over.
		mPaint.reset();
		// set antialias
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(textSize);

		for (int i = 0; i < 2; i++) {
			// draw ball
			mPaint.setColor(COLOR_MENU_BALL[i]);
			// Ball i is centred at x = 24 + 128*i; a radiusScale above 1 draws past the 48 px
			// height and gets clipped.
			c.drawCircle(radius + i * 128, radius, radius * radiusScale, mPaint);

			// The text is centred 48 px right of the ball, at x = 72 + 128*i; the baseline at 24 +
			// 8 = 32 roughly centres 16 px text.
			c.drawText(coin + " coins", radius + i * 128 + 48,
					radius + textSize / 2, mPaint);
		}

		return TextureRegionFactory.createTiledFromSource(texture,
				new BitmapTextureSource(bitmap), left, top, 2, 1);

	}

	public static final TextureRegion createObject(int type, int width, int height) {
		switch (type) {
		case TYPE_BLOCK_GREEN:
			return createBlockGreen(width, height);
		case TYPE_BLOCK_RED:
			return createBlockRed(width, height);
		case TYPE_BLOCK_WHITE:
			return createBlockWhite(width, height);

		case TYPE_PLATFORM_STONE:
			return createPlatformStone(width, height);
		case TYPE_PLATFORM_ICE:
			return createPlatformIce(width, height);
		case TYPE_PLATFORM_RUBBER:
			return createPlatformRubber(width, height);

		case TYPE_PLATE:
			return createPlate(width, height);
		}
		// An unknown type is logged and a green block returned, so callers always get a region.
		Log.e(TAG, "create object of type " + type);
		// fallback, should never be here
		return createBlockGreen(width, height);
	}

	public static final TextureRegion createBlockGreen(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_BLOCK_GREEN, 0.5f);
	}

	public static final TextureRegion createBlockRed(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_BLOCK_RED, 0.5f);
	}

	public static final TextureRegion createBlockWhite(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_BLOCK_WHITE, 0.5f);
	}

	/**
	 * The stone top part takes a quarter of the height, where the other tiles take half.
	 */
	public static final TextureRegion createPlatformStone(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_PLATFORM_STONE,
				0.25f);
	}

	public static final TextureRegion createPlatformIce(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_PLATFORM_ICE, 0.5f);
	}

	public static final TextureRegion createPlatformRubber(int width, int height) {
		return createTileTextureRegion(width, height, COLOR_PLATFORM_RUBBER,
				0.5f);
	}

	/**
	 * Create a plate shape, a simple circle with no border; its diameter is
	 * the width.
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	private static TextureRegion createPlate(int width, int height) {
		// Only width is used: it is the diameter, and height is ignored. Width 40 gives a 64x64
		// texture and a radius-20 circle; odd widths round r down (41 gives 20).
		final int size = width;
		final int r = size / 2;
		// The texture side is rounded up to a power of two; the region covers only the size x size
		// bitmap at 0,0.
		final int s = MathUtils.nextPowerOfTwo(size);
		final Texture t = new Texture(s, s);
		final Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);

		mPaint.reset();
		mPaint.setColor(COLOR_PLATE);
		c.drawCircle(r, r, r, mPaint);

		return TextureRegionFactory.createFromSource(t, new BitmapTextureSource(
				b), 0, 0);
	}

	public static final TextureRegion createBall(Texture texture) {
		final int size = BALL_RADIUS * 2;
		final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(bitmap);

		mPaint.reset();
		mPaint.setColor(Color.BLACK);
		c.drawCircle(BALL_RADIUS, BALL_RADIUS, BALL_RADIUS, mPaint);

		// The ball is placed at 0,0 of the caller's texture, which must be at least 48x48.
		return TextureRegionFactory.createFromSource(texture,
				new BitmapTextureSource(bitmap), 0, 0);
	}

	public static final Paint createTextBallPaint(Context context) {
		// set the typeFace manually to draw text on canvas
		final Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"font/mactype.ttf");
		final Paint textPaint = new Paint();
		textPaint.setTypeface(typeface);
		// avoid jagged edges
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TEXT_SIZE);

		return textPaint;
	}

	public static final TiledTextureRegion createTextBall(
			Texture texture,
			Paint paint,
			int diameter,
			String text,
			int x, int y) {
		// Integer division happens before the float conversion: a diameter of 41 gives 20.0.
		final float radius = diameter / 2;
		final Bitmap bitmap = Bitmap.createBitmap(diameter * 2, diameter,
				Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(bitmap);

		// draw 2 balls with switched text/background colors for the main
		// menu button states.
		for (int i = 0; i < 2; i++) {
			paint.setColor(ObjectFactory.COLOR_MAIN_MENU[i][0]);
			c.drawCircle(radius + i * diameter, radius, radius, paint);

			paint.setColor(ObjectFactory.COLOR_MAIN_MENU[i][1]);
			// The baseline sits a fixed 12 px below the centre, which suits the 24 px TEXT_SIZE.
			c.drawText(text,
					radius + i * diameter, radius + 12,
					paint);
		}

		return TextureRegionFactory.createTiledFromSource(texture,
				new BitmapTextureSource(bitmap), x, y, 2, 1);
	}

	/**
	 * A tile with a black border, a top part and a bottom part.
	 * 
	 * @param width
	 * @param height
	 * @param colors
	 *            contains: [0] top color, [1] bottom color.
	 * @param ratio
	 *            the share of the height taken by the top part.
	 * @return BitmapTextureSource
	 */
	private static final BitmapTextureSource createTileSource(
			int width,
			int height,
			int[] colors, float ratio) {
		final Bitmap b = Bitmap.createBitmap(
				width,
				height,
				Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);

		mPaint.reset();
		mPaint.setColor(Color.BLACK);
		// The whole tile is filled black first; the inner rectangles are inset 1 px, leaving a
		// black border.
		c.drawRect(
				0, 0, width, height, mPaint);

		// draw inner parts
		// top part of the block
		mPaint.setColor(colors[0]);
		// With height 20 and ratio 0.5, the top fills y 1..10 and the bottom fills y 10..19.
		c.drawRect(
				PADDING, PADDING,
				width - PADDING, height * ratio, mPaint);
		// bottom part
		mPaint.setColor(colors[1]);
		c.drawRect(
				PADDING,
				height * ratio,
				width - PADDING, height - PADDING, mPaint);

		return new BitmapTextureSource(b);
	}

	/**
	 * Create a tile TextureRegion on its own texture.
	 * 
	 * @param width
	 * @param height
	 * @param colors
	 * @param ratio
	 * @return TextureRegion
	 */
	private static final TextureRegion createTileTextureRegion(int width,
			int height, int[] colors, float ratio) {
		// Sizes round up to powers of two: a 100x20 tile gets a 128x32 texture, and the region
		// covers only the 100x20 part at 0,0.
		final int w = MathUtils.nextPowerOfTwo(width);
		final int h = MathUtils.nextPowerOfTwo(height);
		// create a texture of power of two size
		final Texture t = new Texture(w, h);

		// Every tile gets its own Texture, created here but not loaded into any texture manager.
		return TextureRegionFactory.createFromSource(t, createTileSource(width,
				height, colors, ratio), 0, 0);
	}

}
