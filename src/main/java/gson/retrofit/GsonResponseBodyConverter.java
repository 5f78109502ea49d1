package gson.retrofit;

import b9.f_2;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

final class GsonResponseBodyConverter<T> implements f_2<ResponseBody, T> {
	private final Gson gson;
	private final TypeAdapter<T> adapter;

	GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public T a(ResponseBody value) throws IOException {
		w4.a_2 jsonReader = gson.newJsonReader(value.b());
		try {
			T result = adapter.read(jsonReader);
			// Anything after the first value is rejected. For example, "{}{}" fails instead of
			// returning the first object.
			if (jsonReader.m0() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
			return result;
		} finally {
			// The body is closed whether reading succeeds or throws.
			value.close();
		}
	}
}
