// Stand-in for AndEngine's Layer: the entities of one drawing level, in order.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only keeps its entities in insertion order; unlike AndEngine's Layer, it neither updates nor
 * draws them.
 */
public class Layer implements ILayer {
	private final List<IEntity> mEntities = new ArrayList<IEntity>();

	@Override
	public void addEntity(final IEntity pEntity) {
		mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IEntity pEntity) {
		return mEntities.remove(pEntity);
	}

	@Override
	public void clear() {
		mEntities.clear();
	}

	@Override
	public int getEntityCount() {
		return mEntities.size();
	}

	@Override
	public IEntity getEntity(final int pIndex) {
		return mEntities.get(pIndex);
	}
}
