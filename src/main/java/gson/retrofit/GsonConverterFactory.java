package gson.retrofit;

import b9.f_2;
import b9.t_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Builds request and response converters that all share the one Gson instance given at creation.
 */
public final class GsonConverterFactory extends f_2.a_2 {
	private final Gson gson;

	private GsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	/**
	 * Create an instance using a default {@link Gson} instance for conversion.
	 */
	public static GsonConverterFactory createDefault() {
		return create(new Gson());
	}

	/**
	 * Create an instance using {@code gson} for conversion.
	 */
	public static GsonConverterFactory create(Gson gson) {
		// A missing Gson fails here, at creation, instead of on the first conversion.
		if (gson == null) throw new NullPointerException("gson == null");
		return new GsonConverterFactory(gson);
	}

	@Override
	public f_2<?, RequestBody> c(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, t_2 retrofit) {
		// The adapter is looked up once, when the converter is built, and not on each conversion.
		TypeAdapter<?> adapter = gson.getAdapter(v4.a_2.b(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}

	@Override
	public f_2<ResponseBody, ?> d(Type type, Annotation[] annotations, t_2 retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(v4.a_2.b(type));
		return new GsonResponseBodyConverter<>(gson, adapter);
	}
}
