// Stand-in for AndEngine's IEntity: what a layer holds.
package org.anddev.andengine.entity;

public interface IEntity {
	float getX();

	float getY();

	boolean isVisible();
}
