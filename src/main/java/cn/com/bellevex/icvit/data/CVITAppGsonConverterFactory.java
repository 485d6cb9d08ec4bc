/*
 * Serves as a Retrofit converter factory that passes both directions to a GsonConverterFactory
 * built around the caller's Gson. Request bodies are therefore written, and response bodies
 * parsed, with that Gson's settings.
 */
package cn.com.bellevex.icvit.data;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The JSON converter of DataClient's Retrofit; it hands on to converter-gson.
 */
public class CVITAppGsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gsonConverterFactory;

    /**
     * The constructor is private, so instances come only from create; the wrapped factory is built
     * once here and reused for every converter Retrofit asks for.
     */
    private CVITAppGsonConverterFactory(Gson gson) {
        this.gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static CVITAppGsonConverterFactory create(Gson gson) {
        return new CVITAppGsonConverterFactory(gson);
    }

    /**
     * Gson's factory returns a converter for any type and never declines, so a factory registered
     * after this one is never reached for response bodies.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
