// Stand-in for AndEngine's SoundManager: the engine's handle that sounds are created for.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
