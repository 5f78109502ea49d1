/*
 * Retrofit converter factory that turns request and response bodies into and out of JSON with one
 * Gson instance. For each declared type it asks Gson for a TypeAdapter and wraps it in this
 * package's request or response converter; the Gson reference is fixed once the factory is built.
 */
package gson.retrofit;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class GsonConverterFactory extends Converter.Factory {
	private final Gson gson;

	private GsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	/**
	 * Create an instance using a default {@link Gson} instance for conversion.
	 */
	public static GsonConverterFactory createDefault() {
		// Uses a new Gson with default settings.
		return create(new Gson());
	}

	/**
	 * Create an instance using {@code gson} for conversion.
	 */
	public static GsonConverterFactory create(Gson gson) {
		// Rejects null up front, so a missing Gson fails when the factory is built rather than on
		// the first request.
		if (gson == null) throw new NullPointerException("gson == null");
		return new GsonConverterFactory(gson);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// The adapter is looked up each time Retrofit asks for a type; the annotations are not
		// consulted.
		TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
		return new GsonResponseBodyConverter<>(gson, adapter);
	}
}
