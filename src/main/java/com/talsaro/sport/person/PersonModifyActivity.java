/*
 * Lets the signed-in user edit their profile: nickname, sex, signature, hobby sports, address,
 * birthday, height and weight, head image, and a photo album of up to 8 entries. onCreate binds
 * views and listeners, then loadUserInfo starts a network fetch whose callback objects in this
 * package drive fillUserInfo, loadUserPhotos and initPhotoGrid. Saving validates the nickname,
 * then either uploads the head image or sends modifyUserInfo. Album photos whose id is 0 are
 * uploaded one at a time, after which submitPhotos sends the id list, deletes removed drafts and
 * finishes with RESULT_OK. Sub-screens report back through onActivityResult using the request
 * codes 0, 1, 4 and 1000 to 1002, plus the image chooser's codes.
 */
package com.talsaro.sport.person;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.create.ImageViewPager;
import com.talsaro.sport.activity.create.cache.CreateActivityCache;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.ExifUtil;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.common.widget.pageddragdropgrid.CoolDragAndDropGridView;
import com.talsaro.sport.common.widget.pageddragdropgrid.DragViewAdapter;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.HeadUploader;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.register.session.UserSession;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;
import com.talsaro.yuebase.controller.net.file.PhotoUploader;
import com.talsaro.yuebase.permission.PermissionRequestCode;
import com.talsaro.yuebase.permission.PermissionUtil;
import com.talsaro.yuebase.ui.widget.dlg.DlgSelectDay;
import com.talsaro.yuebase.ui.widget.dlg.DlgSelectHeightWeight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the image chooser's listener, the dialog's button listener and the photo grid's
 * click and drag-and-drop listener, so the callbacks below all share this activity's fields.
 */
