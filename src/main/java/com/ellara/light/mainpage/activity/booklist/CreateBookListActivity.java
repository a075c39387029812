/*
 * Lets the user name a new book list, mark it public or private, and choose a cropped cover
 * picture, then sends these to BookListManager. Tapping the cover or its tip asks for camera
 * permission and then read-storage permission, and only after both are granted opens a PhotoPicker
 * dialog. Picker results come back through onActivityResult and are sent to the system crop
 * activity, which writes tmp1.jpg in the picture directory. The crop result is decoded, stored in
 * picFile and shown on the cover. A successful AlbumResultEvent opens the new list's details,
 * unless the screen was opened from there, and then closes this one.
 */
package com.ellara.light.mainpage.activity.booklist;

import bus.EventBusHelper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.AlbumResultEvent;

import dialog.PhotoPicker;

import storage.StoragePaths;

public class CreateBookListActivity extends StepActivity implements EasyPermissions.PermissionCallbacks{
	TextView titleView;
	EditText nameEdit;
	Button createButton;
	ImageView coverImage;
	/**
	 * Created anew each time the read permission (request 1) is granted.
	 */
	private PhotoPicker picDialog;
	TextView tipOneView;
	TextView tipSixView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is balanced by the unregister in free(); without it the
		// AlbumResultEvent subscriber below never fires.
		EventBusHelper.register(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_create_book_list);
	}

	@Override
	protected void initViews() {
		TextView tv_create_book_list_four = (TextView) generateFindViewById(R.id.tv_create_book_list_four);
		// These two status views are fields declared further down and are used by the
		// public/private toggle.
		tv_status_bg = (TextView) generateFindViewById(R.id.tv_status_bg);
		ll_status_bg = (LinearLayout) generateFindViewById(R.id.ll_status_bg);
		tipSixView = (TextView) generateFindViewById(R.id.tv_create_book_list_six);
		coverImage = (ImageView) generateFindViewById(R.id.iv_create_book_list_six);
		createButton = (Button) generateFindViewById(R.id.btn_create_book_list_five);
		nameEdit = (EditText) generateFindViewById(R.id.et_create_book_list_two);
		titleView = (TextView) generateFindViewById(R.id.title);
		tipOneView = (TextView) generateFindViewById(R.id.tv_create_book_list_one);
		titleView.setText("创建书单");
		AppUiHelper.setTextViewSize(titleView);
		AppUiHelper.setTextViewSize(tv_create_book_list_four);
		AppUiHelper.setTextViewSize(tipOneView);
	}

	@Override
	protected void initData() {
		// Replaces the 138 and 190 defaults with pixel sizes for 138x190 dp, which become the crop
		// activity's outputX and outputY.
		DEFALUT_WIDTH = DensityUtils.dip2px(getActivity(), 138);
		DEFALUT_HEIGHT = DensityUtils.dip2px(getActivity(), 190);
		// True only when the caller put FROM=true in the intent; it decides whether creation opens
		// the details screen.
		fromDetails = getIntent().getBooleanExtra(FROM, false);
	}

	@Override
	protected void initListeners() {
		ll_status_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the visibility and redraws the icon; the value is read only when
				// the create button is pressed.
				isPublic = !isPublic;
				refreshBtnBg();
			}
		});
		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdit.getText().toString();
				// Only a null or zero-length name is rejected; a name made of spaces passes.
				boolean nameValid = !TextUtils.isEmpty(name);
				if (!nameValid) {
					Toast.makeText(getActivity(), "请输入正确的书单名字", Toast.LENGTH_SHORT).show();
					return;
				}
				// picFile stays null until a crop result has been decoded, so a cancelled or
				// failed crop blocks creation.
				if (picFile == null) {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}

				Map<String, String> params = new HashMap<>();
				params.put("name", name);
				// Visibility is sent as the string 1 for public and 0 for private.
				params.put("is_public", isPublic ? "1":"0");

				// No result is read here; this screen reacts only to AlbumResultEvent in
				// onEventMainThread.
				BookListManager.getInstance().doPostCreateBookList(getActivity(), picFile, params);
			}
		});
		coverImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cover image and the tip text both start the same two-step permission chain.
				requestCameraPermission();
			}
		});
		tipSixView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCameraPermission();
			}
		});
	}

	/**
	 * 显示公开
	 */
	TextView tv_status_bg;
	LinearLayout ll_status_bg;
	boolean isPublic = true;

	/**
	 * The null check covers calls made before initViews has found the view.
	 */
	public void refreshBtnBg() {
		if (tv_status_bg != null) {
			tv_status_bg.setBackgroundResource((isPublic) ?
					R.drawable.ico_open_pre
					: R.drawable.ico_close_pre);
		}
	}

	@Override
	public void free() {
		EventBusHelper.unregister(this);
	}

	boolean fromDetails = false;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AlbumResultEvent event) {
		// Failed events are ignored, which leaves the screen open for another attempt.
		if (event != null && event.isSuccess()) {
			clearGlide();
			// When opened from a details screen, closing is enough; otherwise the new list's
			// details open with the album's id and name, a step skipped if the event has no album.
			if (!fromDetails) {
				if (event.getAlbum() != null)
					AppUiHelper.toBookListDetailsActivity(getActivity(), event.getAlbum().getId(), event.getAlbum().getName());
			}
			closeOpration();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	/**
	 * 权限获取
	 */
	public static final int CROP_RETURN = 30;//裁切图片之后返回
	public static final String FROM = "from";//来自哪个界面
	/**
	 * Request code for the crop of a gallery-picked image; it takes the same decode path as
	 * CROP_RETURN.
	 */
	private static final int CROP_PICK_RESULT = 31;//选择图片进行裁切
	/**
	 * Pixel output size for crops; these stay at 138 and 190 until initData overwrites them.
	 */
	public int DEFALUT_WIDTH = 138;
	public int DEFALUT_HEIGHT = 190;

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// Request 0 is the camera permission. Once it is granted, read storage is requested as
		// request 1, and only that grant opens the picker, so both must be granted in this order.
		if (requestCode == 0) {
			String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE};
			EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限",
					1, perms2);
		} else if (requestCode == 1) {
			picDialog = new PhotoPicker(getActivity(), false, null);
			picDialog.showDialog();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// With an empty perms list, the replace call below gets a negative start and throws
		// StringIndexOutOfBoundsException, which the catch passes to AppUiHelper.
		try {
			StringBuffer sb = new StringBuffer();
			for (String info : perms) {
				sb.append(info).append("\n");
			}
			sb.replace(sb.length() - 2, sb.length(), "");
			// The settings dialog appears only for a permanent denial; an ordinary denial just
			// leaves the cover unchanged.
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this)
						.setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
						.setTitle("必需权限")
						.setPositiveButton("好")
						.setNegativeButton("不行")
						.build()
						.show();
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the system result to EasyPermissions with this activity as the callbacks object,
		// which leads to onPermissionsGranted or onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	private void requestCameraPermission() {
		String[] params = {Manifest.permission.CAMERA};
		EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限",
				0, params);
	}

	/**
	 * 开始裁切
	 */
	private void startCrop() {
		Uri photoUri = null;
		try {
			// From API 24 the crop activity gets a content URI from PhotoPicker.getUriForFile plus
			// a read grant; older versions pass a plain file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N/*24*/) {
				photoUri = PhotoPicker.getUriForFile(getActivity(), new File(StoragePaths.getPicDir() + "tmp1.jpg"));
				// If no URI can be made, no crop starts and the cover stays as it was.
				if (photoUri != null) {
					final Intent intent = new Intent("com.android.camera.action.CROP");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N/*24*/) {
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加URI授权
					}
					intent.setDataAndType(photoUri, "image/*");
					// Output goes back by file URI to the same tmp1.jpg, overwriting the source.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
					// Both branches ask for a 138:190 ratio, the same proportion as the 138x190 dp
					// outputX and outputY.
					if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
						intent.putExtra("aspectX", 138);
						intent.putExtra("aspectY", 190);
					} else {
						intent.putExtra("aspectX", 138);
						intent.putExtra("aspectY", 190);
					}
					intent.putExtra("outputX", DEFALUT_WIDTH);
					intent.putExtra("outputY", DEFALUT_HEIGHT);
					intent.putExtra("scale", true);// 去黑边
					intent.putExtra("scaleUpIfNeeded", true);// 去黑边
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					startActivityForResult(intent, CROP_RETURN);
				}
			} else {
				final Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")), "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
				if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {

					// Before API 24 the ratio is a square 1:1, while the output size stays 138x190
					// dp.
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
				} else {
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
				}
				intent.putExtra("outputX", DEFALUT_WIDTH);
				intent.putExtra("outputY", DEFALUT_HEIGHT);
				intent.putExtra("scale", true);// 去黑边
				intent.putExtra("scaleUpIfNeeded", true);// 去黑边
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, CROP_RETURN);
			}
		} catch (ActivityNotFoundException e) {
			AppUiHelper.getException(e);
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	File picFile = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip all handling but are still passed to super.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == PhotoPicker.REQUEST_TAKE_PHOTO) {
					// A camera photo is cropped at tmp1.jpg before it is used.
					startCrop();
					return;
				} else if (requestCode == PhotoPicker.REQUEST_PICK_PHOTO) {
					// A gallery pick is cropped from its own URI into tmp1.jpg via the output
					// extra and comes back as CROP_PICK_RESULT.
					Uri photoUri = data.getData();
					final Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(photoUri, "image/*");
					if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {

						intent.putExtra("aspectX", 138);
						intent.putExtra("aspectY", 190);
					} else {
						intent.putExtra("aspectX", 138);
						intent.putExtra("aspectY", 190);
					}
					intent.putExtra("outputX", DEFALUT_WIDTH);
					intent.putExtra("outputY", DEFALUT_HEIGHT);
					intent.putExtra("scale", true);// 去黑边
					intent.putExtra("scaleUpIfNeeded", true);// 去黑边
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("circleCrop", false);
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.PNG.toString());
					intent.putExtra("output", Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
					startActivityForResult(intent, CROP_PICK_RESULT);
					return;
				}
				// Every other OK request code, including CROP_RETURN and CROP_PICK_RESULT, reaches
				// this decode, and both branches read the same tmp1.jpg.
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (requestCode == CROP_RETURN) {
					pickedBitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp1.jpg", options);
				} else {
					pickedBitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp1.jpg", options);
				}
				// A null decode means no readable image, so picFile keeps its previous value and
				// the cover is not refreshed.
				if (pickedBitmap != null) {
					picFile = pickedBitmap == null ? null : new File(
							StoragePaths.getPicDir() + "tmp1.jpg");
					// Shows the cropped file with a corner radius of 6, converted by
					// DensityUtils.dip2px.
					getBitmapFile(coverImage, picFile.toString(),
							6, 0, 0);
				}
			} catch (Exception e) {
				AppUiHelper.getException(e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the last decoded crop; only its null check decides whether picFile is set.
	 */
	private Bitmap pickedBitmap;

	public void getBitmapFile(ImageView imgView, String imgPath, int round, int width, int height) {
		try {
			// Only a positive round loads anything; zero or a negative value leaves the view
			// untouched.
			if (round > 0) {
				BitmapTransformation transformation = new RoundedCorners(DensityUtils.dip2px(getActivity(), round));
				RequestOptions requestOptions = new RequestOptions()
						.placeholder(R.drawable.img_def_head)
						.error(R.drawable.img_def_head)
						.format(DecodeFormat.PREFER_RGB_565)
						.centerCrop()
						.circleCrop();
				// The options applied use the rounded-corner transform with the memory cache
				// skipped and no disk cache, so a new crop written to the same tmp1.jpg path is
				// not served from cache.
				requestOptions =
						RequestOptions.bitmapTransform(transformation).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
				getBitmapFile(imgView, imgPath, requestOptions);
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		} catch (java.lang.OutOfMemoryError e) {
			this.clearGlide();
		}
	}
	/**
	 * 获取大图
	 */
	public void getBitmapFile(ImageView imgView, final String imgPath, RequestOptions requestOptions) {
		try {
			GlideHelper.with(getActivity())
					.asDrawable()
					.load(imgPath).apply(requestOptions).listener(new RequestListener() {
				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
				}

				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
					AppUiHelper.setFabricEvent(imgPath, e);
					return false;
				}

				public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}

			}).transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
					.into(imgView);
		} catch (java.lang.OutOfMemoryError e) {
			this.clearGlide();
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}
}
