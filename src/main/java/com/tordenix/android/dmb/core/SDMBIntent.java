/*
 * Builds the intents this app uses to move between screens and to get images. Static factories
 * wrap fixed action strings or explicit component classes. Instance methods launch the camera, the
 * gallery picker and the crop screen with startActivityForResult, tagged with request codes 10, 11
 * and 12, and the caller's onActivityResult tells the replies apart by those codes. Each of these
 * three launches first sets the shared static IGNORE_PASSWORD_RESUME to true. The File returned by
 * takeCamera is meant to go on to doCropImage as its source image.
 */
package com.tordenix.android.dmb.core;

import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.provider.InternalStorageContentProvider;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.crop.CropImage;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * it feeds intents for Home, Intro, player, record video screens and image picking
 *
 */
public class SDMBIntent { 
	
	private static final String TAG = LogUtils.makeLogTag(SDMBIntent.class);
	
	/**
	 * These are implicit-intent actions, so the system resolves them to whichever component
	 * declares the matching action in its intent filter.
	 */
	private static final String INTENT_ACTION_INTRO = "com.tordenix.android.dmb.INTRO";
	private static final String INTENT_ACTION_HOME = "com.tordenix.android.dmb.HOME";
	private static final String INTENT_ACTION_RECORD_VIDEO_LIST = "com.tordenix.android.dmb.SDMB_RECORD_VIDEO_LIST";	// 녹화리스트 화면 Intent 
	private static final String INTENT_ACTION_RECORD_VIDEO_PLAYER = "com.tordenix.android.dmb.SDMB_RECORD_VIDEO_PLAYER";
	private static final String INTENT_ACTION_HD_RECORD_VIDEO_PLAYER = "com.tordenix.android.dmb.SDMB_HD_RECORD_VIDEO_PLAYER";
	private static final String INTENT_ACTION_PLAYER_SS = "com.tordenix.android.dmb.mtv.PLAYER";
	
	public static final String BUNDLE_KEY_RECVIDEO_LIST = "SDMB_BUNDLE_KEY_RECVIDEO_LIST";
	public static final String BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE = "BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE";
	public static final String BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS = "BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS";
	

	/**
	 * 사진찍기
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 10 ;
	
	/**
	 * 갤러리에서 사진 가져오기
	 */
	public static final int REQUEST_CODE_GALLERY = 11 ;
	
	/**
	 * 이미지 자르기
	 */
	public static final int REQUEST_CODE_CROP_IMAGE = 12;
	
	/**
	 * Only ever assigned true in this class, just before takeCamera, selectImage or doCropImage
	 * hands control to another activity; nothing here sets it back to false, so code that reads it
	 * has to clear it.
	 */
	public static boolean IGNORE_PASSWORD_RESUME = false;
	
	public static Intent getIntroIntent() {
		return newIntent(INTENT_ACTION_INTRO);
	}
	
	public static Intent getHomeIntent() {
		return newIntent(INTENT_ACTION_HOME);
	}
	
	public static Intent getTargetPlayer() {
		return newIntent(INTENT_ACTION_PLAYER_SS);
	}
	/**
	 * 재생 화면
	 * @return
	 */
	public static Intent getRecordPlayerIntent() {
		return newIntent(INTENT_ACTION_RECORD_VIDEO_PLAYER);
	}
	
	/**
	 * SD HD Intent구분
	 * @return
	 */
	public static Intent getHdRecordedPlayerIntent() {
		return newIntent(INTENT_ACTION_HD_RECORD_VIDEO_PLAYER);
	}
	
	/**
	 * 녹화 리스트 화면
	 * @return
	 */
	public static Intent getRecordVideoList() {
		return newIntent(INTENT_ACTION_RECORD_VIDEO_LIST);
	}

	/**
	 * 인자로 주어진 {@link Context} instance로 {@link Activity} 클래스를 실행할 인텐트 반환
	 * @param context
	 * @param targetActivityClass
	 * @return
	 */
	public static Intent getTargetActivityIntent(Context context, Class<? extends Activity> targetActivityClass) {
		return getIntent(context, targetActivityClass);
	}
	
	/**
	 * 인자로 주어진 {@link Context} instance로 {@link Service} 클래스를 실행할 인텐트 반환
	 * @param context
	 * @param targetServiceClass
	 * @return
	 */
	public static Intent getTargetServiceIntent(Context context, Class<? extends Service> targetServiceClass) {
		return getIntent(context, targetServiceClass);
	}

