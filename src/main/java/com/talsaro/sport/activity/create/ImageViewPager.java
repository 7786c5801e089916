/*
 * Shows the photo list held in CreateActivityCache as swipeable full-screen pages, with a title of
 * the form "current of total". Unless it is started in display-only mode, a title-bar button opens
 * a confirmation dialog. Confirming it goes through RemoveClickListener to removeCurrentPhoto,
 * which asks PhotoService to delete the photo. RemoveResultCallback then edits photos,
 * currentIndex and dataChanged on this activity. The activity, the adapter and the cache all hold
 * the same list instance, so a removal is seen by all three.
 */
package com.talsaro.sport.activity.create;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.create.adapter.ImagePagerAdapter;
import com.talsaro.sport.activity.create.cache.CreateActivityCache;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.person.BaseActivity;
import com.talsaro.sport.ui.user.PhotoService;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent key for the zero-based page to open first; it defaults to 0 when absent.
     */
    public static final String EXTRA_CURRENT = "current";
    /**
     * Intent key for a boolean flag; when true, the delete button is not shown and the cached
     * photo list is emptied on destroy.
     */
    public static final String EXTRA_DISPLAY = "dispaly";

    protected ViewPager viewPager = null;
    protected ImagePagerAdapter adapter = null;
    protected boolean displayOnly = false;
    /**
     * Same list object as the cache's, and it is handed to the adapter; RemoveResultCallback
     * removes entries from it directly.
     */
    protected List<PhotoObject> photos = null;
    /**
     * Zero-based index of the visible page, kept current by onPageSelected and read when a removal
     * is made.
     */
    protected int currentIndex = 0;
    /**
     * Set by RemoveResultCallback after a successful removal, and read on back to choose the
     * activity result.
     */
    boolean dataChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_view_pager);
        initViews();
        loadData();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.image_view_page);
    }

    /**
     * Must run after initViews, because it uses viewPager.
     */
    public void loadData() {
        photos = CreateActivityCache.getInstance().getPhotos();

        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT, 0);
        displayOnly = getIntent().getBooleanExtra(EXTRA_DISPLAY, false);
        adapter = new ImagePagerAdapter(this, photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        if (!displayOnly) {
            setRightButtonIcon(R.drawable.content_discard);
        }

        // Format arguments are one-based; for example, currentIndex 2 with 5 photos passes 3 and
        // 5.
        setTitle(getString(R.string.image_page_one_two, currentIndex + 1, photos.size()));

        // The listener is registered after the first setCurrentItem, which is why the initial
        // title is set by hand just above.
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button: the right one removes the
     * photo and the left one does nothing.
     */
    private void showRemoveDialog() {
        SportsDialog dlg = new SportsDialog(this);
        dlg.show();
        dlg.setTitle(getString(R.string.dlg_remove_confirm));
        dlg.setMessage(getString(R.string.pager_view_image_photo_remove_confirm));
        dlg.setRightButText(getString(R.string.pager_view_image_remove));
        dlg.setLeftButText(getString(R.string.pager_view_image_cancle));
        dlg.setCancelable(false);
        dlg.setOnDialogClick(new RemoveClickListener(this));
    }

    /**
     * Called by RemoveClickListener; the bounds guard skips the request when the list is empty or
     * the index is past the end. The progress dialog is closed in RemoveResultCallback.
     */
    final void removeCurrentPhoto() {
        if (currentIndex < photos.size()) {
            showProgressDialog();
            PhotoService.removePhoto(photos.get(currentIndex).getPhoto_id(), new RemoveResultCallback(this));
        }
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        showRemoveDialog();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only if at least one removal succeeded; otherwise the default result is
        // left in place.
        if (dataChanged)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        setTitle(getString(R.string.image_page_one_two, position + 1, photos.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In display-only mode a new empty list replaces the cached one, so the next reader starts
        // empty; in edit mode the cached list, with any removals, is kept.
        if (displayOnly) {
            CreateActivityCache.getInstance().setPhotos(new ArrayList<PhotoObject>());
        }
    }
}
