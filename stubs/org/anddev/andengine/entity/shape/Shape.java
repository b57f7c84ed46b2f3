// Stand-in for AndEngine's Shape: a rectangle with position, size, rotation and scale about their
// centres, visibility and alpha. Nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

/**
 * Unlike AndEngine's Shape, it keeps no velocity, acceleration or modifiers, so only its setters
 * change it.
 */
public abstract class Shape implements IEntity {
	private float mX;
	private float mY;
	private final float mWidth;
	private final float mHeight;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private boolean mVisible = true;
	private float mAlpha = 1;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mRotationCenterX = mScaleCenterX = pWidth / 2;
		mRotationCenterY = mScaleCenterY = pHeight / 2;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	/** Shapes here never move by themselves: only a PhysicsConnector or a caller moves them. */
	public void setUpdatePhysics(final boolean pUpdatePhysics) {
	}

	/**
	 * The blend factors are ignored here, while AndEngine's Shape keeps them for drawing.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/**
	 * Whether a scene point lies on the shape: the point is taken back through the rotation and the
	 * scale about their centres, then tested against the unscaled rectangle.
	 */
	public boolean contains(final float pX, final float pY) {
		final double angle = Math.toRadians(-mRotation);
		final double dx = pX - mX - mRotationCenterX;
		final double dy = pY - mY - mRotationCenterY;
		final double rx = mRotationCenterX + dx * Math.cos(angle) - dy * Math.sin(angle);
		final double ry = mRotationCenterY + dx * Math.sin(angle) + dy * Math.cos(angle);
		final double lx = mScaleCenterX + (rx - mScaleCenterX) / mScaleX;
		final double ly = mScaleCenterY + (ry - mScaleCenterY) / mScaleY;
		return lx >= 0 && ly >= 0 && lx <= mWidth && ly <= mHeight;
	}
}
