/*
 * Supported languages, each built from a language and country pair. The constructor lowercases the
 * pair into an area code used for lookup and builds a Locale for every entry except UNKNOWN.
 * Lookups by area code, by numeric code and by language and country all scan values() and return
 * null when nothing matches.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

import java.util.Locale;

public enum Language implements ApiBase {
	EN("en", "US", 1),
	CN("zh", "CN", 2),
	TW("zh", "TW", 3),
	HK("zh", "HK", 4), 
	UNKNOWN("unknown", "unknown", 5), 
		
	;

	private Integer code;
	private String areaCode;
	private String langStr;
	private String countryStr;
	private Locale locale; 

	Language(String lang, String country, int code) {
		// Example: ("zh", "TW") becomes "zh_tw"; UNKNOWN becomes "unknown_unknown".
		this.areaCode = (lang + "_" + country).toLowerCase();
		this.langStr = lang;
		this.countryStr = country;
		this.code = code;
		// 5 : UNKNOWN
		if (code == 5) {
			this.locale = null;
		}
		else {
			this.locale = new Locale(lang, country);
		}
	}
	
    /**
     * get by "areaCode" : this is "lang" + "_" + "country".<br>
     * lowercase<br>
     */
    public static Language getByAreaCode(String areaCode) {
        // Null or empty input returns null before scanning; otherwise the match is exact, so the
        // caller must pass the lowercase form.
        if (areaCode == null || areaCode.equals("")) {
            return null; 
        }
        for (Language language : values()) {
            if (language.getAreaCode().equals(areaCode)) {
                return language;
            }
        }
        return null;
    }

    /**
     * The int parameter forces value comparison through unboxing; an unknown code returns null.
     */
    public static Language getByCode(int code) {
        for (Language language : values()) {
            if (language.getCode() == code) {
                return language;
            }
        }
        return null;
    }

    /**
     * @param lang
     * @param country
     * @return null for not support
     */
    public static Language getByLangCountry(String lang, String country) {
    	// Lowercases both parts first, so ("ZH", "Tw") finds TW; both arguments must be non-null
    	// because toLowerCase is called on them.
    	String areaCode = lang.toLowerCase() + "_" + country.toLowerCase();
    	return getByAreaCode(areaCode);
    }

    /**
     * get Locale
     */
    public Locale getLocale() {
    	// Null for UNKNOWN.
    	return locale;
    }

	
	@Override
	public Integer getCode() {
		return code;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getLangStr() {
		return langStr;
	}

	public String getCountryStr() {
		return countryStr;
	}
	
	/**
	 * language & country & Locale
	 *
	 */
	public static void main(String[] args) {
		// Diagnostic entry point listing the platform's available locales, then the country parsed
		// from "zh-HK", which prints HK.
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale tempLocale : locales) {
			System.out.print(tempLocale.getDisplayCountry() + "="
					+ tempLocale.getCountry());
			System.out.println("\t\t\t\t\t\t\t"
					+ tempLocale.getDisplayLanguage() + "="
					+ tempLocale.getLanguage());
		}
		String languageTag = "zh-HK";
		Locale locale = Locale.forLanguageTag(languageTag);
		System.out.println(locale.getCountry());
	}
}
