/*
 * Checks how a pull from a ball at 100, 100 maps to power and speed, read back after each
 * setPower.
 */
package com.rentalio.angryballs.models;

import static org.junit.Assert.assertEquals;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class BallTest {
    private final Ball mBall = new Ball(100, 100, new TextureRegion(new Texture(64, 64), 0, 0, 48, 48));

    private float speedPulledBy(float distance) {
        mBall.setPower(100 + distance, 100);
        return mBall.getSpeed();
    }

    @Test
    public void powerAndSpeedGrowWithThePullWithinTheirBounds() {
        // Traced bounds: pulls of 10 and 30 both give the least speed 2; 80 gives 85 at power
        // 1.35; 130 and 400 both give the most, 170, with power 2.
        assertEquals(2, speedPulledBy(10), 0.001);
        assertEquals(0.7f, mBall.getPower(), 0.001);
        assertEquals(2, speedPulledBy(30), 0.001);
        assertEquals(85, speedPulledBy(80), 0.001);
        assertEquals(1.35f, mBall.getPower(), 0.001);
        assertEquals(170, speedPulledBy(130), 0.001);
        assertEquals(170, speedPulledBy(400), 0.001);
        assertEquals(2, mBall.getPower(), 0.001);
    }
}
