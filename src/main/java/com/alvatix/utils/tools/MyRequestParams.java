/*
 * Extends xUtils request parameters so that toString prints the name=value pairs from
 * getQueryStringParams joined by "&", for logging; add stores a pair through addBodyParameter.
 */
package com.alvatix.utils.tools;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Comments:实现xutils请求数据时打印出请求参数。替代RequestParams类。
 */
public class MyRequestParams extends RequestParams {

    /**
     * 拼接出请求参数
     *
     * @return
     */
    @Override
    public String toString() {
        // Pairs [(a,1),(b,2)] give "a=1&b=2"; an empty list gives an empty string, and values are
        // not URL-encoded.
        String params = "";// 请求参数
        List<NameValuePair> list = getQueryStringParams();
        for (int i = 0; i < list.size(); i++) {

            String name = list.get(i).getName();//参数名
            String value = list.get(i).getValue();//参数值
            // Only the last pair is written without a trailing "&".
            if (i != list.size() - 1) {
                params = params + name + "=" + value + "&";
            } else {
                params = params + name + "=" + value;
            }
        }
        return params;
    }

    /**
     * 添加参数
     *
     * @param key
     * @param value
     */
    public void add(String key, String value) {
        this.addBodyParameter(new BasicNameValuePair(key, value));
    }

}
