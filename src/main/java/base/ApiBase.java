/*
 * A value the API exchanges by its integer code. The healthcenter enums implement it (their files
 * named it as common, api, codes, enums and base.ApiBase; all now import this one), Constants.GSON
 * writes and reads every implementer through adapters.ApiBaseAdapter, and ApiUtil.getEnumByCode
 * finds a constant by its code.
 */
package base;

public interface ApiBase {
	Integer getCode();

	// whether LocationUpdatesService is requesting location updates, kept
	// across its restarts in UserPreferences' file
	static boolean isRequestingLocationUpdates(android.content.Context context) {
		return context.getSharedPreferences("user_preferences", android.content.Context.MODE_PRIVATE)
				.getBoolean("requestingLocationUpdates", false);
	}

	static void setRequestingLocationUpdates(android.content.Context context, boolean requesting) {
		context.getSharedPreferences("user_preferences", android.content.Context.MODE_PRIVATE).edit()
				.putBoolean("requestingLocationUpdates", requesting).apply();
	}
}