	/**
	 * Unlike the static factories, the camera, gallery and crop helpers are instance methods, so
	 * they need an SDMBIntent object.
	 */
	private Intent getCameraIntent() {
		return newIntent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	private Intent getGalleryIntent() {
		return newIntent(Intent.ACTION_PICK);
	}

	private Intent getCropImageIntent(Context context) {
		return getTargetActivityIntent(context, CropImage.class);
	}

	/**
	 * take camera
	 * @param fragmentActivity
	 * @return
	 */
	public File takeCamera(Activity fragmentActivity) {
		File imageFile = null;
		try {
			// If the file cannot be created, the IOException skips the launch entirely and the
			// method ends up returning null.
			imageFile = createImageFile();
			Intent cameraIntent = getCameraIntent();

			// photo
			Uri cameraUriforPhoto;
			// When external storage is mounted, the camera writes straight into the new file.
			// Otherwise it is pointed at the internal content provider's URI, but the method still
			// returns the external File in both cases.
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				cameraUriforPhoto = Uri.fromFile(imageFile);
			} else {
				cameraUriforPhoto = InternalStorageContentProvider.CONTENT_URI;
			}

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUriforPhoto);
			cameraIntent.putExtra("return-data", true);

			// Set before the launch so the flag is already true when this activity pauses for the
			// camera.
			IGNORE_PASSWORD_RESUME = true;
			fragmentActivity.startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
			LogUtils.LOGD(TAG, "takeCamera " + fragmentActivity + " " + imageFile);
			return imageFile;
		} catch (ActivityNotFoundException e) {
			LogUtils.LOGE(TAG, "ActivityNotFoundException", e);
			Toast.makeText(fragmentActivity, R.string.activity_not_found_exception, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			LogUtils.LOGE(TAG, "IOException", e);
		}
		return null;
	}
 

	private File createImageFile() throws IOException {
		LogUtils.LOGD(TAG, "createImageFile()");
		
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // The prefix is "JPEG_", then the current time formatted as yyyyMMdd_HHmmss, then "_".
	    // createTempFile appends generated characters and ".jpg", so two calls within the same
	    // second still get distinct names.
	    String imageFileName = "JPEG_" + timeStamp + "_";

	    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	    LogUtils.LOGD(TAG, "storageDir " + storageDir);
	    
		LogUtils.LOGD(TAG, "imageFileName " + imageFileName);
	    
	    // The result of mkdirs is ignored; if the folder still cannot be used, createTempFile
	    // throws the IOException that takeCamera catches.
	    if(!storageDir.isDirectory())
	    	storageDir.mkdirs();
	    
	    // Unlike createTempFile below, this creates an empty file on disk with a unique name.
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );
	    LogUtils.LOGD(TAG, "createImageFile " + image);

	    return image;
	}
	
	/**
	 * Only builds a File object with the fixed name temp_photo.jpg and creates nothing on disk.
	 * Every call made under the same storage state returns the same path, so each new use
	 * overwrites the last.
	 */
	public File createTempFile(Context context) {
		File imageFile = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			imageFile = new File(StorageManager.getCacheDirectory(), "temp_photo.jpg");
		} else {
			imageFile = new File(context.getFilesDir(), "temp_photo.jpg");
		}
		LogUtils.LOGD(TAG, "createTempFile " + imageFile);
		return imageFile;
	}
	
	/**
	 * select image from gallery
	 * @param fragmentActivity
	 */
	public void selectImage(Activity fragmentActivity) {
		LogUtils.LOGD(TAG, "selectImage from " + fragmentActivity);
		Intent galleryIntent = getGalleryIntent();
		galleryIntent.setType("image/*");
		IGNORE_PASSWORD_RESUME = true;
		fragmentActivity.startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
	}
	
	public void doCropImage(Activity fragmentActivity, File imageFile, File outImageFile) {
		// Passes 0 for both aspectX and aspectY.
		doCropImage(fragmentActivity, imageFile, outImageFile, 0, 0);
	}
	
	/**
	 * do crop image by image file and save it to the out put image file
	 * @param fragmentActivity
	 * @param imageFile
	 * @param outImageFile
	 * @param aspectX
	 * @param aspectY
	 */
	public void doCropImage(Activity fragmentActivity, File imageFile, File outImageFile, int aspectX, int aspectY) {
		LogUtils.LOGD(TAG, "doCropImage from " + fragmentActivity 
				+ " image :" + imageFile 
				+ " save : " +  outImageFile);
		Intent intent = getCropImageIntent(fragmentActivity);
		// The paths go as plain strings and the aspect values as ints, so the crop screen receives
		// them under exactly these extra keys.
		intent.putExtra("image-path", imageFile.getPath()); 
		intent.putExtra("save-path", outImageFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		IGNORE_PASSWORD_RESUME = true;
		fragmentActivity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	private static boolean isHDDMBLibrarySupport() {
		return false;
	}
	
	
	private static boolean isLGQSlideLibrarySupport() {
		return DMBUtil.isLGQSlideLibrarySupport();
	}
	/**
	 * Intent 반환
	 * @param action
	 * @return
	 */
	public static Intent newIntent(String action) {
		// Sets only the action, leaving component, data and type empty; callers add extras or a
		// type afterwards, as selectImage does.
		return new Intent(action);
	}
	
	/**
	 * Taking any Context subclass lets both the activity and the service helpers share this one
	 * explicit-component constructor.
	 */
	private static Intent getIntent(Context context, Class<? extends Context> targetClass) {
		return new Intent(context, targetClass);
	}

}
