/*
 * Decodes a Base64 string into a Bitmap.
 */
package com.talsaro.sport.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class PictureUtil {

	//字符串变为图片
	public static Bitmap convertStringToBitmap( String st )    
    {    
        Bitmap bitmap = null;    
        try    
        {    
        	// Bad Base64 or null input is caught and printed, and yields null; bytes that are not
        	// a decodable image also give null.
        	byte[] bytes = Base64.decode(st, Base64.DEFAULT);   
            bitmap = BitmapFactory.decodeByteArray( bytes, 0, bytes.length );    
        }    
        catch ( Throwable e )    
        {    
            e.printStackTrace();    
        }    
        return bitmap;    
    }   
}
