// Stand-in for AndEngine GLES1's Sound, with no renderer and no audio: it keeps its state (see BaseAudioEntity) and plays nothing.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	private final SoundManager mSoundManager;

	Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}
}
