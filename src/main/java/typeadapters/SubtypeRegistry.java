/*
 * Gson TypeAdapterFactory for a base class and its registered subclasses, labelled by simple class
 * name in the JSON field "type" (UserPostApi fills that field with getClass().getSimpleName()).
 * Reading the base type picks the subclass named by "type"; writing uses the object's own class
 * and adds "type" when the object did not write it itself.
 */
package typeadapters;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps each registered simple class name to its subclass. For the base type only, create builds
 * one delegate adapter per name and wraps them in an adapter that works through a JsonObject tree,
 * so the label can be read before a delegate is chosen and added after one has written. Gson
 * caches the adapter it gets from create, so subtypes registered after that are not seen.
 */
public class SubtypeRegistry<T> implements TypeAdapterFactory {
	private static final String TYPE_FIELD = "type";
	private final Class<T> baseType;
	private final Map<String, Class<? extends T>> subtypes = new LinkedHashMap<>();

	private SubtypeRegistry(Class<T> baseType) {
		this.baseType = baseType;
	}

	public static <T> SubtypeRegistry<T> of(Class<T> baseType) {
		return new SubtypeRegistry<>(baseType);
	}

	public SubtypeRegistry<T> registerSubtype(Class<? extends T> subtype) {
		// Two subclasses with the same simple name share one key, so the later registration
		// replaces the earlier.
		subtypes.put(subtype.getSimpleName(), subtype);
		return this;
	}

	@Override
	public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
		// Only the exact base type matches; a field declared as a subclass gets Gson's usual
		// adapter, which neither reads nor writes the label.
		if (type.getRawType() != baseType) {
			return null;
		}
		final Map<String, TypeAdapter<?>> delegates = new LinkedHashMap<>();
		for (Map.Entry<String, Class<? extends T>> entry : subtypes.entrySet()) {
			// getDelegateAdapter skips this factory, so the delegates are Gson's ordinary adapters
			// and no call loops back into this one.
			delegates.put(entry.getKey(), gson.getDelegateAdapter(this, TypeToken.get(entry.getValue())));
		}
		return new TypeAdapter<R>() {
			@Override
			public void write(JsonWriter out, R value) throws IOException {
				if (value == null) {
					out.nullValue();
					return;
				}
				String label = value.getClass().getSimpleName();
				@SuppressWarnings("unchecked")
				TypeAdapter<R> delegate = (TypeAdapter<R>) delegates.get(label);
				if (delegate == null) {
					throw new JsonParseException("Subtype not registered: " + value.getClass().getName());
				}
				JsonObject object = delegate.toJsonTree(value).getAsJsonObject();
				// An object that wrote its own "type" field keeps that value, even if it differs
				// from its class name.
				if (!object.has(TYPE_FIELD)) {
					object.add(TYPE_FIELD, new JsonPrimitive(label));
				}
				Streams.write(object, out);
			}

			@Override
			public R read(JsonReader in) throws IOException {
				// The whole value is parsed into a tree first, because the label has to be read
				// before the delegate that reads the rest is chosen.
				JsonElement element = Streams.parse(in);
				if (element.isJsonNull()) {
					return null;
				}
				JsonElement label = element.getAsJsonObject().get(TYPE_FIELD);
				// A missing label leaves no delegate, so the exception below shows the label as
				// null.
				TypeAdapter<?> delegate = label == null ? null : delegates.get(label.getAsString());
				if (delegate == null) {
					throw new JsonParseException("Unknown subtype of " + baseType.getName() + ": " + label);
				}
				@SuppressWarnings("unchecked")
				R result = (R) delegate.fromJsonTree(element);
				return result;
			}
		}.nullSafe();
	}
}
