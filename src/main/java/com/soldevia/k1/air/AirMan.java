/*
 * Runs one GET per httpConnection call on a new thread and hands the outcome back through mHandler
 * on the main looper. A 200 response is read in full, trimmed and parsed. A JSON object goes to
 * onSuccess, and any other text, such as an array that fails the cast, goes to onWarning. Any
 * other status, and any exception during connect or read, reaches onError through deliverError, so
 * callbacks run on the main thread and not on the worker.
 */
package com.soldevia.k1.air;

import android.os.Handler;
import android.os.Looper;

import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolPrint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * MMan(광고 서버) 통신: 완성된 URL 로 GET 요청을 보내고 결과를 메인 스레드에서 알린다. 본문이 JSON
 * 이면 onSuccess, 그 밖의 본문은 onWarning, 접속 실패나 200 이외의 응답은 onError.
 */
public class AirMan
{
	/**
	 * Bound to the main looper, so every callback posted below runs on the UI thread whichever
	 * thread created this object.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void httpConnection(final AirCnncCallback aCallback, final String aUrl)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					conn = (HttpURLConnection) new URL(aUrl).openConnection();
					conn.setConnectTimeout(ToolDicary.TIME_OUT);
					conn.setReadTimeout(ToolDicary.TIME_OUT);
					// getResponseCode sends the request. The timeouts above bound the connect and
					// each read, so a stalled server ends in the catch branch and onError.
					final int status = conn.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK)
					{
						deliverError(aCallback, "HttpStatus : " + status);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// The whole body is collected before decoding, so multi-byte UTF-8 characters
					// are not split across buffer chunks.
					for (int n; (n = in.read(buf)) > 0; )
					{
						out.write(buf, 0, n);
					}
					in.close();
					final String body = out.toString("UTF-8").trim();
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								aCallback.onSuccess((JSONObject) new JSONParser().parse(body));
							}
							catch (Exception e)
							{
								aCallback.onWarning(body);
							}
						}
					});
				}
				catch (Exception e)
				{
					ToolPrint.error("Exception : " + e.toString());
					deliverError(aCallback, e.toString());
				}
				finally
				{
					// Runs on every exit, including the early non-200 return.
					if (conn != null) conn.disconnect();
				}
			}
		}).start();
	}

	private void deliverError(final AirCnncCallback aCallback, final String aMessage)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				aCallback.onError(aMessage);
			}
		});
	}
}
