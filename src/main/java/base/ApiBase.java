/*
 * A value the API exchanges by its integer code. The healthcenter enums implement it (their files
 * named it as common, api, codes, enums and base.ApiBase; all now import this one), Constants.GSON
 * writes and reads every implementer through adapters.ApiBaseAdapter, and ApiUtil.getEnumByCode
 * finds a constant by its code.
 */
package base;

public interface ApiBase {
	Integer getCode();
}
