/*
 * Holds one update description as built by UpdateChecker.parseResponse from the response's JSON
 * keys, with getters for every field and setters for all but force.
 */
package com.quaroza.baselib.component.update;

public class UpdateInfo {
	private int code;

	private boolean force;

	private String name;

	private String packageName;

	private String url;

	/**
	 * Stored as read from the time key; this class fixes no unit for it.
	 */
	private long time;
	
	private String description;

	/**
	 * Three String parameters sit side by side and time comes before description, so callers must
	 * keep this exact order; force can only be set here.
	 */
	public UpdateInfo(int code, String name, String packageName, String url, long time, String description,boolean force) {
		this.code = code;
		this.name = name;
		this.packageName = packageName;
		this.url = url;
		this.time = time;
		this.description = description;
		this.force = force;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public boolean isForce() {
		return force;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
