/*
 * Supplies the networking library with fastjson-backed parsers. Each call to responseBodyParser or
 * requestBodyParser builds a new converter from the factory's current settings, so set
 * configuration through the chained setters before the parsers are requested. Response parsing
 * uses the parser config, the feature bitmask and the optional Feature array. Request
 * serialization uses the optional serialize config and filters, and each converter handles its own
 * null cases.
 */
package com.elbevik.app.library.network.fastjson;

import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.androidnetworking.interfaces.Parser;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;

/**
 * jsonConverter
 */
public final class JsonConverterFactory extends Parser.Factory {

    /**
     * Starts as fastjson's shared global ParserConfig, so unless it is replaced, deserialization
     * uses whatever is registered there.
     */
    private ParserConfig config = ParserConfig.getGlobalInstance();

    private int parserFeatures = com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE;

    /**
     * Null by default; the response converter substitutes an empty array before parsing.
     */
    private Feature[] features;

    private SerializeFilter[] serializeFilters;

    private SerializeConfig serializeConfig;

    @Override
    public Parser<ResponseBody, ?> responseBodyParser (Type type) {
        return new JsonResponseBodyConverter<Object>(type, config, parserFeatures, features);
    }

    @Override
    public Parser<?, RequestBody> requestBodyParser (Type type) {
        // The requested type is not used here; serialization works from the runtime value passed
        // to convert.
        return new JsonRequestBodyConverter<Object>(serializeConfig, serializeFilters);
    }

    public ParserConfig getConfig () {
        return config;
    }

    public JsonConverterFactory setConfig (ParserConfig config) {
        this.config = config;
        return this;
    }

    public int getParserFeatures () {
        return parserFeatures;
    }

    public JsonConverterFactory setParserFeatures (int parserFeatures) {
        this.parserFeatures = parserFeatures;
        return this;
    }

    public Feature[] getFeatures () {
        return features;
    }

    public JsonConverterFactory setFeatures (Feature[] features) {
        this.features = features;
        return this;
    }

    public SerializeConfig getSerializeConfig () {
        return serializeConfig;
    }

    public JsonConverterFactory setSerializeConfig (SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
        return this;
    }

    public SerializeFilter[] getSerializeFilters () {
        return serializeFilters;
    }

    public JsonConverterFactory setSerializeFilters (SerializeFilter[] serializeFilters) {
        this.serializeFilters = serializeFilters;
        return this;
    }
}
