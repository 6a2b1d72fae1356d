/*
 * Holds a script's audio as a list of tracks, a list of effects and a timeline that maps each
 * timecode to the changes scheduled at that time, with keys in ascending order. Changes point at
 * their item only by an int id: a track's getId2 or an effect's getNameHashCode. split relies on
 * that id to move a tail of tracks and effects, together with their changes, into a new AudioData.
 * Callers fill an instance through addTrack and addChange, or get a ready one from
 * createBackground. getTimeline returns the live map, so edits made through it change this object.
 */
package com.ixneren.common.android.video.audio;

import android.util.SparseIntArray;

import com.ixneren.common.android.video.ScriptAudioEffect;
import com.ixneren.common.android.video.ScriptAudioTrack;
import com.ixneren.common.android.video.TimelineItem;
import com.ixneren.common.android.video.audio.AudioChange.AudioChangeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AudioData {


    /**
     * Selects which list moveTail cuts items from.
     */
    private enum TrackKind {
        TRACKS,
        EFFECTS
    }

	private List<ScriptAudioTrack> tracks = new ArrayList<>();
    private List<ScriptAudioEffect> effects = new ArrayList<>();
    private SparseIntArray counts = new SparseIntArray();
	/**
	 * The TreeMap keeps timecodes sorted, so the find methods scan changes in time order and
	 * return the earliest match.
	 */
	private TreeMap<Integer, List<AudioChange>> timeline = new TreeMap<>();

    /**
     * @return Unmodifiable version of effects list.
     */
    public List<ScriptAudioEffect> getEffects() {
        return Collections.unmodifiableList(effects);
    }
	
	/**
	 * Returns the first FADE_OUT change for the track in timecode order, or null if there is none.
	 * Within one timecode, the order in which changes were added decides.
	 */
	public AudioChange findFadeOut(int audioTrackId) {
		for (List<AudioChange> changeList : getTimeline().values()) {
			for (AudioChange change : changeList) {
				if (change.getType() == AudioChangeType.FADE_OUT 
						&& change.getTrackId() == audioTrackId) {
					return change;
				}
			}
		}
		return null;
	}
	
	public TreeMap<Integer, List<AudioChange>> getTimeline() {
		return timeline;
	}

	/**
	 * @return Unmodifiable version of tracks list.
	 */
	public List<ScriptAudioTrack> getTracks() {
		return Collections.unmodifiableList(tracks);
	}

	public boolean hasContent() {
		return count() > 0;
	}

	@Override
	public String toString() {
		return "AudioData{" +
				"tracks=" + Arrays.toString(tracks.toArray(new ScriptAudioTrack[0])) +
				", timeline=" + formatTimeline(timeline) +
				'}';
	}
	
	/**
	 * Builds a one-track AudioData whose track gets START_PLAYING at timeline timecode 0 with
	 * param 1f. startTime, audioLength and volume go into the track itself, not into the change.
	 */
	public static AudioData createBackground(String filename, int startTime, int audioLength, float volume) {
		ScriptAudioTrack track = new ScriptAudioTrack(0, filename, false, 0, startTime, audioLength, volume, ScriptAudioTrack.TrackType.BACKGROUND_MUSIC);

		AudioData audioData = new AudioData();
		audioData.addTrack(track);
		audioData.addChange(new AudioChange(0, AudioChangeType.START_PLAYING, track.getId2(), 1f));
		
		return audioData;
	}

    /**
     * Moves the last n items into a new AudioData, taking tracks first and effects only for the
     * remainder. With 3 tracks, 4 effects and n=5, tracksN is 3 and effectsN is 2, so all 3 tracks
     * and the last 2 effects move. This instance loses those items and their changes.
     */
    public AudioData split(int n) {
        int tracksN = Math.min(tracks.size(), n);

        AudioData r = new AudioData();
        moveTail(r, TrackKind.TRACKS, tracksN);

        int effectsN = n - tracksN;
        moveTail(r, TrackKind.EFFECTS, effectsN);

        return r;
    }

	/**
	 * A copy with lists and a timeline of its own, so splitting or adding to it leaves this one as
	 * it is; the tracks, effects and changes themselves are shared.
	 */
	public AudioData copy() {
		AudioData r = new AudioData();
		r.tracks.addAll(tracks);
		r.effects.addAll(effects);
		for (Map.Entry<Integer, List<AudioChange>> entry : timeline.entrySet()) {
			r.timeline.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		}
		return r;
	}

	public void addTrack(ScriptAudioTrack track) {
		tracks.add(track);
	}

    public int count() {
        return tracks.size() + effects.size();
    }

    private void addEffect(ScriptAudioEffect effect) {
        effects.add(effect);
    }

	/**
	 * Appends to the list for the change's timecode and creates that list on first use, so changes
	 * at the same timecode keep their insertion order.
	 */
	public void addChange(AudioChange change) {
		int timecode = change.getTimecode();
		List<AudioChange> changeList = timeline.get(timecode);
		if (changeList == null) {
			changeList = new ArrayList<>();
			changeList.add(change);
			timeline.put(timecode, changeList);
		}
		else {
			changeList.add(change);
		}
		
	}

	/**
	 * Writes one "Key: k. Value: [...] " chunk per timecode in ascending order. An empty timeline
	 * gives an empty string.
	 */
	private static String formatTimeline(TreeMap<Integer, List<AudioChange>> tl) {

		StringBuilder sb = new StringBuilder();

		for (Map.Entry<Integer, List<AudioChange>> entry : tl.entrySet()) {
			sb.append("Key: ");
			sb.append(entry.getKey());
			sb.append(". Value: ");
			sb.append(Arrays.toString(entry.getValue().toArray()));
			sb.append(" ");
		}

		return sb.toString();
	}

	/**
	 * Returns the timecode of the earliest STOP_PLAYING change for id2, or null. The boxed return
	 * type lets null be told apart from timecode 0.
	 */
	public Integer findStopTime(int id2) {
		for (List<AudioChange> changeList : getTimeline().values()) {
			int s = changeList.size();
			for (int i=0;i<s;i++) {
				AudioChange change = changeList.get(i);
				if (change.getType()==AudioChangeType.STOP_PLAYING
						&& change.getTrackId()==id2) {

					return change.getTimecode();
				}
			}
		}
		return null;
	}

    /**
     * Walks the chosen list from its end, so each remove(i) never shifts an index that is still to
     * be visited. Each item goes to target, and its id goes into idSet. Nothing happens when n is
     * zero or negative.
     */
    private void moveTail(final AudioData target, final TrackKind trackKind, int n) {
        if (n<=0) {
            return;
        }

        Set<Integer> idSet = new HashSet<>();

        List<? extends TimelineItem> list = trackKind == TrackKind.TRACKS ?
                tracks : effects;

        int listEnd = list.size() -1;
        for(int i = listEnd; i > listEnd - n; i--) {
            TimelineItem timelineItem = list.get(i);
            if (timelineItem instanceof ScriptAudioTrack) {
                ScriptAudioTrack item = (ScriptAudioTrack) timelineItem;
                target.addTrack(item);
                idSet.add(item.getId2());
            } else {
                ScriptAudioEffect item = (ScriptAudioEffect) timelineItem;
                target.addEffect(item);
                idSet.add(item.getNameHashCode());
            }
            list.remove(i);
        }

        // Every change whose track id belongs to a moved item leaves this timeline and is added to
        // target's timeline under the same timecode.
        for (Map.Entry<Integer, List<AudioChange>> entry : timeline.entrySet()) {

            Iterator<AudioChange> it = entry.getValue().iterator();
            while (it.hasNext()) {
                AudioChange audioChange = it.next();
                int trackId = audioChange.getTrackId();
                if (idSet.contains(trackId)) {
                    it.remove();
                    target.addChange(audioChange);
                }
            }
        }

        // Removes timecodes left with empty lists, so the timeline holds only non-empty entries.
        Iterator<Map.Entry<Integer, List<AudioChange>>> iterator =
                timeline.entrySet().iterator();

        while (iterator.hasNext()) {
            if (iterator.next().getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }
}
