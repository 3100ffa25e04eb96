// Stand-in for AndEngine GLES1's SoundManager, with no renderer and no audio: it holds nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
