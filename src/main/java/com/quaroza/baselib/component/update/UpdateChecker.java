/*
 * Fetches an update description over HTTP GET and reports it to a listener held by a
 * WeakReference. checkUpdate reads the whole body as UTF-8 text and passes it to parseResponse,
 * which builds an UpdateInfo from fixed JSON keys. Read and parse errors reach the listener
 * through onFailure.
 */
package com.quaroza.baselib.component.update;

import android.util.Log;

import app.device.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	public interface UpdateListener {
		public void onComplete();

		public void onStart();

		public void onCancel();

		public void onUpdateInfo(UpdateInfo info);

		public void onStatus(int status);

		public void onFailure(String error);
	}

	private final void parseResponse(final String result,
			WeakReference<UpdateListener> listenerRef) throws JSONException {
		DebugLog.e("UpdateCheck", result);
		final JSONObject json = new JSONObject(result);
		// Each get call throws JSONException when its key is missing or cannot be converted, and
		// checkUpdate turns that into onFailure.
		final int code = json.getInt("code");
		final String name = json.getString("name");
		final String packageName = json.getString("pkgname");
		final String url = json.getString("url");
		// Only the value 1 sets force; 0, 2 or any other number leaves it false.
		final boolean force = json.getInt("force") == 1;
		final int source = json.getInt("source");
		final long time = json.getLong("time");
		final String description = json.getString("des");
		UpdateInfo updateInfo = new UpdateInfo(code, name, packageName, url, time,
				description, force);
		// The listener is called on the thread that ran checkUpdate. It is read once, as it may be
		// collected between two reads.
		UpdateListener listener = null == listenerRef ? null : listenerRef.get();
		if (null != listener) {
			listener.onUpdateInfo(updateInfo);
		}
	}
 
	public void checkUpdate(String url, WeakReference<UpdateListener> listenerRef)
			throws IOException {
		URL updateUrl = new URL(url);
		URLConnection connection = updateUrl.openConnection();

		if (null == connection) {
			UpdateListener listener = null == listenerRef ? null : listenerRef.get();
			if (null != listener) {
				listener.onFailure("non-null URLConnection");
			}
			return;
		}
		long startTime = System.currentTimeMillis();
		// The cast sits before the try, so a URL that does not open an HTTP connection throws
		// ClassCastException to the caller instead of calling onFailure.
		HttpURLConnection con = (HttpURLConnection) connection;
		con.setConnectTimeout(8 * 1000);
		con.setReadTimeout(8 * 1000);
		con.setAllowUserInteraction(true);
		con.setRequestMethod("GET");

		InputStream in = null;
		BufferedReader reader = null;
		try {
			in = con.getInputStream();

			Reader isr = new InputStreamReader(in, "UTF-8");
			reader = ((isr instanceof BufferedReader) ? ((BufferedReader) isr)
					: (new BufferedReader(isr, 8 * 1024)));
			String line;
			String result = "";
			// readLine drops line breaks, so the lines are joined with no separator before
			// parsing.
			while ((line = reader.readLine()) != null) {
				result += line;
			}
			parseResponse(result, listenerRef);
		} catch (Exception e) {
			e.printStackTrace();
			UpdateListener listener = null == listenerRef ? null : listenerRef.get();
			if (null != listener) {
				listener.onFailure(e.getMessage());
			}
		} finally {
			// Closing the reader also closes the stream under it; an IOException from close leaves
			// the method, as declared.
			if (null != reader)
				reader.close();
			if (null != in)
				in.close();

			if (null != con) {
				con.disconnect();
			}
			Log.i("UpdateCheck",
					"cost : "
							+ (System.currentTimeMillis() - startTime));
		}

	}

	public void release() {

	}
}
