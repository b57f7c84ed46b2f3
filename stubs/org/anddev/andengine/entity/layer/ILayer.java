// Stand-in for AndEngine's ILayer.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.IEntity;

public interface ILayer {
	void addEntity(IEntity pEntity);

	boolean removeEntity(IEntity pEntity);

	void clear();

	int getEntityCount();

	IEntity getEntity(int pIndex);
}