public class PersonModifyActivity extends ActivitySportBase implements
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,ImageChooserListener, DialogClickListener, CoolDragAndDropGridView.DragAndDropListener {
	final static String TAG = PersonModifyActivity.class.getName();
	UserObject user;

	/**
	 * Built afresh by pickImage or takePicture. When it is null on a chooser result,
	 * reinitializeChooser rebuilds it from the two fields below.
	 */
	private ImageChooserManager imageChooserManager;
	private String chooserFilePath;
	private int chooserRequestCode;

	private RelativeLayout loveLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout heightWeightLayout;
	private RelativeLayout birthdayLayout;
	private LinearLayout photoLayout;

	private TextView birthdayValue;
	private TextView heightWeightValue;

	/**
	 * Birthday in milliseconds: fillUserInfo multiplies the user's value by 1000 and saveUserInfo
	 * divides by 1000 again before sending.
	 */
	long birthday;
	/**
	 * The user's weight multiplied by 1000. For example, 65 becomes 65000, which
	 * updateHeightWeightText shows as "65.0kg", and saveUserInfo sends 65000 / 1000 = 65.
	 */
	int weight;
	int height;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

	private String pageName = "modifyPersonInfo";
	protected SimpleDraweeView headImage = null;
	protected EditText nameEdit = null;
	protected TextView loveText = null;
	protected TextView addressText = null;
	protected RadioButton manRadio = null;
	protected RadioButton girlRadio = null;
	/**
	 * 0 when the man radio is checked, 1 otherwise; recomputed from the radios on each save.
	 */
	private int sex = 1;
	protected EditText signatureEdit = null;
	/**
	 * Set once a new head image has been cropped or the camera file cleared; saveUserInfo uses it
	 * to choose the head upload over the plain info update.
	 */
	protected boolean headImageChanged = false;
	protected boolean infoChanged = false;

	protected CoolDragAndDropGridView photoGrid = null;
	private DragViewAdapter photoAdapter = null;
	/**
	 * Fetched once, when the activity is constructed. The grid, the drag handlers and the upload
	 * chain all read and reorder this same list.
	 */
	List<PhotoObject> photoList = CreateActivityCache.getInstance().getPhotos();

	/**
	 * Tells onRequestPermissionsResult which dialog to reopen after a camera grant: the head image
	 * dialog when true, the album dialog when false.
	 */
	private boolean fromHeadClick = false;

	String province = "";
	String city = "";
	String loveSports = "";
	String signature = "";
	String nick = "";

	/**
	 * Working file for camera and gallery images. After a successful crop it is repointed to the
	 * crop output path.
	 */
	String imagePath = Configs.getInstance().getCacheDir() + "/user_portrait.jpg";
	private String cachePath = "";

	/**
	 * Message 1 on this handler continues the album upload chain.
	 */
	protected PhotoUploadHandler uploadHandler = new PhotoUploadHandler();
	private PhotoUploader photoUploader = null;
	/**
	 * Set by addChosenImage. When set, finishOrDelay finishes at once instead of waiting on the
	 * countdown timer.
	 */
	private boolean photoAdded = false;

	/**
	 * Views must be looked up before listeners are bound and data loaded, since both read the view
	 * fields. hideForInternational runs last, on the views that are already populated.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_modify_layout);
		initViews();
		bindClickListeners();
		initData();
		hideForInternational();
	}

	private void initViews() {
		headImage = (SimpleDraweeView) findViewById(R.id.person_modify_head);
		nameEdit = (EditText) findViewById(R.id.person_modify_ed_name);

		loveText = (TextView) findViewById(R.id.person_modify_tx_love);
		addressText = (TextView) findViewById(R.id.person_modify_tx_address);

		manRadio = (RadioButton) findViewById(R.id.person_modify_sex_man);
		girlRadio = (RadioButton) findViewById(R.id.person_modify_sex_girl);
		signatureEdit = (EditText) findViewById(R.id.person_modify_signt);

		photoGrid = (CoolDragAndDropGridView) findViewById(R.id.coolDragAndDropGridView);

		birthdayValue = (TextView) findViewById(R.id.person_birthday_value);
		heightWeightValue = (TextView) findViewById(R.id.person_weight_height_value);

		loveLayout = (RelativeLayout) findViewById(R.id.person_modify_llt_love);
		addressLayout = (RelativeLayout) findViewById(R.id.person_modify_llt_address);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.vg_user_weight_height);
		birthdayLayout = (RelativeLayout) findViewById(R.id.vg_user_birthday);
		photoLayout = (LinearLayout) findViewById(R.id.layout_person_modify_photo);
	}

	// 国际版隐藏以下选项： 爱好 地址 身高体重 生日 相册
	private void hideForInternational() {
		if (AppInstance.isInternational()) {
			loveLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			heightWeightLayout.setVisibility(View.GONE);
			birthdayLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initNavBar(NavigationBar nav) {
		nav.setRightBnContent(NavigationBar.textBn(this,
				R.string.complete));
	}

	@Override
	public void onNavRightBnClicked() {
		MobclickAgent.onEvent(PersonModifyActivity.this, pageName, "nodifySave");
		// The nickname is trimmed first, so a name of only spaces counts as empty.
		if (nameEdit.getText().toString().trim().length() < 1) {
			Toast.makeText(
					PersonModifyActivity.this,
					R.string.activity_modify_person_nickname_empty,
					Toast.LENGTH_SHORT).show();
		} else if (nameEdit.getText().toString().trim().getBytes().length > 18) {
			Toast.makeText(PersonModifyActivity.this,
					getString(R.string.person_register_info_nick_long),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgress(R.string.activity_modify_person_modifying_tips, false, null);
			saveUserInfo();
		}
	}
	
	final void showDaySelector() {
		// The dialog opens on the current birthday in milliseconds; the listener object is handed
		// this activity to write the chosen value back.
		DlgSelectDay dlg = new DlgSelectDay(this, new PersonModifySelectDayListener(this));
		dlg.show(birthday);
	}

	final void updateBirthdayText() {
		// Formats as yyyy/MM/dd in the device's time zone. A birthday of 0 shows the epoch date.
		birthdayValue.setText(dateFormat.format(new Date(birthday)));
	}

	final void showHeightWeightSelector() {
		DlgSelectHeightWeight dlg = new DlgSelectHeightWeight(this, new PersonModifyHeightWeightListener(this));
		dlg.show(height, weight);
	}

	final void updateHeightWeightText() {
		// Height prints as a whole number of centimetres; weight is divided by 1000 and shown with
		// one decimal, for example 175 and 65000 give "175cm 65.0kg".
		heightWeightValue.setText(String.format("%dcm %.1fkg", height, weight / 1000.0f));
	}

	private void bindClickListeners() {
		// A single listener object serves all five clickable areas, so it must tell them apart by
		// the view it receives.
		PersonModifyClickListener click = new PersonModifyClickListener(this);
		findViewById(R.id.person_modify_head).setOnClickListener(click);
		loveLayout.setOnClickListener(click);
		addressLayout.setOnClickListener(click);
		heightWeightLayout.setOnClickListener(click);
		birthdayLayout.setOnClickListener(click);
	}

	public void initPhotoGrid() {
		if (photoList != null) {
			photoAdapter = new DragViewAdapter(this, photoList);
			// The cap of 8 matches the count requested in loadUserPhotos.
			photoAdapter.setMax(8);
			photoGrid.setAdapter(photoAdapter);
			// set callbacks
			photoGrid.setOnItemLongClickListener(this);
			photoGrid.setOnItemClickListener(this);
			photoGrid.setDragAndDropListener(this);
		}
	}

	/**
	 * Only opens the dialog right away when the camera permission is already held. A grant
	 * reported later under the same request code is handled in onRequestPermissionsResult.
	 */
	public void onHeadImageClick() {
		MobclickAgent.onEvent(PersonModifyActivity.this, pageName, "headImageClick");
		fromHeadClick = true;
		if (PermissionUtil.hasPermission(PersonModifyActivity.this,
				Manifest.permission.CAMERA,
				PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera))) {
			showHeadImageDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		if (requestCode == PermissionRequestCode.getValue(PermissionRequestCode.kRequestCodeCamera)) {
			// An empty or null result array, such as from a cancelled request, counts as a denial
			// and shows the toast.
			if (grantResults != null && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (fromHeadClick) {
					showHeadImageDialog();
				} else {
					showPhotoPickDialog();
				}
			} else {
				showToast(getString(R.string.permission_camera_denied));
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	private void showHeadImageDialog() {
		AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(PersonModifyActivity.this,
						R.style.dialog))
				.setTitle(
						getString(R.string.person_register_dialog_title))
				.setItems(
						new String[] {
								getString(R.string.person_register_take_pic),
								getString(R.string.person_register_get_pic) },
						new PersonModifyPhotoDialogListener(
								PersonModifyActivity.this)).show();
		dialog.setCanceledOnTouchOutside(true);
	}


	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(PersonModifyActivity.this, pageName, "backClick");
		// Without loaded user data there is nothing to compare against, so back leaves at once.
		if(user==null){
			super.onBackPressed();
		}else{

			infoChanged = false;
			
			// Each field is compared with the loaded user. equalsIgnoreCase returns false against
			// a null value, so a null nick, hobby or signature on the user counts as changed.
			if(!nameEdit.getText().toString()
					.trim().equalsIgnoreCase(user.getNick())){
				infoChanged = true;
			}
			if(!addressText.getText().toString()
					.equalsIgnoreCase(formatAddress(user))){
				infoChanged = true;
			}
			if(!loveText.getText().toString()
					.equalsIgnoreCase(user.getLoveSports())){
				infoChanged = true;
			}
			if(!signatureEdit.getText().toString()
					.equalsIgnoreCase(user.getSignature())){
				infoChanged = true;
			}
			// Maps the radios to the same 0/1 encoding as the sex field before comparing.
			if((manRadio.isChecked()?0:1)!=user.getSex()){
				infoChanged = true;
			}
			
			if(headImageChanged){
				infoChanged = true;
			}
			// With unsaved changes a confirmation dialog appears. Its left button leaves via
			// onLeftClick; its right button does nothing, so the page stays open.
			if(infoChanged){
				final SportsDialog dialog = new SportsDialog(
						PersonModifyActivity.this);
				dialog.show();
				dialog.setNotitle();
				dialog.setMessage(getString(R.string.person_modify_tip));
				dialog.setOnDialogClick(PersonModifyActivity.this);
			}else {
				super.onBackPressed();
			}
		}
	}

	public void onLoveClick() {
		MobclickAgent.onEvent(PersonModifyActivity.this, pageName, "loveClick");
		Intent intent = new Intent();
		intent.putExtra(LoveSportActivity.LOVE_SPORT_EXTRA, loveSports);
		intent.setClass(this, LoveSportActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK
				&& (requestCode == ChooserType.REQUEST_PICK_PICTURE
				|| requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
			// When the manager is missing, a replacement is rebuilt from the saved request code
			// and path so the result can still be submitted; the chosen image then arrives in
			// onImageChosen.
			if (imageChooserManager == null) {
				reinitializeChooser();
			}
			imageChooserManager.submit(requestCode, data);
		}

		// 爱好
		if (requestCode == 0 && resultCode == RESULT_OK) {
			loveText.setText(UserSession.getInstance().getKindIntros());
			loveSports = UserSession.getInstance().getKindIntros();
		}

		// 籍贯
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String cityName = data.getStringExtra("city");
			String areaName = data.getStringExtra("area");
			if(areaName == null){
				areaName = "";
			}
			addressText.setText(cityName + "  " + areaName);
			this.province = cityName;
			this.city = areaName;
		}
		
		// 相册
		if(requestCode == 4 && resultCode == RESULT_OK){
			photoAdapter.notifyDataSetChanged();
		}

		// 拍照
		if (requestCode == 1000) {
			YDLog.i(TAG, "system camera result");
			if (resultCode == RESULT_OK) {
				YDLog.i(TAG, "camera success");
				ExifUtil.resetOrientation(imagePath);
				cropImage();
			} else {
				cropImage();
			}

		} else if (requestCode == 1001) {
			YDLog.d(TAG, "requestCode == CROP_CAPTUREDIMAGE_CODE");
			if (resultCode == RESULT_OK) {
				Log.d(TAG, "cropImage handleActivityResult Activity.RESULT_OK");
				// A non-null intent means the cropper wrote its output to the configured crop
				// path. Otherwise imagePath is kept as it was and shown unchanged.
				if (data != null) {
					imagePath = Configs.getInstance().getCropImgFilePath();
				} else {
					YDLog.i(TAG, "bitmap crop fail, intent data is null");
				}
				headImage.setImageURI(Uri.fromFile(new File(imagePath)));
				headImageChanged = true;
			}
		} else if (requestCode == 1002) {
			YDLog.i(TAG, "system picture book");
			if (resultCode == RESULT_OK && data != null) {
				// Gallery result: the picked image is handed to CommFuncs.takeFixImage with
				// imagePath, and cropImage then opens that file.
				CommFuncs.takeFixImage(data, this, imagePath);
				cropImage();
			} else {
				YDLog.i(TAG, "system picture book data null");
			}
		}
	}

	public void onAddressClick() {
		MobclickAgent.onEvent(PersonModifyActivity.this, pageName, "addressClick");
		Intent registIntent = new Intent();
		registIntent.setClass(this, AddressActivity.class);
		registIntent.putExtra("province", this.province);
		// The city extra is only sent when one is set, so the address screen can tell a
		// province-only value apart.
		if (this.city != null && this.city.length() > 0) {
			registIntent.putExtra("city", this.city);
		}
		startActivityForResult(registIntent, 1);
	}

	public void initData() {
		setTitle(getString(R.string.activity_modify_person_modify_material));
		// Keeps the soft keyboard hidden when the screen opens, even though it starts with
		// editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The current portrait URL is shown at once while the rest of the profile is loading.
		headImage.setImageURI(CommFuncs.getPortraitUrl(AppInstance.uid()));
		showProgress();
		loadUserInfo();
	}

	public void finishActivity() {
		try{
			// Calls the base class's back handling directly, which skips this class's
			// unsaved-changes check; any throwable is only printed.
			super.onBackPressed();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public void saveUserInfo() {
		try{
			if (headImageChanged) {
				// With a new head image only the head upload starts here. The modifyUserInfo call
				// in the other branch is not made from this path.
				HeadUploader.uploadHead(new File(imagePath), new PersonModifyHeadUploadCallback(this));
			} else {
				if (manRadio.isChecked()) {
					sex = 0;
				} else {
					sex = 1;
				}
				nick = nameEdit.getText().toString().trim();
				signature = signatureEdit.getText().toString();
				// Birthday goes out in seconds and weight divided back by 1000; province, city,
				// loveSports, birthday, weight and height are the values from the last load or
				// edit.
				UserNetImp.modifyUserInfo(sex, province, city, loveSports,
						signature, nick, birthday / 1000, weight / 1000, height, new PersonModifyRefreshCallback(this));
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	final void updateLocalUser() {
		// Copies only nick, signature and sex, the values stored by the last saveUserInfo, into
		// the account's user object. The other edited fields are not written here.
		UserObject user = AppInstance.account().getUserObject();
		user.setNick(nick);
		user.setSignature(signature);
		user.setSex(sex);
	}

	public void loadUserInfo() {
		UserNetImp.getUsersInfo(AppInstance.uidStr(), new PersonModifyUserInfoCallback(this));
	}

	final void loadUserPhotos() {
		// Requests the user's album with the arguments 0 and 8; the count matches the grid cap.
		UserNetImp.getUserPhoto(AppInstance.uid(), 0, 8, new ThumbInfoCallback(this));
	}

	/** Province and city joined by one space; an unset part is left out rather than shown as "null". */
	private String formatAddress(UserObject user) {
		String province = user.getProvince() == null ? "" : user.getProvince();
		String city = user.getCity() == null ? "" : user.getCity();
		return (province + " " + city).trim();
	}

	public void fillUserInfo() {
		if (user != null) {
			this.nick = user.getNick();
			this.province = user.getProvince();
			this.city = user.getCity();
			// Seconds from the server become milliseconds, and weight is scaled by 1000. Both are
			// undone in saveUserInfo.
			this.birthday = user.birthday * 1000L;
			this.height = user.getHeight();
			this.weight = user.getWeight() * 1000;
			this.updateBirthdayText();
			this.updateHeightWeightText();
			// Any sex value other than 0 checks the girl radio.
			if (user.getSex() == 0) {
				manRadio.setChecked(true);
			}else {
				girlRadio.setChecked(true);
			}
			loveSports = user.getLoveSports();
			nameEdit.setText(user.getNick());
			addressText.setText(formatAddress(user));
			loveText.setText(user.getLoveSports());
			signatureEdit.setText(user.getSignature());
		}
	}

	final void clearCameraFile() {
		// Marks the head image as changed even when no file existed to delete.
		headImageChanged = true;
		File f = new File(imagePath);
		if (f.exists()) {
			f.delete();
		} else {
			YDLog.i(TAG, "camera file not exist");
		}
		YDLog.i(TAG, "camera file create success");
	}

	public boolean cropImage() {
		YDLog.i(TAG, "cropImage");
		try {
			// Only a rotated image is rewritten. It is reloaded scaled to PIC_THUMB_MAX_SIDE and
			// saved back as JPEG at quality 85 before cropping.
			if (ImageUtil.getPictureDegree(imagePath) != 0) {
				Bitmap bitmap = ImageUtil.loadImage(imagePath,
						Configs.PIC_THUMB_MAX_SIDE);
				if (bitmap != null) {
					ImageUtil.saveBitmap2file(bitmap, new File(imagePath),
							Bitmap.CompressFormat.JPEG, 85);
				}
			}
			Uri mImageCaptureUri = Uri.fromFile(new File(imagePath));
			Intent intent = CommFuncs.getCropImageIntent(mImageCaptureUri);
			// 裁剪结果在 onActivityResult 中按 1001 处理
			startActivityForResult(intent, 1001);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Returns true even when the crop intent could not be started, since any throwable is
		// caught above.
		return true;
	}

	@Override
	public void onLeftClick() {
		// Left dialog button: leaves without saving, bypassing the change check in onBackPressed.
		super.onBackPressed();
	}

	@Override
	public void onRightClick() {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Returning false lets the grid keep handling the long press after drag mode starts.
		photoGrid.startDragAndDrop();
		return false;
	}
	
	
	

	@Override
	public void onDragItem(int position) {
		
	}

	@Override
	public void onDraggingItem(int fromPosition, int toPosition) {
		
	}

	@Override
	public void onDropItem(int from, int to) {
		if(from != to){
			// Moves one entry: for [A, B, C] with from 0 and to 2, removing A gives [B, C], and
			// inserting at 2 gives [B, C, A].
			photoList.add(to, photoList.remove(from));
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isDragAndDropEnabled(int position) {
		// A position with a null item is the empty add slot, so it cannot be dragged.
		return photoAdapter.getItem(position) != null;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item is the add slot: it opens the pick dialog, with camera permission checked
		// first. A real photo opens the viewer under code 4 at that index.
		if(photoAdapter.getItem(position) == null){
			fromHeadClick = false;
			if (PermissionUtil.hasPermission(PersonModifyActivity.this,
					Manifest.permission.CAMERA, PermissionRequestCode
							.getValue(PermissionRequestCode.kRequestCodeCamera))) {
				showPhotoPickDialog();
			}
		}else {
			Intent intent = new Intent();
			intent.setClass(this, ImageViewPager.class);
			intent.putExtra("current", position);
			startActivityForResult(intent, 4);
		}
	}
	
	private void showPhotoPickDialog() {
		AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(PersonModifyActivity.this,
						R.style.dialog))
				.setTitle(
						getString(R.string.person_register_dialog_title))
				.setItems(
						new String[] {
								getString(R.string.person_register_take_pic),
								getString(R.string.person_register_get_pic) },
						new ChoiceDialogListener(
								PersonModifyActivity.this)).show();
		dialog.setCanceledOnTouchOutside(true);
	}

	final void pickImage() {
		// The request code and the returned path are kept so reinitializeChooser can rebuild the
		// manager if it is gone when the result comes back.
		chooserRequestCode = ChooserType.REQUEST_PICK_PICTURE;
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			chooserFilePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void takePicture() {
		// Same setup as pickImage, but for capture. The code is stored first so a rebuilt manager
		// uses it.
		chooserRequestCode = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			chooserFilePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reinitializeChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserRequestCode, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(chooserFilePath);
	}

	@Override
	public void onError(String arg0) {

	}

	@Override
	public void onImageChosen(ChosenImage image) {
		addChosenImage(image);
	}
	
	public void addChosenImage(ChosenImage image){
		if(image != null){
			PhotoObject photo = new PhotoObject();
			photo.setThumbUrl("file:///"+image.getFileThumbnail());
			photo.setOrigUrl("file:///"+image.getFilePathOriginal());
			photoList.add(photo);
			photoAdapter.notifyDataSetChanged();
			photoAdded = true;
		}
	}

	public PhotoObject findFirstUnuploadedPhoto() {
		Iterator<PhotoObject> iter = photoList.iterator();
		while (iter.hasNext()) {
			PhotoObject item = iter.next();
			// An id of 0 marks a photo not yet uploaded; the first one in list order is returned.
			if (item.getPhoto_id() == 0) {
				return item;
			}
		}
		return null;
	}
	
	public void uploadNextPhoto() {
		// One step of the upload chain: it uploads the next pending photo or, when none remain,
		// submits the list.
		updateProgressMsg(R.string.activity_modify_person_picture_uploading);
		PhotoObject next = findFirstUnuploadedPhoto();
		if (next == null) {
			submitPhotos();
		} else {
			uploadPhoto(next);
		}
	}

	public void uploadPhoto(PhotoObject item) {
		// The uploader is created on first use and then reused for each later photo.
		if(photoUploader == null)
			photoUploader = new PhotoUploader();
		String url = item.getOrigUrl();
		// The listener is given the item so the upload result can be tied to that list entry.
		photoUploader.execute(new File(url.replace("file:///", "")),
				"user_photo",
				new PersonModifyPhotoUploadListener(this, item));
	}

	class PhotoUploadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// n counts the uploaded entries before the first pending one. For ids [12, 0,
					// 0] the loop breaks at n = 1 and uploads the second entry. For [12, 15], or
					// for an empty list, n ends equal to the list's size and the list is
					// submitted.
					int n = 0;
					Iterator<PhotoObject> iter = photoList.iterator();
					while (iter.hasNext()) {
						PhotoObject item = iter.next();
						if (item.getPhoto_id() == 0) {
							uploadPhoto(item);
							break;
						}
						n++;
					}
					if (n == photoList.size()) {
						submitPhotos();
					}
					break;
			}
		}
	}

	class ExitCountdownTimer extends YDTimer {
		/**
		 * Each onFire decrements this from 3, and the third call cancels the timer and finishes.
		 */
		private int timeOut = 3;

		public ExitCountdownTimer(long delay, boolean keep) {
			super(delay, keep);
		}
		
		@Override
		protected void onFire() {
			timeOut--;
			if (timeOut <= 0) {
				cancel();
				finishWithResult();
			}
		}
	}
	
	public void finishOrDelay() {
		// With new photos added it finishes at once; otherwise it exits through
		// ExitCountdownTimer, built with 1000 and true.
		if (photoAdded) {
			finishWithResult();
		} else {
			ExitCountdownTimer timer = new ExitCountdownTimer(1000, true);
			timer.start();
		}
	}
	
	private void finishWithResult() {
		// Progress is dismissed before leaving; RESULT_OK tells the caller the profile was saved.
		dismissProgress();
		setResult(RESULT_OK);
		finishActivity();
	}

	public void submitPhotos() {
		// With no photos there are no ids to send, but removed drafts are still deleted before
		// finishing.
		if (photoList == null || photoList.size() < 1) {
			deleteRemovedPhotos();
			finishOrDelay();
			return;
		}
		
		deleteRemovedPhotos();
		
		// Joins the ids in grid order with commas, for example [12, 15, 31] becomes "12,15,31", so
		// the drag order reaches the server.
		StringBuffer sb = new StringBuffer();
		Iterator<PhotoObject> iter = photoList.iterator();
		while (iter.hasNext()) {
			PhotoObject item = iter.next();
			sb.append(item.getPhoto_id());
			if (iter.hasNext()) {
				sb.append(",");
			}
		}
		UserNetImp.userPhotoUploadFinished(sb.toString(), "user_photo", new PersonModifyUploadCallback(this));
	}
	
	private void deleteRemovedPhotos() {
		List<PhotoObject> draftPhotos = CreateActivityCache.getInstance().getDraftPhotos();
		if(draftPhotos.size() > 0){
			for(PhotoObject item : draftPhotos){
				// Only drafts with a server id are deleted remotely, using type 2 and no callback.
				// The draft list is cleared in either case.
				if(item.getPhoto_id() > 0)
					UserNetImp.userDeletePhoto(item.getPhoto_id(), 2, null);
			}
		}
		CreateActivityCache.getInstance().getDraftPhotos().clear();
	}
	


}
