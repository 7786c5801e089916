/*
 * Holds one process-wide instance of the in-progress state for an activity being created: the
 * activity object, its photos and draft photos, kind and tag ids, and the mode, category, privacy
 * and capacity values. Screens reach it through getInstance. Getters return the live objects, so
 * callers change shared state directly; ImageViewPager, for example, removes photos from the
 * returned list. isValid checks the activity before it is published, and reset clears most fields
 * for the next creation.
 */
package com.talsaro.sport.activity.create.cache;

import com.talsaro.sport.common.domain.ActivityObject;
import com.talsaro.sport.common.domain.KindObject;
import com.talsaro.sport.common.domain.PhotoObject;

import java.util.ArrayList;
import java.util.List;

public class CreateActivityCache {
    private static CreateActivityCache instance = null;
    private static Object lock = new Object();

    /**
     * Exposed both as a public field and through getPhotos; setPhotos swaps in a new list, so
     * anyone holding the old one keeps the old one.
     */
    public List<PhotoObject> photos = new ArrayList<>();
    private List<PhotoObject> draftPhotos = new ArrayList<>();
    public List<Integer> kindIds = new ArrayList<>();

    private KindObject kind = null;

    private ActivityObject activity = new ActivityObject();
    private List<Integer> tagIds = new ArrayList<>();
    private int mode = 0;
    private int category = 0;
    private int privacy = 0;
    private int capacity = 0;

    private CreateActivityCache() {

    }


    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CreateActivityCache getInstance() {
        if (instance == null) {
            instance = new CreateActivityCache();
        }
        return instance;
    }


    public List<Integer> getKindIds() {
        return kindIds;
    }

    public List<PhotoObject> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoObject> photos) {
        this.photos = photos;
    }

    public KindObject getKind() {
        return kind;
    }

    public void setKind(KindObject kind) {
        this.kind = kind;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public ActivityObject getActivity() {
        return activity;
    }

    public void setActivity(ActivityObject activity) {
        this.activity = activity;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<Integer> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * Stops at the first failing check, in this order: a non-empty name; begin, deadline and end
     * times each at least 10; a non-empty intro; a non-empty address. For example, name "Run" with
     * a begin time of 5 returns false at the time check.
     */
    public boolean isValid() {
        boolean canPublish = true;

        if (activity.getName() == null || activity.getName().length() < 1) {
            canPublish = false;
        } else if (activity.getBeginTime() < 10 || activity.getDeadlineTime() < 10 || activity.getEndTime() < 10) {
            canPublish = false;
        } else if (activity.getIntro() == null || activity.getIntro().length() < 1) {
            canPublish = false;
        } else if ((activity.getAddress() == null || activity.getAddress().length() == 0)) {
            canPublish = false;
        }

        return canPublish;
    }

    /**
     * The lists are cleared in place, so holders of them see them empty, while the activity is
     * replaced. Category, kind and draftPhotos are left as they are.
     */
    public void reset() {
        activity = new ActivityObject();
        tagIds.clear();
        photos.clear();
        kindIds.clear();
        // The chained assignment sets all three fields to 0.
        mode = privacy = capacity = 0;
    }

    public List<PhotoObject> getDraftPhotos() {
        return draftPhotos;
    }

    public void setDraftPhotos(List<PhotoObject> draftPhotos) {
        this.draftPhotos = draftPhotos;
    }
}
