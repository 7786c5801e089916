/*
 * Reads a text file of locations, decodes it with the given charset, and turns each non-blank line
 * into a YDLocation in file order. Any exception, from opening, decoding or number parsing, is
 * printed and makes the loader return null instead of a list.
 */
package com.talsaro.sport.common.location;

import com.talsaro.sport.common.domain.YDLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class LocationFileLoader {

	public static LinkedList<YDLocation> loadLocations(File file , String charset){
		FileInputStream fileInputStream = null;
		LinkedList<YDLocation> list = null;
		try {
			fileInputStream = new FileInputStream(file);
			// The buffer is sized by available() and filled with a single read, so the whole file
			// is held in memory at once.
			byte[] buf = new byte[fileInputStream.available()];
			fileInputStream.read(buf);
			// Closing here and again in finally is harmless, because a second close on an already
			// closed stream does nothing.
			fileInputStream.close();
			list = parseLocations(new String(buf, charset));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null if anything above threw, because list is assigned only after parsing succeeds.
		return list;
	}
	 
	// each line: longitude,latitude,radius
	private static LinkedList<YDLocation> parseLocations(String data){
		LinkedList<YDLocation> list = new LinkedList<YDLocation>();
		// Appending a newline lets the loop below find the last line; for example "1,2,3" becomes
		// "1,2,3\n" and end is found at 5.
		if (data.length() > 0 && !data.endsWith("\n")) {
			data = data + "\n";
		}
		int begin = 0 ;
		int end = data.indexOf('\n', begin);
		String small = null;
		while (end!=-1) {
			// The substring stops before the newline, so each line reaches split without its
			// terminator.
			small = data.substring(begin,end);
			String[] split = small.split(",");
			// Blank lines are skipped; a line with fewer than three fields throws.
			if (split.length==0 || small.trim().length()==0) {
				begin = end +1;
				end = data.indexOf('\n', begin);
				continue;
			}
			YDLocation location = new YDLocation();
			// Fields are read in the order longitude, latitude, radius: "116.3,39.9,50" gives
			// longitude 116.3, latitude 39.9 and radius 50.0; fields past the third are ignored,
			// and a non-number throws.
			location.setLongitude(Double.valueOf(split[0]));
			location.setLatitude(Double.valueOf(split[1]));
			location.setRadius(Float.valueOf(split[2]));
			begin = end +1;
			end = data.indexOf('\n', begin);
			list.add(location);
		}
		return list;
	}
}
