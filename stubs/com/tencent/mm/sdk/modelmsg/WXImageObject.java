// Stand-in for the WeChat SDK's WXImageObject (com.tencent.mm.sdk.modelmsg): an image to share, by file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
