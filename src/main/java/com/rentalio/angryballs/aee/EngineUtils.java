package com.rentalio.angryballs.aee;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Produce some general actions in AndEngine in a safely context.
 */
public class EngineUtils {

	/**
	 * Remove an entity from the layer safely.
	 * 
	 * @param context
	 *            Actually the activity.
	 * @param layer
	 * @param entity
	 *            The entity to be removed.
	 */
	public static final void removeEntity(final BaseGameActivity context,
			final ILayer layer, final IEntity entity) {

		// remove sprite
		// Call layer.removeEntity(...) in the UpdateThread AndEngine is
		// managing.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The removal runs on AndEngine's update thread, so the layer's entities are not
				// changed while an update pass is going through them.
				layer.removeEntity(entity);
			}
		});
	}

	
}
