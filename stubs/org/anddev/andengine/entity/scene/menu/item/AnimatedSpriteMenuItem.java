// Stand-in for AndEngine's AnimatedSpriteMenuItem: a menu item showing one tile of its region.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSpriteMenuItem extends Sprite implements IMenuItem {
	private final int mID;
	private final int mTileCount;
	private int mCurrentTileIndex;

	public AnimatedSpriteMenuItem(final int pID, final TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		mID = pID;
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	@Override
	public int getID() {
		return mID;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	/** Shows the next tile, after the last one the first again. */
	public void nextTile() {
		mCurrentTileIndex = (mCurrentTileIndex + 1) % mTileCount;
	}
}
