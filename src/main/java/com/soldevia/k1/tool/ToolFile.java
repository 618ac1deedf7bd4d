package com.soldevia.k1.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.soldevia.k1.intrfc.IntrfcDwld;
import com.soldevia.k1.intrfc.IntrfcMng;
import com.soldevia.k1.valu.ValuGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 파일 삭제, 다운로드 관련 클래스 - Singleton Pattern
 * 
 */
public class ToolFile
{
	// >>>> ####################################> 변수 영역 <####################################
	/**
	 *  ToolFile Singleton 인스턴스
	 */
	private static ToolFile mObject;

	/**
	 * 다운로드 결과 보고에 사용할 Context
	 */
	private Context mContext;

	/**
	 * 다운로드 수행 시작 시간
	 */
	private String mStartTime = "";

	// >>>> ####################################> 메소드 영역 <####################################
	/**
	 * 파일 관련 클래스의 인스턴스를 리턴
	 * @return
	 * 
	 */
	public static ToolFile getObject()
	{
		if (mObject == null)
			mObject = new ToolFile();
		return mObject;
	}

	/**
	 * 폴더 또는 파일명이 포함된 디렉토리를 삭제
	 * @param dir
	 * 	폴더 또는 파일명이 포함된 디렉토리
	 * @param fileName
	 * 	동일한 파일이 있어서 삭제시 구분이 필요할 경우 명칭
	 * @return
	 * 	폴더 또는 파일 삭제 유무
	 * 
	 */
	public boolean deleteDirectory(String dir, String fileName)
	{
		ToolPrint.verbose("{");

		ToolPrint.debug("File path : " + dir);

		boolean result = false;
		File file = new File(dir);

		try
		{
			if (file.exists())
			{
				if (file.isDirectory())
				{
					File[] files = file.listFiles();
					if (files.length == 0)
					{
						file.delete();
					}
					else
					{
						for (int i = 0; i < files.length; i++)
						{
							deleteFile(files[i]);
							file.delete();
						}
					}
				}
				else
				{
					file.delete();
				}
			}
			else
			{
				ToolPrint.debug("File does not exist");
			}
		}
		catch (Exception e)
		{
			ToolPrint.error("Exception : " + e.toString());
		}

		result = (file.exists()) ? false : true;

		ToolPrint.debug("Result : " + String.valueOf(result));

		ToolPrint.verbose("}");

		return result;
	}

	/**
	 * 파일 삭제
	 * @param file
	 * 	삭제 대상 파일 Path
	 * @return
	 * 	true, false
	 * 
	 */
	public boolean deleteFile(File file)
	{
		ToolPrint.verbose("{");

		boolean result = false;

		if (file == null)
		{
			ToolPrint.debug("File is null");
		}
		else
		{
			ToolPrint.debug("Filepath : " + file.getPath());

			try
			{
				if (file.exists())
				{
					if (file.isDirectory())
					{
						File[] files = file.listFiles();
						if (files.length == 0)
						{
							file.delete();
						}
						else
						{
							for (int i = 0; i < files.length; i++)
							{
								deleteFile(files[i]);
								file.delete();
							}
						}
					}
					else
					{
						file.delete();
					}
				}
				else
				{
					ToolPrint.debug("File does not exist");
				}
			}
			catch (Exception e)
			{
				ToolPrint.error("Exception : " + e.toString());
			}

			result = (file.exists()) ? false : true;
		}

		ToolPrint.debug("Result : " + String.valueOf(result));

		ToolPrint.verbose("}");

		return result;
	}

	/**
	 * 파일 다운로드 수행(Http 만 해당)
	 * @param context
	 * 	Context Instance
	 * @param valuGet
	 * 	광고 데이터 요청용 Vo
	 * 
	 */
	public void downloadFile(Context context, ValuGet valuGet)
	{
		ToolPrint.verbose("{");

		mContext = context;

		valuGet.setStartTime(ToolString.getObject().getTime(""));

		new DownloadFileTask().execute(valuGet.getFilePath(),
				ToolString.getObject().getCheck(ToolDicary.PATH_K1_DIR + "/" + valuGet.getFileName(), valuGet.getFileSize()),
				valuGet.getFileSize());

		ToolPrint.verbose("}");
	}

	/**
	 * AsyncTask 파일 다운로드 수행
	 * @see #downloadFile(Context, ValuGet)
	 * 
	 */
	private class DownloadFileTask extends AsyncTask<String, Void, String>
	{

