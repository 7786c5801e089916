package com.talsaro.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
	
	public static Map<String, String> parstUrlParams(String requrl) {
		try {

			Map<String, String> params = new HashMap<String, String>();
			if (requrl != null) {
				// Anything after a second '?' is ignored, and a "#fragment" stays in the last
				// value.
				String[] urlParts = requrl.split("\\?");

				if (urlParts.length > 1) {
					String query = urlParts[1];
					for (String param : query.split("&")) {
						// Splitting on the first '=' only keeps the rest of the value whole, so
						// "a=b=c" maps a to "b=c". A repeated key keeps the last value.
						String[] pair = param.split("=", 2);
						String key = URLDecoder.decode(pair[0], "UTF-8");
						String value = "";
						if (pair.length > 1) {
							value = URLDecoder.decode(pair[1], "UTF-8");
						}

						params.put(key, value);
					}
				}

			}
			return params;
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always supported, so this branch cannot run in practice.
			throw new AssertionError(ex);
		}
	}
	
	public static String encode(String value) throws UnsupportedEncodingException {
		String encoded = URLEncoder.encode(value, "UTF-8");
		// Unlike OpenSign.encodeUrl, this leaves "*" unencoded.
		return encoded.replace("+", "%20");
	}
}
