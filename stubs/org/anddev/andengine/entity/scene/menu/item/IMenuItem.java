// Stand-in for AndEngine's IMenuItem.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.IEntity;

/**
 * Unlike AndEngine's IMenuItem, it has no onSelected or onUnselected.
 */
public interface IMenuItem extends IEntity {
	int getID();

	boolean contains(float pX, float pY);
}
