/*
 * Sprite for a block that stores a score, reduced when it is set.
 */
package com.rentalio.angryballs.models;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Block extends Sprite {

    private int mScore;

    // Divisor applied to the raw score given to a block
    private static final int SCORE_RATIO = 64;

    public Block(float pX, float pY, TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
                pTextureRegion);
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        // Integer division truncates: 200 becomes 3, and any value from -63 to 63 becomes 0.
        mScore = score / SCORE_RATIO;
    }
}
