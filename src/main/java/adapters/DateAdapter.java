/*
 * Gson adapter for java.util.Date on Constants.GSON: a date is written as epoch milliseconds and
 * read from milliseconds (number or numeric string) or from text in Constants.DATETIME_FORMAT or
 * Constants.DATE_FORMAT.
 */
package adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltevo.healthcenter.api.Constants;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getTime());
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String text = json.getAsString().trim();
		try {
			return new Date(new BigDecimal(text).longValue());
		} catch (NumberFormatException notMillis) {
			for (String pattern : new String[]{Constants.DATETIME_FORMAT, Constants.DATE_FORMAT}) {
				try {
					return new SimpleDateFormat(pattern, Locale.US).parse(text);
				} catch (ParseException ignored) {
				}
			}
			throw new JsonParseException("Unparseable date: " + text);
		}
	}
}
