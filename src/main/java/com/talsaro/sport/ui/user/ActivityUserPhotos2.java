/*
 * Shows the photos passed in the starting intent as a grid, and keeps the grid, the count in the
 * title and the empty text in step with that list. The list, the adapter and the event handler all
 * share one ArrayList, so every change to it ends in refreshViews. A tap copies the list into the
 * shared cache before the pager starts. The activity stays registered on EventBus from creation to
 * destruction so it hears of removals.
 */
package com.talsaro.sport.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.create.ImageViewPager;
import com.talsaro.sport.activity.create.cache.CreateActivityCache;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A user's whole album as a grid of thumbs; a thumb opens the full-screen pager at that photo.
 * The user's own album opens the pager in edit mode, where a photo can be deleted; the deletion
 * (PhotoRemovedEvent) drops it from this grid too.
 */
public class ActivityUserPhotos2 extends ActivitySportBase implements AdapterView.OnItemClickListener {

    static final String kExtraPhotos = "photos";
    static final String kExtraFromSelf = "from_self";

    final ArrayList<PhotoObject> photos = new ArrayList<>();
    private boolean fromSelf = false;
    private GridView photoGrid;
    private TextView emptyView;
    private UserPhotoGridAdapter adapter;

    public static void open(Context context, List<PhotoObject> photos, boolean fromSelf) {
        Intent intent = new Intent(context, ActivityUserPhotos2.class);
        // Copied into an ArrayList so the extra is Serializable; a null list becomes an empty one,
        // so onCreate always finds a list.
        intent.putExtra(kExtraPhotos, photos == null ? new ArrayList<PhotoObject>() : new ArrayList<>(photos));
        intent.putExtra(kExtraFromSelf, fromSelf);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos2);
        List<PhotoObject> list = (List<PhotoObject>) getIntent().getSerializableExtra(kExtraPhotos);
        // The extra is cast unchecked; if it is missing, the grid starts empty.
        if (list != null) {
            photos.addAll(list);
        }
        fromSelf = getIntent().getBooleanExtra(kExtraFromSelf, false);

        photoGrid = (GridView) findViewById(R.id.gv_user_photos);
        emptyView = (TextView) findViewById(R.id.tv_user_photos_empty);
        // The adapter gets this same list, not a copy, so removals show up after
        // notifyDataSetChanged.
        adapter = new UserPhotoGridAdapter(this, photos);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(this);
        refreshViews();
        // Registered last, so no event arrives before the adapter and views exist.
        EventBus.getDefault().register(this);
    }

    final void refreshViews() {
        setTitle(getString(R.string.user_photos_title, photos.size()));
        emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pager reads its photos from the shared cache; it gets a copy, so its deletions reach
        // this list only through PhotoRemovedEvent.
        CreateActivityCache.getInstance().setPhotos(new ArrayList<>(photos));
        Intent intent = new Intent(this, ImageViewPager.class);
        intent.putExtra(ImageViewPager.EXTRA_CURRENT, position);
        // Display only for other users' albums; edit mode only when fromSelf is set.
        intent.putExtra(ImageViewPager.EXTRA_DISPLAY, !fromSelf);
        startActivity(intent);
    }

    public void onEvent(PhotoRemovedEvent event) {
        for (int i = 0; i < photos.size(); i++) {
            // Matches by photo id and removes only the first match; an id that is not in the list
            // only refreshes the views.
            if (photos.get(i).getPhoto_id() == event.photo.getPhoto_id()) {
                photos.remove(i);
                break;
            }
        }
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
