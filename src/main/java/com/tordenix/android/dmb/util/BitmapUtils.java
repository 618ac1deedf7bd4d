package com.tordenix.android.dmb.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

/**
 * Static helpers for video thumbnails, sampled decoding, image bounds and external storage state.
 * The private constructor keeps the class from being instantiated.
 */
public class BitmapUtils
{
	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	
	
	private BitmapUtils()
	{
	}
	
	/**
	 * 동영상 섬네일 추출하기
	 * <p>
	 * <b>사용 시 주의사항</b>
	 * <br>
	 * {@link ThumbnailUtils#createVideoThumbnail(String filePath, int kind)}이 Deprecation 되어 있음.
	 * 따라서, 추후 업데이트 되면 아래의 함수를 사용해야 한다.
	 * 
	 * <pre>
	 * <Code>
	 * long videoId = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
	 * Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Images.Thumbnails.MICRO_KIND, (BitmapFactory.Options) null);
	 * </Code>
	 * </pre>
	 * 
	 * @param pFilePath
	 * 		String. [required]
	 * @param pTargetImageView
	 * 		{{@link ImageView}
	 * @param pDefResId
	 * 		int. 기본 이미지의 Resource ID
	 */
	@SuppressWarnings("deprecation")
	public static final void extractThumbnailFromVideo(final String pFilePath, final ImageView pTargetImageView, final int pDefResId)
	{
		LogUtils.LOGD(TAG, "extractThumbnailFromVideo()");
		
		// A null view has nowhere to show a thumbnail or the default image, so the call ends here
		// without touching anything.
		if(pTargetImageView == null)
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() :: pTargetImageView is Null!");
			return;
		}
		
