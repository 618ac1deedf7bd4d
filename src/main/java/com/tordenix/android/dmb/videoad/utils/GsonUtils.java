package com.tordenix.android.dmb.videoad.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tordenix.android.dmb.videoad.net.base.KeyValuePairSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class GsonUtils
{
    private static final String TAG = GsonUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'GsonUtils' 이렇게 활용 가능
     */
    private GsonUtils() {throw new UnsupportedOperationException("Should not create instance of GsonUtils class. Please use as static..");}

    public static final String convertListToJson(List<NameValuePair> pList)
    {
        final String LOG_TAG_FUNC = "convertListToJson()";

        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            // A fresh Gson is built on every call, so the adapter registration affects only this
            // conversion.
            GsonBuilder vBuilder = new GsonBuilder();
            vBuilder.registerTypeAdapter(KeyValuePairSerializer.class, new KeyValuePairSerializer());

            Gson vGson = vBuilder.create();

            String jsonData = vGson.toJson(pList, KeyValuePairSerializer.class);

            TL.D(TAG, LOG_TAG_FUNC + " :: jsonData - " + jsonData);

            return jsonData;
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }

        // null means serialization failed, which differs from an empty JSON array.
        return null;
    }

    public static final List<NameValuePair> convertJsonToList(String pJsonString)
    {
        final String LOG_TAG_FUNC = "convertJsonToList()";
        TL.D(TAG, LOG_TAG_FUNC);

        try
        {
            // The element type is the concrete BasicNameValuePair because Gson cannot create
            // instances of the NameValuePair interface on its own.
            Type collectionType = new TypeToken<ArrayList<BasicNameValuePair>>(){}.getType();
            Gson vGson = new Gson();

            // 요소 타입이 BasicNameValuePair 이므로 raw 타입으로 받아 List<NameValuePair>로 반환
            ArrayList vList = vGson.fromJson(pJsonString, collectionType);
            return vList;
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }

        return null;
    }

    /**
     * 주어진 Object를 json string으로 변환
     * ex)
     * public static class Test
     * {
     *      String a;
     *      int b;
     * }
     *
     * Test data = new Test();
     * data.a = "a";
     * data.b = 100;
     *
     * String json = toJSON(data){
     * return: {"a":"a", "b":100}
     *}
     *
     * @param pObject 변환할 객체
     * @return 변환된 json string, 오류 시 null
     */
    public static final String toJSON(Object pObject)
    {
        final String LOG_TAG_FUNC = "toJSON()";
        TL.D(TAG, LOG_TAG_FUNC);
        try
        {
            Gson vGson = new Gson();
            // Default Gson omits fields whose value is null, so they are absent from the output
            // rather than written as null.
            return vGson.toJson(pObject);
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }
        return null;
    }

    /**
     * json string을 주어진 Object로 변환
     * ex)
     * public static class Test
     * {
     *      String a;
     *      int b;
     *
     *      @Override
     *      public String toString() { return  "[a:" + a + ", b=" + b + "]"; }
     * }
     *
     * // String json = "{\"a\":\"a\", \"b\":100}";
     * Test vTestData = fromJSON(json, Test.class);
     * // return : [a:a, b:100]
     *
     * @param pJson 변환할 json string
     * @param pClazz 변환 대상 class
     * @return 변환된 객체, 오류 시 null
     */
    public static final <T> T fromJSON(String pJson, Class<T> pClazz)
    {
        final String LOG_TAG_FUNC = "fromJSON()";
        TL.D(TAG, LOG_TAG_FUNC);
        try
        {
            Gson vGson = new Gson();
            // JSON keys with no matching field are ignored, and missing fields keep their Java
            // defaults.
            return vGson.fromJson(pJson, pClazz);
        }
        catch(Exception e)
        {
            TL.E(TAG, LOG_TAG_FUNC + " occurred Exception!", e);
        }
        return null;
    }
}
