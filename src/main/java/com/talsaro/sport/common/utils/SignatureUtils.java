/*
 * Produces an HMAC-SHA1 request signature in the OAuth 1.0 style. buildSignBaseString joins the
 * upper-cased method, the encoded URL and the encoded, key-sorted parameter string with '&'.
 * hmacSha1Sign then keys the MAC with the consumer secret and Base64-encodes the digest. Encoding
 * and crypto failures are rethrown as OpenException with code 1804.
 */
package com.talsaro.sport.common.utils;

import com.talsaro.common.utils.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtils {
    private static final String HMAC_ALGORITHM = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    public static String urlEncode(String url) throws OpenException
    {
        try
        {
            // URLEncoder uses form encoding, so spaces become '+' and '*' is left as is; these
            // replacements turn them into %20 and %2A.
            return URLEncoder.encode(url, ENCODING).replace("+", "%20").replace("*", "%2A");

        }
        catch (UnsupportedEncodingException e)
        {
            throw new OpenException(1804, e);
        }
    }    

    public static String hmacSha1Sign(
            String method,
            String url, HashMap<String, String> parameters, String consumerSecret)
            throws OpenException {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);

            // The secret's UTF-8 bytes are the MAC key, tagged with the MAC's own algorithm name.
            SecretKeySpec keySpec = new SecretKeySpec(consumerSecret.getBytes(ENCODING), mac.getAlgorithm());
            mac.init(keySpec);

            String signBaseString = buildSignBaseString(method, url, parameters);
            byte[] rawBytes = mac.doFinal(signBaseString.getBytes(ENCODING));

            return new String(Base64Coder.encode(rawBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new OpenException(1804, e);
        } catch (UnsupportedEncodingException e) {
            throw new OpenException(1804, e);
        } catch (InvalidKeyException e) {
            throw new OpenException(1804, e);
        }
    }


    public static String buildSignBaseString(String method, String url, HashMap<String, String> parameters) throws OpenException
    {
        Object[] keyObjs = null;
        keyObjs = parameters.keySet().toArray();
        Arrays.sort(keyObjs);

        StringBuilder signBaseString = new StringBuilder(128);
        signBaseString.append(method.toUpperCase());
        signBaseString.append("&");
        signBaseString.append(SignatureUtils.urlEncode(url));
        signBaseString.append("&");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyObjs.length; i++) {
            sb.append(keyObjs[i]).append("=").append(parameters.get(keyObjs[i]));
            if (i != keyObjs.length - 1) {
                sb.append("&");
            }
        }
        signBaseString.append(SignatureUtils.urlEncode(sb.toString()));

        return signBaseString.toString();
    }
}
