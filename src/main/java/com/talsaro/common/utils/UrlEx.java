package com.talsaro.common.utils;

public class UrlEx {

	public static String fileNameOfUrl(String link) {
		
		// If there is no '/', id is -1 and the name starts at index 0. Only a '/' before the first
		// '?' is taken, so a '/' in the query string does not move the start past the end.
		int end = link.indexOf('?');
		int id = end == -1 ? link.lastIndexOf('/') : link.lastIndexOf('/', end);
	    if(end == -1){
	         return link.substring(id + 1);
	    }
	    return link.substring(id + 1, end);
	}
}
