/* Stand-in for Minecraft's SoundManager: no sound device is rebuilt, so nothing plays. */
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {

    public void play(SimpleSoundInstance sound) {
    }
}
