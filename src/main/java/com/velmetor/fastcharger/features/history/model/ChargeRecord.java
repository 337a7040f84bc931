/*
 * One charge-history row as loaded from the database, exposed through public fields.
 */
package com.velmetor.fastcharger.features.history.model;

public class ChargeRecord {
	public int id;
	public int chargeType;
	public int startLevel;
	public int endLevel;
	public long duration;
	public long realDuration;
	public String description;
	public long time;
}
