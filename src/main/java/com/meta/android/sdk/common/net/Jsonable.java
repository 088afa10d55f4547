package com.meta.android.sdk.common.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 响应数据的序列化以及反序列化约定，从返回数据中解析合适的类型并序列化为字符串对象
 */
public interface Jsonable<T> {

    /**
     * 判断是否需要序列化
     * true:序列化
     * false:不做序列化操作
     */
    boolean isJson();

    /**
     * 将一段json字串转换成对应的类型对象
     */
    T convert(String json);

    /**
     * 将返回的jsonObject 反序列化
     */
    T fromJson(JSONObject jsonObject);

    /**
     * 将返回的jsonArray 反序列化
     */
    T fromJson(JSONArray jsonArray);

    /**
     * 将对象序列化成jsonObject
     */
    JSONObject toJsonObject(T object);

    /**
     * 将对象序列化成jsonArray
     */
    JSONArray toJsonArray(T object);
}
