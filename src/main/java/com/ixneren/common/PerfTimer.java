package com.ixneren.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Times a named run and the named stages it is split into. toString gives the total and the
 * time of each stage, e.g. "save: 120ms [write: 100ms, sync: 20ms]".
 */
public class PerfTimer {
	private final String name;
	private final long startTime;
	/**
	 * -1 marks a running timer, so toString then measures up to now.
	 */
	private long stopTime = -1;
	private final List<String> stageNames = new ArrayList<String>();
	private final List<Long> stageStarts = new ArrayList<Long>();

	private PerfTimer(String name) {
		this.name = name;
		this.startTime = System.currentTimeMillis();
	}

	public static PerfTimer start(String name) {
		return new PerfTimer(name);
	}

	/**
	 * Starts the stage with the given name; the previous stage ends here.
	 */
	public void split(String stageName) {
		stageNames.add(stageName);
		stageStarts.add(System.currentTimeMillis());
	}

	/**
	 * Ends the run and its last stage.
	 */
	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	/**
	 * Start at 1000, split a at 1010, b at 1050, stop at 1070: the total is 70ms, a is 40ms and b
	 * is 20ms. The first 10ms lie in no stage.
	 */
	@Override
	public String toString() {
		long end = stopTime < 0 ? System.currentTimeMillis() : stopTime;
		StringBuilder sb = new StringBuilder(name).append(": ").append(end - startTime).append("ms");
		if (!stageNames.isEmpty()) {
			sb.append(" [");
			for (int i = 0; i < stageNames.size(); i++) {
				// A stage ends where the next one starts, and the last ends at stop or now.
				long stageEnd = i + 1 < stageStarts.size() ? stageStarts.get(i + 1) : end;
				sb.append(i > 0 ? ", " : "").append(stageNames.get(i)).append(": ")
						.append(stageEnd - stageStarts.get(i)).append("ms");
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
