package com.talsaro.openutils;

import com.talsaro.common.bitmap.NEBitmap;

/**
 * Holds the link, text and thumbnail for sharing a web page.
 */
public class ShareUrlResBase 
{
	public String url;
	public String title;
	public String summary;
	public String imageUrl;
	public NEBitmap thumbnail;
}