		protected void onPreExecute()
		{
			ToolPrint.verbose("{");
			ToolPrint.verbose("}");
			super.onPreExecute();
		}

		/**
		 * AsyncTask 다운로드 수행
		 * @see #downloadFile(Context, ValuGet)
		 * 
		 */
		protected String doInBackground(String... params)
		{
			ToolPrint.verbose("{");

			long downloadedByte = downloadFileByUrl(params[0], params[1], params[2]);

			// 진행중 다운로드 찾아서 결과 보고
			for (int i = 0; i < IntrfcMng.mCntntsDownloadArrayList.size(); i++)
			{
				ValuGet vo = IntrfcMng.mCntntsDownloadArrayList.get(i);
				if (params[0].equals(vo.getFilePath()))
				{
					String dwldResultCd = ToolDicary.DWLD_CD_SUCCESS;
					if (downloadedByte == Long.parseLong(vo.getFileSize()))
					{
						ToolPrint.debug("Download Success");
					}
					else
					{
						dwldResultCd = ToolDicary.DWLD_CD_ERROR;
						ToolPrint.debug("Download Failure");
					}

					Bundle extras = new Bundle();
					extras.putString("dwldResultCd", dwldResultCd);
					extras.putString("cmp_no", vo.getCmp_no());
					extras.putString("ads_no", vo.getAds_no());
					extras.putString("img_no", vo.getImg_no());
					extras.putString("start", vo.getStartTime());
					extras.putString("end", ToolString.getObject().getTime(""));

					IntrfcDwld.getObject().execute(mContext, extras);

					IntrfcMng.mCntntsDownloadArrayList.remove(i);
					ToolPrint.debug("Remove CntntsDownloadArrayList :: " + params[0]);
					break;
				}
			}

			ToolPrint.debug("Size : " + String.valueOf(downloadedByte));
			ToolPrint.verbose("}");
			return "";
		}

		/**
		 * AsyncTask 다운로드 결과 처리
		 * @param result
		 * 	다운로드 수행 결과 데이터
		 * 
		 */
		protected void onPostExecute(String result)
		{
			ToolPrint.verbose("{");
			ToolPrint.debug("Result " + result);
			ToolPrint.verbose("}");
			super.onPostExecute(result);
		}
	}

	/**
	 * URL 리소스를 파일로 다운로드
	 * @param urlPath
	 * 	다운로드 URL 경로
	 * @param filePath
	 * 	저장할 파일 절대 경로
	 * @param fileSize
	 * 	다운로드 파일 크기
	 * @return
	 * 	다운로드 결과 바이트 수, 실패시 0
	 * 
	 */
	private long downloadFileByUrl(String urlPath, String filePath, String fileSize)
	{
		ToolPrint.verbose("{");

		ToolPrint.debug("UrlPath : " + urlPath);
		ToolPrint.debug("FilePath : " + filePath);
		ToolPrint.debug("FileSize : " + fileSize);

		long result = 0;
		InputStream is = null;
		OutputStream os = null;
		try
		{
			File f = new File(filePath);
			if (!isInsideDirectory(new File(ToolDicary.PATH_K1_DIR), f))
			{
				throw new IOException("File path is outside of K1 directory : " + filePath);
			}

			URL imgUrl = new URL(urlPath);
			is = imgUrl.openStream();

			os = new FileOutputStream(f);

			byte[] buffer = new byte[1024];
			int readcnt = 0;
			while ((readcnt = is.read(buffer)) != -1)
			{
				result += readcnt;
				os.write(buffer, 0, readcnt);
			}

			os.flush();
			os.close();
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToolPrint.error("Exception : " + e.toString());
			result = 0;
		}
		finally
		{
			try
			{
				if (os != null)
					os.close();
			}
			catch (IOException e)
			{
				ToolPrint.error("Exception : " + e.toString());
			}
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
				ToolPrint.error("Exception : " + e.toString());
			}
		}

		ToolPrint.debug("Result " + String.valueOf(result));

		ToolPrint.verbose("}");

		return result;
	}

	/**
	 * 파일이 지정된 디렉토리 하위에 있는지 확인
	 * @param base
	 * 	기준 디렉토리
	 * @param file
	 * 	확인 대상 파일
	 * @return
	 * 	true, false
	 * 
	 */
	private boolean isInsideDirectory(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(basePath + File.separator);
	}

}
