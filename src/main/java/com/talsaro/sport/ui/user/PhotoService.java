/*
 * Wraps the user network call that deletes one album photo.
 */
package com.talsaro.sport.ui.user;

import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.user.UserNetImp;

import okhttp3.Call;

/**
 * Album photo requests of the photo screens.
 */
public class PhotoService {

    /** status 2 of delete_photo: the photo is deleted (as PersonModifyActivity deletes one) */
    private static final int kStatusDelete = 2;

    /**
     * Returns the OkHttp call, which the caller may cancel; the result arrives through cb.
     */
    public static Call removePhoto(int photoId, YDNetWorkBase.YDNetCallBack cb) {
        return UserNetImp.userDeletePhoto(photoId, kStatusDelete, cb);
    }
}
