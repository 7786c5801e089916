/*
 * Carries the deleted photo from the deleting screen to the album grid, which matches it by id.
 */
package com.talsaro.sport.ui.user;

import com.talsaro.sport.common.domain.PhotoObject;

/**
 * EventBus event: a photo of the user's album was deleted on the server.
 */
public class PhotoRemovedEvent {
    public final PhotoObject photo;

    public PhotoRemovedEvent(PhotoObject photo) {
        this.photo = photo;
    }
}
