/*
 * Gson adapter for String on Constants.GSON: a primitive reads as its text, and a nested object or
 * array reads as its JSON text, so a HashMap<String, String> such as APIResponseWithData.dataMap
 * holds JSON strings whichever way the server wrote them.
 */
package adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
	@Override
	public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src);
	}

	@Override
	public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return json.isJsonPrimitive() ? json.getAsString() : json.toString();
	}
}
