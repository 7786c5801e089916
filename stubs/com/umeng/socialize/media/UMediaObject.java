// Stand-in for Umeng social's UMediaObject: anything the share service can carry (an image or a platform's content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