		// An empty path still gets the default image, so the view does not keep an image from an
		// earlier call.
		if(pFilePath == null || TextUtils.isEmpty(pFilePath))
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() :: pFilePath is Empty!");
			pTargetImageView.setImageResource(pDefResId);
			return;
		}
		
		try
		{
			LogUtils.LOGD(TAG, "extractThumbnailFromVideo() :: pFilePath - " + pFilePath);
			
			// XXX 동영상 파일경로를 전달하여, 섬네일 이미지를 추출한다.
			Bitmap oThumbImg = ThumbnailUtils.createVideoThumbnail(pFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
			
			// A null thumbnail, for example from an unreadable or non-video file, also falls back
			// to the default resource.
			if(oThumbImg != null)
			{
				pTargetImageView.setImageBitmap(oThumbImg);
			}
			else
			{
				pTargetImageView.setImageResource(pDefResId);
			}
		}
		catch(Exception e)
		{
			// On an exception no default is set, so the view keeps whatever image it had.
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() occurred Exception!", e);
		}
	}
	
	/**
	 * 동영상 섬네일 추출하기
	 * <p>
	 * <b>사용 시 주의사항</b>
	 * <br>
	 * {@link ThumbnailUtils#createVideoThumbnail(String filePath, int kind)}이 Deprecation 되어 있음.
	 * 따라서, 추후 업데이트 되면 아래의 함수를 사용해야 한다.
	 * 
	 * <pre>
	 * <Code>
	 * long videoId = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
	 * Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Images.Thumbnails.MICRO_KIND, (BitmapFactory.Options) null);
	 * </Code>
	 * </pre>
	 * 
	 * @param pFilePath
	 * 		String. [required]
	 * @param pTargetImageView
	 * 		{{@link ImageView}
	 */
	@SuppressWarnings("deprecation")
	public static final void extractThumbnailFromVideo(final String pFilePath, final ImageView pTargetImageView)
	{
		LogUtils.LOGD(TAG, "extractThumbnailFromVideo()");
		
		if(pTargetImageView == null)
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() :: pTargetImageView is Null!");
			return;
		}
		
		// Unlike the overload with a default resource, an empty path or a null thumbnail leaves
		// the view as it was.
		if(pFilePath == null || TextUtils.isEmpty(pFilePath))
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() :: pFilePath is Empty!");
			return;
		}
		
		LogUtils.LOGD(TAG, "extractThumbnailFromVideo() :: pFilePath - " + pFilePath);
		
		try
		{
			// XXX 동영상 파일경로를 전달하여, 섬네일 이미지를 추출한다.
			Bitmap oThumbImg = ThumbnailUtils.createVideoThumbnail(pFilePath, MediaStore.Images.Thumbnails.MINI_KIND);

			if(oThumbImg != null)
			{
				pTargetImageView.setImageBitmap(oThumbImg);
			}
		}
		catch(Exception e)
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() occurred Exception!", e);
		}
	}
	
	/**
	 * 동영상 섬네일 추출하여 {@link Bitmap} 추출하기
	 * <p>
	 * <b>사용 시 주의사항</b>
	 * <br>
	 * {@link ThumbnailUtils#createVideoThumbnail(String filePath, int kind)}이 Deprecation 되어 있음.
	 * 따라서, 추후 업데이트 되면 아래의 함수를 사용해야 한다.
	 * 
	 * <pre>
	 * <Code>
	 * long videoId = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)));
	 * Bitmap curThumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Images.Thumbnails.MICRO_KIND, (BitmapFactory.Options) null);
	 * </Code>
	 * </pre>
	 * 
	 * @param pFilePath
	 * 		String. [required]
	 * @return
	 * 		{@link Bitmap}. 추출 실패 시 null
	 */
	@SuppressWarnings("deprecation")
	public static final Bitmap extractThumbnailFromVideo(final String pFilePath)
	{
		LogUtils.LOGD(TAG, "extractThumbnailFromVideo()");
		
		if(pFilePath == null || TextUtils.isEmpty(pFilePath))
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() :: pFilePath is Empty!");
			return null;
		}
		
		LogUtils.LOGD(TAG, "extractThumbnailFromVideo() :: pFilePath - " + pFilePath);
		Bitmap oThumbImg = null;
		
		try
		{
			// XXX 동영상 파일경로를 전달하여, 섬네일 이미지를 추출한다.
			oThumbImg = ThumbnailUtils.createVideoThumbnail(pFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		catch(Exception e)
		{
			LogUtils.LOGE(TAG, "extractThumbnailFromVideo() occurred Exception!", e);
		}
		
		// Null when the path is empty, no thumbnail could be made, or extraction threw.
		return oThumbImg;
	}
	
	/**
	 * 요청한 크기에 맞춰 축소(sampling)된 {@link Bitmap}을 파일에서 읽어오기
	 * 
	 * @param pFilePath
	 * 		String. 이미지 파일 경로
	 * @param pRequestWidth
	 * 		int. 요청 너비
	 * @param pRequestHeight
	 * 		int. 요청 높이
	 * @return
	 * 		{@link Bitmap}. 실패 시 null
	 */
	public static final Bitmap getSampleBitmapFromFile(final String pFilePath, final int pRequestWidth, final int pRequestHeight)
	{
		LogUtils.LOGD(TAG, "getSampleBitmapFromFile()");
		
		Bitmap oBitmap = null;
		
		try
		{
			BitmapFactory.Options oOpts = null;
			
			// XXX First decode with inJustDecodeBounds=true to check dimensions
			oOpts = new BitmapFactory.Options();
			// This pass decodes bounds only. It fills outWidth and outHeight without allocating
			// pixels, so the sample size can be chosen before the full decode.
			oOpts.inJustDecodeBounds = true;
			FileInputStream oInStream = new FileInputStream(new File(pFilePath));
			try
			{
				BitmapFactory.decodeStream(oInStream, null, oOpts);
			}
			finally
			{
				oInStream.close();
			}

			// XXX Calculate inSampleSize
			int oInSampleSize = ImageResizer.calculateInSampleSize(oOpts, pRequestWidth, pRequestHeight);

			// XXX Decode bitmap with inSampleSize set
			oOpts = new BitmapFactory.Options();
			// A fresh Options object has inJustDecodeBounds false again, so this pass returns real
			// pixels.
			oOpts.inSampleSize = oInSampleSize;
			oInStream = new FileInputStream(new File(pFilePath));
			try
			{
				oBitmap = BitmapFactory.decodeStream(oInStream, null, oOpts);
			}
			finally
			{
				oInStream.close();
			}
		}
		catch(Exception e)
		{
			LogUtils.LOGE(TAG, "getSampleBitmapFromFile() occurred Exception!", e);
			// A null path ends up here because the File constructor throws on null. The caller
			// then gets null.
			oBitmap = null;
		}
		
		return oBitmap;
	}
	
	/**
	 * External Storage 활성화 여부 확인하기
	 * <p>
	 * External Storage가 사용 가능한지 체크하여 결과값을 반환함
	 * 
	 * @param pCheckWritePermission
	 * 		boolean.
	 * 		External Storage에 쓰기 권한이 필요한지 설정함<br>
	 * 		true로 설정하면, ExtStorage State가 {@link Environment#MEDIA_MOUNTED}일 때만 true를 반환하고<br>
	 * 		false로 설정하면, ExtStorage State가 {@link Environment#MEDIA_MOUNTED} + {@link Environment#MEDIA_MOUNTED_READ_ONLY} 일 때도 true를 반환함
	 * @return
	 */
	public static final boolean isEnabledExtStorage(final boolean pCheckWritePermission)
	{
		String oState = Environment.getExternalStorageState();
		LogUtils.LOGD(TAG, "isEnabledExtStorage() :: state - " + oState);
		LogUtils.LOGD(TAG, "isEnabledExtStorage() :: requireWriteAccess - " + pCheckWritePermission);
		
		// A writable mount always counts as enabled, whatever pCheckWritePermission is.
		if(Environment.MEDIA_MOUNTED.equals(oState))
		{
			return true;
		}
		// XXX 읽기만 필요한 경우는 check!!
		else if(!pCheckWritePermission && Environment.MEDIA_MOUNTED_READ_ONLY.equals(oState))
		{
			// Read-only media counts only when the caller said write access is not needed.
			return true;
		}
		
		return false;
	}
	
	/**
	 * ResourceID에 해당하는 Image의 Width, Height 구하기
	 * 
	 * @param pContext
	 * @param pResourceId
	 * 		int
	 * @return
	 */
	public static final int[] getBitmapResourceWidthHeight(final Context pContext, final int pResourceId)
	{
		int[] oResult = null;

		try
		{
			BitmapFactory.Options oOpts = new BitmapFactory.Options();
	        // Only bounds are decoded, so even a large drawable costs no bitmap memory here.
	        oOpts.inJustDecodeBounds = true;
	        
	        Resources oResources = pContext.getApplicationContext().getResources();
	        BitmapFactory.decodeResource(oResources, pResourceId, oOpts);
	        // If the resource cannot be decoded, BitmapFactory leaves both values at -1 rather
	        // than throwing. Callers should check for -1 as well as for null.
	        oResult = new int[] {oOpts.outWidth, oOpts.outHeight};
		}
		catch(Exception e)
		{
			LogUtils.LOGE(TAG, "getBitmapResourceWidthHeight() occurred Exception!", e);
			// Reached, for example, when pContext is null.
			oResult = null;
		}
		
		return oResult;
	}
	
	/**
	 * File에 해당하는 Image의 Width, Height 구하기
	 * 
	 * @param pFilePath
	 * 		String
	 * @return
	 */
	public static final int[] getBitmapFileWidthHeight(final String pFilePath)
	{
		int[] oResult = null;
		
		try
		{
			BitmapFactory.Options oOpts = new BitmapFactory.Options();
	        oOpts.inJustDecodeBounds = true;
			
	        BitmapFactory.decodeFile(pFilePath, oOpts);
	        // decodeFile reports an unreadable file by returning null, not by throwing. A bad path
	        // therefore usually yields {-1, -1} here rather than a null array.
	        oResult = new int[] {oOpts.outWidth, oOpts.outHeight};
		}
		catch(Exception e)
		{
			LogUtils.LOGE(TAG, "getBitmapFileWidthHeight() occurred Exception!", e);
			oResult = null;
		}
		
		return oResult;
	}
}
