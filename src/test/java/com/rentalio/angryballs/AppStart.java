/*
 * Launches the activity the manifest names as launcher and waits until a more-games answer has
 * been stored. It then runs the app's clock three more seconds and prints the app name and any
 * recommend dialog still showing. It also prints the scene's sprites and the menu items with their
 * positions, sizes and scale. Nothing is asserted.
 */
package com.rentalio.angryballs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.midavel.common.MidavelData;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: launches the manifest's launcher activity with the
 * studio-server stand-in running, lets the app's clock run, and prints what the screen holds.
 */
public class AppStart extends Player {
    /**
     * Indexed by menu item ID, with empty entries for IDs left unnamed; ID 8 is the sound toggle.
     */
    private static final String[] ITEMS = { "", "\"Angry Balls\" ball", "Play ball", "Level ball",
            "Feedback button", "More button", "Highscore button", "", "Sound button" };

    @Test
    public void start() throws Exception {
        final Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The class comes from the launch intent, so the run follows whatever the manifest
        // declares.
        final Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        final BaseGameActivity game = (BaseGameActivity) launch(activity.asSubclass(Activity.class), launcher);
        // A non-empty more-games key means the start-up request has answered; the extra 3000 lets
        // later start-up work run.
        until(() -> !MidavelData.get(game, "KEY_MORE_GAMES", "").isEmpty());
        idle(3000);

        System.out.println("== " + context().getString(R.string.app_name) + ": " + activity.getSimpleName());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only while still showing, and its texts are read through the
        // recommend layout's ids.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top: " + dialog.getClass().getSimpleName() + ": "
                    + ((TextView) dialog.findViewById(R.id.title_recommend)).getText() + " - "
                    + ((TextView) dialog.findViewById(R.id.desc_recommend)).getText() + " [Download] [Close]");
        }
        final Scene scene = game.getEngine().getScene();
        System.out.println("Menu scene, 512x270:");
        for (int i = 0; i < scene.getLayerCount(); i++) {
            final ILayer layer = scene.getLayer(i);
            for (int j = 0; j < layer.getEntityCount(); j++) {
                final Sprite sprite = (Sprite) layer.getEntity(j);
                // Layer 0 is printed as background and every other layer's sprites as stone
                // platform; the cast takes each entity to be a Sprite.
                System.out.println(String.format("  %s at %.0f,%.0f, %.0fx%.0f", i == 0 ? "background" : "stone platform",
                        sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight()));
            }
        }
        final MenuScene menu = (MenuScene) scene.getChildScene();
        for (int i = 0; i < menu.getMenuItemCount(); i++) {
            final AnimatedSpriteMenuItem item = (AnimatedSpriteMenuItem) menu.getMenuItem(i);
            System.out.println(String.format("  %s at %.0f,%.0f, %.0fx%.0f scaled %.1f%s", ITEMS[item.getID()],
                    item.getX(), item.getY(), item.getWidth(), item.getHeight(), item.getScaleX(),
                    item.getID() == 8 ? (item.getCurrentTileIndex() == 1 ? ", music on" : ", music off") : ""));
        }
    }
}
