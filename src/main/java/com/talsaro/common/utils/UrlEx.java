package com.talsaro.common.utils;

public class UrlEx {

	public static String fileNameOfUrl(String link) {
		
		// If there is no '/', id is -1 and the name starts at index 0. A '?' that comes before the
		// last '/' makes end smaller than the start and substring throws.
		int id = link.lastIndexOf('/');
		int end = link.lastIndexOf('?');
	    if(end == -1){
	         return link.substring(id + 1);
	    }
	    return link.substring(id + 1, end);
	}
}
