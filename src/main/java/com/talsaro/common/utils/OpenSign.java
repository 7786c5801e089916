/*
 * Signs requests. makeSource joins three parts with '&': the upper-cased HTTP method, the encoded
 * URL, and the key-sorted parameter string encoded once as a whole. makeSig then signs that text
 * with HMAC-SHA1 and returns the digest in Base64.
 */
package com.talsaro.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OpenSign {
	private static final String HMAC_ALGORITHM = "HmacSHA1";
	private static final String CHARSET_NAME = "UTF-8";

	public static String encodeUrl(String value) throws UnsupportedEncodingException {
		String encoded = URLEncoder.encode(value, CHARSET_NAME);
		// URLEncoder turns spaces into '+' and leaves '*' bare; these replacements give %20 and
		// %2A instead.
		return encoded.replace("+", "%20").replace("*", "%2A");
	}

	public static String makeSig(String httpMethod, String url, HashMap<String, String> params, String oauthSignature) throws Exception {

		Mac mac = Mac.getInstance(HMAC_ALGORITHM);
		// The oauthSignature string, as UTF-8 bytes, is the HMAC key.
		SecretKeySpec secret = new SecretKeySpec(oauthSignature.getBytes(CHARSET_NAME),mac.getAlgorithm());
		mac.init(secret);
		byte[] digest = mac.doFinal(makeSource(httpMethod, url, params).getBytes(CHARSET_NAME));
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}

	public static String makeSource(String httpMethod, String url, HashMap<String, String> params) throws UnsupportedEncodingException {
		Object[] keys = params.keySet().toArray();
		// Sorting the keys makes the base string independent of HashMap iteration order.
		Arrays.sort(keys);
		StringBuilder base = new StringBuilder(128);
		base.append(httpMethod.toUpperCase()).append("&").append(encodeUrl(url)).append("&");
		
		StringBuilder param = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
        	// Keys and values are joined raw here and the whole string is encoded once below, so
        	// a=1&b=2 becomes a%3D1%26b%3D2.
        	param.append(keys[i]).append("=").append(params.get(keys[i]));
        	if (i != (keys.length - 1)) {
        		param.append("&");
        	}
        }
        base.append(encodeUrl(param.toString()));
        
		return base.toString();
	}
}
