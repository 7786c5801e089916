// Stand-in for kbeanie image-chooser ImageChooserListener: receives the chosen image or an error.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
