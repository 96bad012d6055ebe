/*
 * Reads a response body as text and deserializes it with fastjson into the type given at
 * construction, using the stored parser config and feature settings.
 */
package com.elbevik.app.library.network.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.androidnetworking.interfaces.Parser;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * json返回转换器
 */
final class JsonResponseBodyConverter<T> implements Parser<ResponseBody, T> {
    private static final Feature[] EMPTY_FEATURES = new Feature[0];

    private Type type;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    JsonResponseBodyConverter (Type type, ParserConfig config, int featureValues, Feature... features) {
        this.type = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert (ResponseBody value) throws IOException {
        try {
            // string() loads the whole body into memory. A null Feature array is swapped for an
            // empty one so the varargs call never receives null.
            return com.alibaba.fastjson.JSON.parseObject(value.string(), type, config, featureValues, features != null ? features : EMPTY_FEATURES);
        } finally {
            // Closes the body even when parsing throws, which releases the underlying response.
            value.close();
        }
    }
}
