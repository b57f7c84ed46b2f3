/*
 * Turns an aiming point (x, y) into shot parameters for a ball sprite centered on its given
 * coordinates. setPower maps the clamped distance from the ball center to a stored power, getSpeed
 * derives a launch speed from that power, and degree gives the direction. prepareShoot runs these
 * in order and applies them to an Arrow. getSpeed reflects only the latest setPower call.
 */
package com.rentalio.angryballs.models;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Ball extends Sprite {

    private static final float MIN_ARROW_POWER = 0.7f;
    private static final float MAX_ARROW_POWER = 2;

    private static final float MIN_ARROW_DST = 30;
    private static final float MAX_ARROW_DST = 130;

    private static final float MIN_BALL_SPEED = 2;
    private static final float MAX_BALL_SPEED = 170;

    private float mPower;

    public Ball(final float pX, final float pY,
            final TextureRegion pTextureRegion) {
        // Offsets by half the texture size so that (pX, pY) becomes the ball's center.
        super(pX - pTextureRegion.getWidth() / 2, pY - pTextureRegion.getHeight()
                / 2, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
                pTextureRegion);

        setUpdatePhysics(false);
    }

    public void setPower(float x, float y) {
        // Calculate the distance from the arrow to the ball
        float x_d = x - getGlobalCenterX();
        float y_d = y - getGlobalCenterY();

        float dst = (float) Math.sqrt(x_d * x_d + y_d * y_d);

        // Linear map of the distance, clamped to 30..130, onto power 0.7..2; for example, dst 80
        // gives 0.7 + 50 * 1.3 / 100 = 1.35.
        mPower = MIN_ARROW_POWER + ((Math.max(MIN_ARROW_DST,
                Math.min(MAX_ARROW_DST, dst)) - MIN_ARROW_DST)
                * (MAX_ARROW_POWER - MIN_ARROW_POWER) / (MAX_ARROW_DST - MIN_ARROW_DST));
    }

    public float getPower() {
        return mPower;
    }

    public float getSpeed() {
        // Power 1.35 gives 170 * 0.65 / 1.3 = 85, while the minimum power 0.7 gives 0, which is
        // then raised to MIN_BALL_SPEED 2.
        float speed = MAX_BALL_SPEED * (mPower - MIN_ARROW_POWER)
                / (MAX_ARROW_POWER - MIN_ARROW_POWER);

        return Math.max(MIN_BALL_SPEED, speed);
    }

    public float getGlobalCenterX() {
        // Adds the scale center to the top-left position, so this matches the visual center only
        // while the scale center stays in the middle.
        return getX() + getScaleCenterX();
    }

    public float getGlobalCenterY() {
        return getY() + getScaleCenterY();
    }

    public float degree(float x, float y) {
        // Angle is calculated depending on the position of the arrow and
        // the ball
        float degree = MathUtils.radToDeg((float) Math.atan((getGlobalCenterY() - y)
                / (getGlobalCenterX() - x)));

        // The arctangent only covers from -90 to 90 degrees, so when the
        // point lies right of the ball center we have to invert the vector
        if (getGlobalCenterX() - x < 0) {
            degree += 180;
        }

        return degree;
    }

    public void prepareShoot(Arrow arrow, float x, float y) {
        // Must run first, because the arrow's X scale below uses the new mPower.
        setPower(x, y);

        final float scale = getScaleX();
        arrow.setRotationCenter(arrow.getWidth() / 2, arrow.getHeight() / 2);
        arrow.setScaleCenter(arrow.getWidth() / 2, arrow.getHeight() / 2);
        arrow.setPosition(getGlobalCenterX(), getGlobalCenterY());
        arrow.setScaleY(scale);
        arrow.setScaleX(mPower * scale);

        float degree = degree(x, y);

        arrow.setRotation(degree);
    }
}
