/*
 * Records one scheduled audio event: a timecode, the kind of event, the track id it targets and a
 * float argument. The constructor sets all four fields and only getters follow. AudioData groups
 * these events by timecode and searches them by type and track id.
 */
package com.ixneren.common.android.video.audio;

public class AudioChange {
	private int timecode;

	private AudioChangeType type;
	private int trackId;
	private float param;
	
	public enum AudioChangeType {
		START_PLAYING, 
		STOP_PLAYING, 
		CHANGE_VOLUME, 
		FADE_OUT,
		PLAY_EFFECT
	}
	
	public AudioChange(int timecode, AudioChangeType changeType, int trackId, float param) {
		this.timecode = timecode;
		this.type = changeType;
		this.trackId = trackId;
		this.param = param;
	}

	public AudioChangeType getType() {
		return type;
	}

	public float getParam() {
		return param;
	}

	public int getTimecode() {
		return timecode;
	}

	public int getTrackId() {
		return trackId;
	}

	@Override
	public String toString() {
		return "AudioChange{" +
				"timecode=" + timecode +
				", changeType=" + type +
				", trackId=" + trackId +
				", param=" + param +
				'}';
	}
}
