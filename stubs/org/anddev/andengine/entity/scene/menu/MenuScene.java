// Stand-in for AndEngine's MenuScene: a scene of menu items; a touch released on a visible item
// is that item's click, handed to the listener.
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class MenuScene extends Scene {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}

	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	/**
	 * The camera is dropped here; AndEngine's MenuScene keeps it as a camera scene.
	 */
	public MenuScene(final Camera pCamera) {
		super(1);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		getLayer(0).addEntity(pMenuItem);
	}

	public int getMenuItemCount() {
		return mMenuItems.size();
	}

	public IMenuItem getMenuItem(final int pIndex) {
		return mMenuItems.get(pIndex);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/** The items keep the positions that they were given: nothing is animated here. */
	public void setMenuAnimator(final SlideMenuAnimator pMenuAnimator) {
	}

	/**
	 * Empty here; in AndEngine it has the menu animator place the items.
	 */
	public void buildAnimations() {
	}

	@Override
	protected boolean onOwnTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			for (int i = mMenuItems.size() - 1; i >= 0; i--) {
				final IMenuItem item = mMenuItems.get(i);
				if (item.isVisible() && item.contains(x, y)) {
					return mOnMenuItemClickListener.onMenuItemClicked(this, item, x - item.getX(), y - item.getY());
				}
			}
		}
		return super.onOwnTouchEvent(pSceneTouchEvent);
	}
}
