/*
 * Base for requests to the QF pay server. The constructor fixes the URL as the manifest's
 * qf_pay_server value plus a path. doInBackground posts the positional execute arguments under the
 * subclass's field names, then the extra params, as a UTF-8 form. The JSON answer, or null with
 * error set, goes to the subclass's onPostExecute.
 */
package com.qf.game.sdk.basic.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.qf.game.sdk.base.QfGameCenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：向 QF 支付服务器 POST 表单并解析其 JSON 应答；服务器地址为清单 meta-data "qf_pay_server"
 */
abstract class QfServerTask extends AsyncTask<String, Void, JSONObject> {
	private final String url;
	private final HashMap<String, String> params;
	private final String[] names;
	/** The error's text when the server could not be reached or answered no JSON. */
	protected String error;

	QfServerTask(Context context, String path, HashMap<String, String> params, String... names) {
		Bundle meta = QfGameCenter.getMetaData(context);
		// Without the meta-data the URL is the bare path, which new URL rejects. The request then
		// fails with error set instead of throwing.
		this.url = (meta == null ? "" : meta.getString("qf_pay_server", "")) + path;
		this.params = params;
		this.names = names;
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments are matched to names by position: surplus arguments are dropped and
			// missing ones leave their fields out. Keys in params that repeat a name are sent
			// twice.
			for (int i = 0; i < names.length && i < args.length; i++) {
				append(body, names[i], args[i]);
			}
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					append(body, e.getKey(), e.getValue());
				}
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(15000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Status 400 and above read the error stream, so a JSON error body still reaches the
			// subclass. A body that is not JSON fails in the JSONObject constructor.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			c.disconnect();
			return new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			error = e.toString();
			return null;
		}
	}

	private static void append(StringBuilder body, String name, String value) throws Exception {
		if (body.length() > 0) {
			body.append('&');
		}
		// A null value is sent as an empty string.
		body.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}
}
