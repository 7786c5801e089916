// Stand-in for kbeanie image-chooser ChooserType: the request codes of the chooser's two sources.
package com.kbeanie.imagechooser.api;

public class ChooserType {
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
}
