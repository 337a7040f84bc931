/*
 * Tracks at most one charging session, in a lazily created singleton. startIfCharging opens a
 * session only when the plug type is non-zero and no valid session exists. pauseSession stamps the
 * real end once. endSession stores the session through the DAO only if the level rose, then resets
 * all state. All times come from SystemClock.elapsedRealtime, so the durations derived from them
 * do not depend on wall-clock changes.
 */
package com.velmetor.fastcharger.features.history;

import android.os.SystemClock;

import com.velmetor.fastcharger.features.history.db.ChargeHistoryDao;
import com.velmetor.fastcharger.features.history.model.ChargeSession;
import com.velmetor.fastcharger.info.InfoManager;

public class ChargeRecorder {
	private static ChargeRecorder instance;

	private ChargeSession session;

	private boolean paused;
	private boolean recording;

	private ChargeHistoryDao dao;

	private ChargeRecorder() {
		dao = new ChargeHistoryDao();
	}

	/**
	 * A session counts as valid only when both startLevel and startTime are positive. A session
	 * started while the counter reads 0 is therefore treated as absent.
	 */
	private boolean isSessionValid() {
		return session != null && session.startLevel > 0 && session.startTime > 0;
	}

	public static ChargeRecorder getInstance() {
		if (instance == null) {
			synchronized (ChargeRecorder.class) {
				if (instance == null) {
					instance = new ChargeRecorder();
				}
			}
		}

		return instance;
	}

	public void startIfCharging() {
		if(recording){
			return;
		}
		if (!isSessionValid()) {
			int plugType = InfoManager.getInstance().getPlugType();
			if (plugType != 0) {
				startSession();
				recording = true;
			}
		}
	}

	/**
	 * 暂停采集，记录实际结束时间
	 */
	public void pauseSession() {
		if(paused){
			return;
		}
		if (isSessionValid()) {
			paused = true;
			// The paused flag blocks later calls until clearSession runs, so realEndTime keeps the
			// first pause time.
			session.realEndTime = SystemClock.elapsedRealtime();
		}
	}

	public void startSession() {
		recording = true;
		session = new ChargeSession();
		session.chargeType = 1;
		session.startLevel = InfoManager.getInstance().getCounter();
		session.startTime = SystemClock.elapsedRealtime();
	}

	public void endSession() {
		if (isSessionValid()) {
			int endLevel = InfoManager.getInstance().getCounter();
			// The session is saved only if the level went up. For example, 40 to 40 is discarded.
			if (endLevel > session.startLevel) {
				session.endLevel = InfoManager.getInstance().getCounter();
				session.endTime = SystemClock.elapsedRealtime();
				// A realEndTime of 0 means the session was never paused, so the real duration
				// becomes equal to the full duration.
				if(session.realEndTime == 0){
					session.realEndTime = session.endTime;
				}

				dao.insertSession(session);
			}

			// State is cleared whether or not the session was saved, so the next startIfCharging
			// can begin a new one.
			clearSession();
		}
	}

	public void clearSession() {
		session = null;
		recording = false;
		paused = false;
	}
}
