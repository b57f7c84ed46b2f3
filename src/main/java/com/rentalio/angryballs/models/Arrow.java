/*
 * Sprite for the aiming arrow, placed by its center and left out of physics updates;
 * Ball.prepareShoot sets its position, scale and rotation.
 */
package com.rentalio.angryballs.models;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Arrow extends Sprite {

    public Arrow(final float pX, final float pY,
            final TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(),
                pTextureRegion);
        setUpdatePhysics(false);
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        // Treats the given point as the arrow's center by offsetting by half its size.
        super.setPosition(pX - getWidth() / 2, pY - getHeight() / 2);
    }

    @Override
    public void setRotation(float pRotation) {
        super.setRotation(Float.isNaN(pRotation) ? (float) Math.PI : pRotation);
    }
}
