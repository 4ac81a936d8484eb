/*
 * Gson adapter for every ApiBase type, registered on Constants.GSON as a type hierarchy adapter:
 * a constant is written as its code and read back from a code (a number or a numeric string, as
 * map keys come) or from its name, the form in which replies name it, since BaseHelper reads the
 * same reply with a plain Gson too. A code or name that no constant of the enum has reads as null.
 */
package adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import base.ApiBase;

public class ApiBaseAdapter implements JsonSerializer<ApiBase>, JsonDeserializer<ApiBase> {
	@Override
	public JsonElement serialize(ApiBase src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getCode());
	}

	@Override
	public ApiBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		if (!(typeOfT instanceof Class) || !((Class<?>) typeOfT).isEnum()) {
			throw new JsonParseException("Not an ApiBase enum: " + typeOfT);
		}
		String text = json.getAsString();
		if (!text.matches("-?\\d+")) {
			for (Object constant : ((Class<?>) typeOfT).getEnumConstants()) {
				if (((Enum<?>) constant).name().equals(text)) {
					return (ApiBase) constant;
				}
			}
			return null;
		}
		int code = Integer.parseInt(text);
		for (Object constant : ((Class<?>) typeOfT).getEnumConstants()) {
			ApiBase item = (ApiBase) constant;
			if (item.getCode() != null && item.getCode() == code) {
				return item;
			}
		}
		return null;
	}
}
