/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8, with lines joined by \n and
 * no trailing newline.
 */
package com.veltaria.mbd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {
	//GET of the url, the response body as a String
	public static String executeHttpGet(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// getInputStream throws an IOException for error status codes, so the caller gets an
		// exception instead of an error body.
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			// The separator goes only between lines, so "a\nb\n" comes back as "a\nb".
			if (sb.length() > 0)
				sb.append("\n");
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}
}
