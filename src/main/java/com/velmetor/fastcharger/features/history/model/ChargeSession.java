/*
 * A charge in progress: the recorder's start, pause and end stamps, later saved as one row.
 */
package com.velmetor.fastcharger.features.history.model;

public class ChargeSession {
	public int sessionId;

	public int chargeType;
	public int startLevel;
	public int endLevel;

	public long startTime;
	public long endTime;
	public long realEndTime;
	public String description;
}
