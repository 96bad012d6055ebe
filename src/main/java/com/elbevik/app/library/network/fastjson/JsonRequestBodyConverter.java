/*
 * Turns an outgoing object into a JSON request body with fastjson. It picks the toJSONBytes
 * overload according to which of the serialize config and filters were supplied.
 */
package com.elbevik.app.library.network.fastjson;

import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.androidnetworking.interfaces.Parser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

final class JsonRequestBodyConverter<T> implements Parser<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private SerializeFilter[] serializeFilters;

    private SerializeConfig serializeConfig;

    /**
     * When an array is passed, the varargs parameter receives that array itself, so a null array
     * from the factory arrives as null, which convert checks for.
     */
    JsonRequestBodyConverter (SerializeConfig serializeConfig, SerializeFilter... serializeFilters) {
        this.serializeConfig = serializeConfig;
        this.serializeFilters = serializeFilters;
    }

    @Override
    public RequestBody convert (T value) throws IOException {
        byte[] content;
        if (serializeConfig != null) {
            if (serializeFilters != null) {
                // With both present, the overload also needs explicit generator features, given as
                // fastjson's defaults.
                content = com.alibaba.fastjson.JSON.toJSONBytes(value, serializeConfig, serializeFilters, com.alibaba.fastjson.JSON.DEFAULT_GENERATE_FEATURE);
            } else {
                content = com.alibaba.fastjson.JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializeFilters != null) {
                content = com.alibaba.fastjson.JSON.toJSONBytes(value, serializeFilters);
            } else {
                content = com.alibaba.fastjson.JSON.toJSONBytes(value);
            }
        }

        // The bytes are sent with a fixed JSON content type that declares UTF-8.
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
