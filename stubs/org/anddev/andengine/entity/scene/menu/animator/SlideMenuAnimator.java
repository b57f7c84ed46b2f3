// Stand-in for AndEngine's SlideMenuAnimator: menus are not animated here.
package org.anddev.andengine.entity.scene.menu.animator;

public class SlideMenuAnimator {
}
