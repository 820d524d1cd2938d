/*
 * Fetches server replies over HTTP and returns the body as one string, logging each call. The
 * one-argument method sends a GET, and the two-argument method writes param as the request body.
 * Neither throws: failures are caught and a message is appended to the result, which is then not
 * JSON, so JSON-parsing callers end up in their catch blocks.
 */
package com.jalsalio.watchtrade.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;

public class HttpClent {
	private static SimpleDateFormat LogSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Connect and read timeouts are 10 seconds each. Response lines are joined with no separator,
	 * so lines "ab" and "cd" come back as "abcd".
	 */
	public static String getUrlInfo(String inputUrl) {
		String strBuf = "";

		try {
			URL url = new URL(inputUrl);
			if (url != null) {

				HttpURLConnection httpUrlConn = (HttpURLConnection) url
						.openConnection();
				httpUrlConn
						.setRequestProperty(
								"User-Agent",
								"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; SAMPLEINFO API; SP_PROJECT)");

				httpUrlConn.setRequestMethod("GET");
				httpUrlConn.setDoInput(true);

				httpUrlConn.setConnectTimeout(10 * 1000);
				httpUrlConn.setReadTimeout(10 * 1000);
				httpUrlConn.getResponseCode();
				httpUrlConn.connect();
				InputStreamReader inRead = new InputStreamReader(
						httpUrlConn.getInputStream());
				BufferedReader bufRead = new BufferedReader(inRead);
				String tmpStr;
				while ((tmpStr = bufRead.readLine()) != null) {
					strBuf += tmpStr;
				}

				httpUrlConn.disconnect();

				bufRead.close();

			}
		} catch (Exception e) {
			System.err.println(e);
			System.err.println("Usage: HttpClient:   <URL>   [<filename>]");
			strBuf += ("Usage: HttpClient" + withoutQuery(inputUrl) + " [<filename>]");
		}

		// Only the part of the address before '?' is logged, so "x.do?mobile=1&psw=2" appears as
		// "x.do".
		Log.i("http_deg.", (withoutQuery(inputUrl) + "\n  result:" + strBuf));
		return strBuf;
	}

	// drops the query string, which may carry credentials
	private static String withoutQuery(String url) {
		if (url == null) {
			return null;
		}
		int queryStart = url.indexOf('?');
		return queryStart < 0 ? url : url.substring(0, queryStart);
	}

	/**
	 * With doOutput set, the HTTP connection sends param as a POST body. The finally block closes
	 * both streams whatever happens.
	 */
	public static String getUrlInfo(String url, String param) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		Log.i("curry==", url);

		try {
			URL realUrl = new URL(url);
			URLConnection conn = realUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; SAMPLEINFO API; SP_PROJECT)");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(conn.getOutputStream());
			out.print(param);
			out.flush();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			// On failure the result gets a fixed message followed by the exception's text.
			result += ("\ufffd\ufffd\ufffd\ufffd POST \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd" + e);
			e.printStackTrace();
		}
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
		Log.i("http_deg.", (url + "\n  result:" + result));

		return result;
	}
}
