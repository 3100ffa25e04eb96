// Stand-in for AndEngine GLES1's MusicManager, with no renderer and no audio: it holds nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
