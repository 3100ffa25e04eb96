// Stand-in for AndEngine GLES1's Music, with no renderer and no audio: it keeps its state (see BaseAudioEntity) and plays nothing.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private final MusicManager mMusicManager;

	Music(final MusicManager pMusicManager) {
		this.mMusicManager = pMusicManager;
	}
}
