// Stand-in for AndEngine's Scene: layers of entities, update handlers, and a child scene that
// gets touches first and can be modal.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

public class Scene {
	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ILayer[] mLayers;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModal;

	public Scene(final int pLayerCount) {
		mLayers = new ILayer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public ILayer getLayer(final int pLayerIndex) {
		return mLayers[pLayerIndex];
	}

	public int getLayerCount() {
		return mLayers.length;
	}

	/** Nothing is drawn here, a background neither. */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public void setChildScene(final Scene pChildScene) {
		setChildScene(pChildScene, false);
	}

	public void setChildSceneModal(final Scene pChildScene) {
		setChildScene(pChildScene, true);
	}

	private void setChildScene(final Scene pChildScene, final boolean pModal) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModal = pModal;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	/** Leaves this scene: its parent shows without it. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
			mParentScene = null;
		}
	}

	/**
	 * Only handlers and the child scene are updated; AndEngine's Scene also updates its layers'
	 * entities.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** The child scene first; past a modal child nothing else gets the touch. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null) {
			if (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModal) {
				return true;
			}
		}
		return onOwnTouchEvent(pSceneTouchEvent);
	}

	/**
	 * Goes straight to the listener; AndEngine's Scene first offers the touch to its registered
	 * touch areas.
	 */
	protected boolean onOwnTouchEvent(final TouchEvent pSceneTouchEvent) {
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
