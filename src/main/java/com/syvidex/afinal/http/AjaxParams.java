/*
 * Collects form fields in insertion order and renders them as an application/x-www-form-urlencoded
 * body for FinalHttp.
 */
package com.syvidex.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of a form request.
 */
public class AjaxParams {
    /**
     * LinkedHashMap keeps the order fields were added; putting a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /**
     * The fields as a form body, encoded in UTF-8.
     */
    public String getParamString() throws UnsupportedEncodingException {
        // Each key and value is URL-encoded, e.g. a=x y and b=1&2 give a=x+y&b=1%262; with no
        // fields the result is an empty string.
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
