package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import app.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

@SuppressWarnings("HardCodedStringLiteral")
public class TimezoneMapper {
	/**
	 * The trailing space is part of the prefix, so getZoneLabel turns "Military Time Zone Zulu"
	 * into "Zulu".
	 */
	private static final String militaryPrefix = "Military Time Zone ";
	private static final String tzMapAsset = "tz_map.xml";
	/**
	 * Loaded lazily from the asset on first use by toOlsonId or getMappedDisplayName. Keys are
	 * Olson ids and values are display names.
	 */
	private static Properties mapProperties;

	/**
	 * Keyed by the same Windows-style and military names that toOlsonId accepts. The GMT prefix in
	 * each value is the fixed standard offset and does not follow DST.
	 */
	private static Map<String, String> displayNames;
	private static String[][] militaryZoneOffsets;

	static {
		Map<String, String> tmpDisplayNames = new HashMap<>();

		tmpDisplayNames.put("Military Time Zone Yankee", "(GMT-12:00) Military Time Zone Yankee");
		tmpDisplayNames.put("Dateline Standard Time", "(GMT-12:00) International Date Line West");
		tmpDisplayNames.put("Military Time Zone X-ray", "(GMT-11:00) Military Time Zone X-ray");
		tmpDisplayNames.put("Samoa Standard Time", "(GMT-11:00) Samoa");
		tmpDisplayNames.put("UTC-11", "(GMT-11:00) Coordinated Universal Time-11");
		tmpDisplayNames.put("Military Time Zone Whiskey", "(GMT-10:00) Military Time Zone Whiskey");
		tmpDisplayNames.put("Hawaiian Standard Time", "(GMT-10:00) Hawaii");
		tmpDisplayNames.put("Military Time Zone Victor", "(GMT-09:00) Military Time Zone Victor");
		tmpDisplayNames.put("Alaskan Standard Time", "(GMT-09:00) Alaska");
		tmpDisplayNames.put("Military Time Zone Uniform", "(GMT-08:00) Military Time Zone Uniform");
		tmpDisplayNames.put("Pacific Standard Time", "(GMT-08:00) Pacific Time (US & Canada)");
		tmpDisplayNames.put("Pacific Standard Time (Mexico)", "(GMT-08:00) Baja California");
		tmpDisplayNames.put("Military Time Zone Tango", "(GMT-07:00) Military Time Zone Tango");
		tmpDisplayNames.put("Mexico Standard Time 2", "(GMT-07:00) Chihuahua, La Paz, Mazatlan - Old");
		tmpDisplayNames.put("Mountain Standard Time", "(GMT-07:00) Mountain Time (US & Canada)");
		tmpDisplayNames.put("Mountain Standard Time (Mexico)", "(GMT-07:00) Chihuahua, La Paz, Mazatlan - New");
		tmpDisplayNames.put("US Mountain Standard Time", "(GMT-07:00) Arizona");
		tmpDisplayNames.put("Military Time Zone Sierra", "(GMT-06:00) Military Time Zone Sierra");
		tmpDisplayNames.put("Canada Central Standard Time", "(GMT-06:00) Saskatchewan");
		tmpDisplayNames.put("Central America Standard Time", "(GMT-06:00) Central America");
		tmpDisplayNames.put("Central Standard Time", "(GMT-06:00) Central Time (US & Canada)");
		tmpDisplayNames.put("Central Standard Time (Mexico)", "(GMT-06:00) Guadalajara, Mexico City, Monterrey - New");
		tmpDisplayNames.put("Mexico Standard Time", "(GMT-06:00) Guadalajara, Mexico City, Monterrey - Old");
		tmpDisplayNames.put("Military Time Zone Romeo", "(GMT-05:00) Military Time Zone Romeo");
		tmpDisplayNames.put("Eastern Standard Time", "(GMT-05:00) Eastern Time (US & Canada)");
		tmpDisplayNames.put("SA Pacific Standard Time", "(GMT-05:00) Bogota, Lima, Quito");
		tmpDisplayNames.put("US Eastern Standard Time", "(GMT-05:00) Indiana (East)");
		tmpDisplayNames.put("Venezuela Standard Time", "(GMT-04:30) Caracas");
		tmpDisplayNames.put("Military Time Zone Quebec", "(GMT-04:00) Military Time Zone Quebec");
		tmpDisplayNames.put("Atlantic Standard Time", "(GMT-04:00) Atlantic Time (Canada)");
		tmpDisplayNames.put("Central Brazilian Standard Time", "(GMT-04:00) Cuiaba");
		tmpDisplayNames.put("Pacific SA Standard Time", "(GMT-04:00) Santiago");
		tmpDisplayNames.put("Paraguay Standard Time", "(GMT-04:00) Asuncion");
		tmpDisplayNames.put("SA Western Standard Time", "(GMT-04:00) Georgetown, La Paz, Manaus, San Juan");
		tmpDisplayNames.put("Newfoundland Standard Time", "(GMT-03:30) Newfoundland");
		tmpDisplayNames.put("Military Time Zone Papa", "(GMT-03:00) Military Time Zone Papa");
		tmpDisplayNames.put("Argentina Standard Time", "(GMT-03:00) Buenos Aires");
		tmpDisplayNames.put("E. South America Standard Time", "(GMT-03:00) Brasilia");
		tmpDisplayNames.put("Greenland Standard Time", "(GMT-03:00) Greenland");
		tmpDisplayNames.put("Montevideo Standard Time", "(GMT-03:00) Montevideo");
		tmpDisplayNames.put("SA Eastern Standard Time", "(GMT-03:00) Cayenne, Fortaleza");
		tmpDisplayNames.put("Military Time Zone Oscar", "(GMT-02:00) Military Time Zone Oscar");
		tmpDisplayNames.put("Mid-Atlantic Standard Time", "(GMT-02:00) Mid-Atlantic");
		tmpDisplayNames.put("UTC-02", "(GMT-02:00) Coordinated Universal Time-02");
		tmpDisplayNames.put("Military Time Zone November", "(GMT-01:00) Military Time Zone November");
		tmpDisplayNames.put("Azores Standard Time", "(GMT-01:00) Azores");
		tmpDisplayNames.put("Cape Verde Standard Time", "(GMT-01:00) Cape Verde Is.");
		tmpDisplayNames.put("Military Time Zone Zulu", "(GMT+00:00) Military Time Zone Zulu");
		tmpDisplayNames.put("GMT Standard Time", "(GMT) Greenwich Mean Time : Dublin, Edinburgh, Lisbon, London");
		tmpDisplayNames.put("Greenwich Standard Time", "(GMT) Monrovia, Reykjavik");
		tmpDisplayNames.put("Morocco Standard Time", "(GMT) Casablanca");
		tmpDisplayNames.put("UTC", "(GMT) Coordinated Universal Time");
		tmpDisplayNames.put("Military Time Zone Alpha", "(GMT+01:00) Military Time Zone Alpha");
		tmpDisplayNames.put("Central Europe Standard Time", "(GMT+01:00) Belgrade, Bratislava, Budapest, Ljubljana, Prague");
		tmpDisplayNames.put("Central European Standard Time", "(GMT+01:00) Sarajevo, Skopje, Warsaw, Zagreb");
		tmpDisplayNames.put("Romance Standard Time", "(GMT+01:00) Brussels, Copenhagen, Madrid, Paris");
		tmpDisplayNames.put("W. Central Africa Standard Time", "(GMT+01:00) West Central Africa");
		tmpDisplayNames.put("W. Europe Standard Time", "(GMT+01:00) Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna");
		tmpDisplayNames.put("Military Time Zone Bravo", "(GMT+02:00) Military Time Zone Bravo");
		tmpDisplayNames.put("E. Europe Standard Time", "(GMT+02:00) Minsk");
		tmpDisplayNames.put("Egypt Standard Time", "(GMT+02:00) Cairo");
		tmpDisplayNames.put("FLE Standard Time", "(GMT+02:00) Helsinki, Kyiv, Riga, Sofia, Tallinn, Vilnius");
		tmpDisplayNames.put("GTB Standard Time", "(GMT+02:00) Athens, Bucharest, Istanbul");
		tmpDisplayNames.put("Israel Standard Time", "(GMT+02:00) Jerusalem");
		tmpDisplayNames.put("Jordan Standard Time", "(GMT+02:00) Amman");
		tmpDisplayNames.put("Middle East Standard Time", "(GMT+02:00) Beirut");
		tmpDisplayNames.put("Namibia Standard Time", "(GMT+02:00) Windhoek");
		tmpDisplayNames.put("South Africa Standard Time", "(GMT+02:00) Harare, Pretoria");
		tmpDisplayNames.put("Military Time Zone Charlie", "(GMT+03:00) Military Time Zone Charlie");
		tmpDisplayNames.put("Arab Standard Time", "(GMT+03:00) Kuwait, Riyadh");
		tmpDisplayNames.put("Arabic Standard Time", "(GMT+03:00) Baghdad");
		tmpDisplayNames.put("Kaliningrad Standard Time", "(GMT+03:00) Kaliningrad, Minsk");
		tmpDisplayNames.put("E. Africa Standard Time", "(GMT+03:00) Nairobi");
		tmpDisplayNames.put("Russian Standard Time", "(GMT+03:00) Moscow, St. Petersburg, Volgograd");
		tmpDisplayNames.put("Iran Standard Time", "(GMT+03:30) Tehran");
		tmpDisplayNames.put("Military Time Zone Delta", "(GMT+04:00) Military Time Zone Delta");
		tmpDisplayNames.put("Arabian Standard Time", "(GMT+04:00) Abu Dhabi, Muscat");
		tmpDisplayNames.put("Armenian Standard Time", "(GMT+04:00) Yerevan");
		tmpDisplayNames.put("Azerbaijan Standard Time", "(GMT+04:00) Baku");
		tmpDisplayNames.put("Caucasus Standard Time", "(GMT+04:00) Caucasus Standard Time");
		tmpDisplayNames.put("Georgian Standard Time", "(GMT+04:00) Tbilisi");
		tmpDisplayNames.put("Mauritius Standard Time", "(GMT+04:00) Port Louis");
		tmpDisplayNames.put("Afghanistan Standard Time", "(GMT+04:30) Kabul");
		tmpDisplayNames.put("Military Time Zone Echo", "(GMT+05:00) Military Time Zone Echo");
		tmpDisplayNames.put("Ekaterinburg Standard Time", "(GMT+05:00) Ekaterinburg");
		tmpDisplayNames.put("Pakistan Standard Time", "(GMT+05:00) Islamabad, Karachi");
		tmpDisplayNames.put("West Asia Standard Time", "(GMT+05:00) Tashkent");
		tmpDisplayNames.put("India Standard Time", "(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi");
		tmpDisplayNames.put("Sri Lanka Standard Time", "(GMT+05:30) Sri Jayawardenepura");
		tmpDisplayNames.put("Nepal Standard Time", "(GMT+05:45) Kathmandu");
		tmpDisplayNames.put("Military Time Zone Foxtrot", "(GMT+06:00) Military Time Zone Foxtrot");
		tmpDisplayNames.put("Bangladesh Standard Time", "(GMT+06:00) Dhaka");
		tmpDisplayNames.put("Central Asia Standard Time", "(GMT+06:00) Astana");
		tmpDisplayNames.put("N. Central Asia Standard Time", "(GMT+06:00) Novosibirsk");
		tmpDisplayNames.put("Myanmar Standard Time", "(GMT+06:30) Yangon (Rangoon)");
		tmpDisplayNames.put("Military Time Zone Golf", "(GMT+07:00) Military Time Zone Golf");
		tmpDisplayNames.put("North Asia Standard Time", "(GMT+07:00) Krasnoyarsk");
		tmpDisplayNames.put("SE Asia Standard Time", "(GMT+07:00) Bangkok, Hanoi, Jakarta");
		tmpDisplayNames.put("Military Time Zone Hotel", "(GMT+08:00) Military Time Zone Hotel");
		tmpDisplayNames.put("China Standard Time", "(GMT+08:00) Beijing, Chongqing, Hong Kong, Urumqi");
		tmpDisplayNames.put("North Asia East Standard Time", "(GMT+08:00) Irkutsk");
		tmpDisplayNames.put("Singapore Standard Time", "(GMT+08:00) Kuala Lumpur, Singapore");
		tmpDisplayNames.put("Taipei Standard Time", "(GMT+08:00) Taipei");
		tmpDisplayNames.put("Ulaanbaatar Standard Time", "(GMT+08:00) Ulaanbaatar");
		tmpDisplayNames.put("W. Australia Standard Time", "(GMT+08:00) Perth");
		tmpDisplayNames.put("Military Time Zone India", "(GMT+09:00) Military Time Zone India");
		tmpDisplayNames.put("Korea Standard Time", "(GMT+09:00) Seoul");
		tmpDisplayNames.put("Tokyo Standard Time", "(GMT+09:00) Osaka, Sapporo, Tokyo");
		tmpDisplayNames.put("Yakutsk Standard Time", "(GMT+09:00) Yakutsk");
		tmpDisplayNames.put("AUS Central Standard Time", "(GMT+09:30) Darwin");
		tmpDisplayNames.put("Cen. Australia Standard Time", "(GMT+09:30) Adelaide");
		tmpDisplayNames.put("Military Time Zone Kilo", "(GMT+10:00) Military Time Zone Kilo");
		tmpDisplayNames.put("AUS Eastern Standard Time", "(GMT+10:00) Canberra, Melbourne, Sydney");
		tmpDisplayNames.put("E. Australia Standard Time", "(GMT+10:00) Brisbane");
		tmpDisplayNames.put("Tasmania Standard Time", "(GMT+10:00) Hobart");
		tmpDisplayNames.put("Vladivostok Standard Time", "(GMT+10:00) Vladivostok");
		tmpDisplayNames.put("West Pacific Standard Time", "(GMT+10:00) Guam, Port Moresby");
		tmpDisplayNames.put("Military Time Zone Lima", "(GMT+11:00) Military Time Zone Lima");
		tmpDisplayNames.put("Central Pacific Standard Time", "(GMT+11:00) Magadan, Solomon Is., New Caledonia");
		tmpDisplayNames.put("Military Time Zone Mike", "(GMT+12:00) Military Time Zone Mike");
		tmpDisplayNames.put("Fiji Standard Time", "(GMT+12:00) Fiji");
		tmpDisplayNames.put("Kamchatka Standard Time", "(GMT+12:00) Petropavlovsk-Kamchatsky");
		tmpDisplayNames.put("New Zealand Standard Time", "(GMT+12:00) Auckland, Wellington");
		tmpDisplayNames.put("UTC+12", "(GMT+12:00) Coordinated Universal Time+12");
		tmpDisplayNames.put("Tonga Standard Time", "(GMT+13:00) Nuku'alofa");

		displayNames = Collections.unmodifiableMap(tmpDisplayNames);

		// Etc ids use the inverted POSIX sign, so "Etc/GMT+12" is UTC-12 and "Etc/GMT-12" is
		// UTC+12. Row order matters: getMilitaryOffset and toWindowsId treat index 12 (Zulu) as
		// UTC and each step as one hour.
		militaryZoneOffsets = new String[][] {
			new String[]{"Military Time Zone Yankee", "Etc/GMT+12"},
			new String[]{"Military Time Zone X-ray", "Etc/GMT+11"},
			new String[]{"Military Time Zone Whiskey", "Etc/GMT+10"},
			new String[]{"Military Time Zone Victor", "Etc/GMT+9"},
			new String[]{"Military Time Zone Uniform", "Etc/GMT+8"},
			new String[]{"Military Time Zone Tango", "Etc/GMT+7"},
			new String[]{"Military Time Zone Sierra", "Etc/GMT+6"},
			new String[]{"Military Time Zone Romeo", "Etc/GMT+5"},
			new String[]{"Military Time Zone Quebec", "Etc/GMT+4"},
			new String[]{"Military Time Zone Papa", "Etc/GMT+3"},
			new String[]{"Military Time Zone Oscar", "Etc/GMT+2"},
			new String[]{"Military Time Zone November", "Etc/GMT+1"},
			new String[]{"Military Time Zone Zulu", "Etc/GMT"},
			new String[]{"Military Time Zone Alpha", "Etc/GMT-1"},
			new String[]{"Military Time Zone Bravo", "Etc/GMT-2"},
			new String[]{"Military Time Zone Charlie", "Etc/GMT-3"},
			new String[]{"Military Time Zone Delta", "Etc/GMT-4"},
			new String[]{"Military Time Zone Echo", "Etc/GMT-5"},
			new String[]{"Military Time Zone Foxtrot", "Etc/GMT-6"},
			new String[]{"Military Time Zone Golf", "Etc/GMT-7"},
			new String[]{"Military Time Zone Hotel", "Etc/GMT-8"},
			new String[]{"Military Time Zone India", "Etc/GMT-9"},
			new String[]{"Military Time Zone Kilo", "Etc/GMT-10"},
			new String[]{"Military Time Zone Lima", "Etc/GMT-11"},
			new String[]{"Military Time Zone Mike", "Etc/GMT-12"}
		};
	}

	//converts a display region name to an Olson tz id
	public static String toOlsonId(Context ctx, String tz) {
		String className = "TimezoneMapper";
		String mappedTz = null;

		if (tz == null)
			return null;

		// Military names resolve from the fixed table without loading the asset.
		if (isMilitaryZone(tz) && indexOfZone(tz) >= 0) {
			int idx = indexOfZone(tz);
			mappedTz = militaryZoneOffsets[idx][1];
		} else {
			if (mapProperties == null)
				loadMapping(ctx);

			// Null is returned only when the asset could not be loaded. Once it is loaded, an
			// unknown name falls through to the special cases and then to "Etc/GMT".
			if (mapProperties != null) {
				// The asset maps Olson id (key) to display name (value), so this is a reverse
				// lookup by linear scan. If several ids share one display name, the one returned
				// follows Properties hash order, not file order.
				if (mapProperties.containsValue(tz)) {
					Set<Map.Entry<Object, Object>> mappings = mapProperties.entrySet();
					//implement tz lookup
					for (Map.Entry<Object, Object> map : mappings) {
						String val = (String) map.getValue();
						if (val.equals(tz)) {
							mappedTz = (String) map.getKey();
							break;
						}
					}
				} else {
					Logger.warning(className, "Failed to find timezone in map, checking special cases...");
					// These three names are handled here only when they are not found as values in
					// the asset.
					if (tz.equals("Mexico Standard Time 2")) {
						mappedTz = "America/Chihuahua";
					} else if (tz.equals("Mexico Standard Time")) {
						mappedTz = "America/Mexico_City";
					} else if (tz.equals("Caucasus Standard Time")) {
						mappedTz = "Asia/Yerevan";
					} else {
						Logger.warning(className, "Failed to map timezone!");
						mappedTz = "Etc/GMT";
					}
				}
			} else {
				mappedTz = null;
			}
		}
		return mappedTz;
	}

	public static String getDefaultId()
	{
		return TimeZone.getDefault().getID();
	}

	public static String getDefaultDisplayName(Context ctx) {
		// Falls back to "GMT" when the device zone id has no entry in the asset or the asset could
		// not be loaded.
		String name = getMappedDisplayName(ctx, TimeZone.getDefault().getID());
		return (name==null) ? "GMT" : name;
	}

	public static String getDefaultWindowsId()
	{
		return toWindowsId(TimeZone.getDefault().getID());
	}

	/** @param displaySTName a ms displaySTName
	 * @return the mapped time zone, or null 
	 */
	public static TimeZone getTimeZone(Context ctx, String displaySTName)
	{
		String tzid = toOlsonId(ctx, displaySTName);
		// Null only when toOlsonId returns null; unknown names already come back as "Etc/GMT".
		return (tzid!=null) ? getTimeZoneById(tzid) : null;
	}

	//get the offset of a displaySTRegion at a given milliseconds time, in milliseconds from GMT
	//this is almost exactly like getOffsetById, but with military time zones
	public static int getUtcOffset(Context ctx, String displayName, long milliseconds) {
		// Military zones have a fixed offset with no DST; all others are evaluated at the given
		// instant.
		if (isMilitaryZone(displayName)) {
			return getMilitaryOffset(displayName);
		} else { //all other tzs
			return getOffsetById(toOlsonId(ctx, displayName), milliseconds);
		}
	}

	static public String getMappedDisplayName(Context ctx, String olsonName) {
		if (mapProperties == null)
			loadMapping(ctx);
		// Returns null when the id is absent from the asset or the asset failed to load.
		return (mapProperties!=null) ? mapProperties.getProperty(olsonName) : null;
	}

	public static String lookupDisplayName(String winId) {
		// Null for a name not in the fixed table.
		return displayNames.get(winId);
	}

	private static void loadMapping(Context ctx) {
        try {
            InputStream in;
            in = ctx.getAssets().open(tzMapAsset);
            // The table is assigned before parsing. If loadFromXML throws, it stays non-null,
            // empty or partial, and is not reloaded. Only a failed open leaves it null, so the
            // next call tries again.
            mapProperties = new Properties();
            mapProperties.loadFromXML(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/** convert device time to zone time
	 *  one zone time is like all others; device time is special */
	public static long deviceToZone(Context ctx, String zoneTz, long deviceTimeMillis) {
		return utcToZone(ctx, zoneTz, deviceToUtc(deviceTimeMillis));
	}

	/** convert device time to UTC time */
	public static long deviceToUtc(long deviceTimeMillis) {
		// The default zone's offset is looked up at the device-time value itself, not at the true
		// UTC instant. Device UTC+2, local 12:00 gives 10:00 UTC.
		return deviceTimeMillis - TimeZone.getDefault().getOffset(deviceTimeMillis);
	}

	/** convert zone time to UTC time */
	public static long zoneToUtc(Context ctx, String zoneTz, long zoneTimeMillis) {
		// The offset is looked up at the zone-time value treated as an instant, the same way
		// deviceToUtc does it.
		return zoneTimeMillis - getUtcOffset(ctx, zoneTz, zoneTimeMillis);
	}

	/** convert UTC time to device time */
	public static long utcToDevice(long utcTimeMillis) {
		return utcTimeMillis + TimeZone.getDefault().getOffset(utcTimeMillis);
	}

	/** convert UTC time to zone time */
	public static long utcToZone(Context ctx, String zoneTz, long utcTimeMillis) {
		// Example: "India Standard Time" maps to an id with +19,800,000 ms, so UTC 00:00 becomes
		// 05:30 zone time.
		return utcTimeMillis + getUtcOffset(ctx, zoneTz, utcTimeMillis);
	}

	/** given am olson tz id, return the shift in minutes to account for dst, if any
	 * @param docStart document time in ms, for determining start dst
	 * @param docEnd document time in ms, for determining end dst
	 */
	public static int getDstShiftMinutes(String olsonTz, long docStart, long docEnd) {
		TimeZone tz = getTimeZoneById(olsonTz);

		// Is dst relevant in this tz?
		if (!tz.useDaylightTime())
			return 0;

		boolean isStartDst = tz.inDaylightTime(new Date(docStart));
		boolean isEndDst = tz.inDaylightTime(new Date(docEnd));

		// The shift is non-zero only when exactly one of the two instants is in DST.
		if ((isStartDst && isEndDst) || (!isStartDst && !isEndDst))
			return 0;

		//was moving into std
		if (isStartDst)
			return -(tz.getDSTSavings() / 60000);
		else
			return  (tz.getDSTSavings() / 60000);
	}

	/**
	 * The result is in minutes, from getDstShiftMinutes; military zones never shift.
	 */
	public static int getDstOffset(Context ctx, String displayTz, long docStart, long docEnd) {
		if (isMilitaryZone(displayTz))
			return 0;

		return getDstShiftMinutes(toOlsonId(ctx, displayTz), docStart, docEnd);
	}

	/** @param displayTz same as the inventory displaySTRegions
	 * @param milliseconds a time, in milliseconds to get the display displaySTName with
	 * @return the mapped display displaySTName of the tz, or null 
	 */
	public static String getZoneDisplayName(Context ctx, String displayTz, long milliseconds) {
		if (isMilitaryZone(displayTz)) {
			// Military zones show their letter word, e.g. "Zulu", instead of a localized short
			// name.
			String tmpName = getZoneLabel(displayTz);
			if (tmpName==null) {
				return null;
			} else {
				return tmpName;
			}
		} else {
			Date date = new Date(milliseconds);
			TimeZone tz = TimeZone.getTimeZone(toOlsonId(ctx, displayTz));
			// The short name follows DST at the given instant, e.g. a standard versus a daylight
			// abbreviation.
			return tz.getDisplayName(tz.inDaylightTime(date), TimeZone.SHORT);
		}
	}

	/** @return the offset difference */
	public static String formatOffsetDifference(TimeZone tz, long when, boolean omitZero) {
		TimeZone tzDefault = TimeZone.getDefault();
		int offsetTz = tz.getOffset(when);
		int offsetDefault= tzDefault.getOffset(when);
		// This is the absolute difference between the two zones in ms, so it is never negative.
		int offset = (offsetDefault>offsetTz) ? offsetDefault - offsetTz
				   : (offsetDefault<offsetTz) ? offsetTz - offsetDefault
				   : 0;
		offset /= 60000;//from ms to min

		int hr = Math.abs(offset/60);
		int min = Math.abs(offset - (hr*60));
		String hrFmt = (hr> 10) ? "%02d" : "%2d";
		// The sign comes from tz's own UTC offset, not from which zone is ahead. Default UTC+1
		// against tz UTC-5 gives 360 min, printed as "(- 6:00)"; "%2d" pads hours below 10 with a
		// space.
		return (offset==0 && omitZero) ? "" : "(" + 
			(offsetTz>=0 ? "+" : "-") + String.format(hrFmt, hr) + ":" +  String.format("%02d", min) + ")";
	}

	/** @param tz
	 * @param milliseconds
	 * @return returns the offset as a string with +/- included */
	public static String formatUtcOffset(Context ctx, TimeZone tz, long milliseconds) {
		//display the difference between GMT and time at milliseconds.
		
		//if tz is null then use the tz on the device
		tz = (tz==null) ? TimeZone.getDefault() : tz;
		int offset = tz.getOffset(milliseconds);
		String retVal ="";
		// Minutes are taken from the absolute offset, so half-hour zones keep their sign only in
		// the prefix. -12,600,000 ms gives -210 min, hr 3, min 30, "(UTC-03:30)".
		int hr = Math.abs(offset/(60*1000) /60);

		int min = Math.abs(offset/(60*1000)) - (hr*60);
		retVal += "(UTC" + (offset>=0 ? "+" : "-") + String.format("%02d", hr) + ":" +  String.format("%02d", min) + ")";
		return retVal;
	}

	/** @param tz a time zone to get the date and time with
	 * @param milliseconds a time, in milliseconds to get the date and time with
	 * @return the date only for a specific tz */
	public static String formatDate(Context ctx, TimeZone tz, long milliseconds, boolean displayYear) {
		String dateStr;
		if (tz==null)
			tz = TimeZone.getDefault();

		if (displayYear)
			dateStr = new StringBuilder("d-MMM").append("-yyyy").toString();
		else
			dateStr = new StringBuilder("d-MMM").toString();

		java.text.DateFormat mediumDateFormat = DateFormat.getTimeFormat(ctx);
		Date date;

		SimpleDateFormat dateString;
		// This uses the default locale for month names, and the day is not zero-padded: "d-MMM",
		// or "d-MMM-yyyy" with the year.
		dateString = new SimpleDateFormat(dateStr);
		mediumDateFormat.setTimeZone(tz);
		date = new Date(milliseconds);
		dateString.setTimeZone(tz);
		return dateString.format(date);
	}
	
	/** @param tz a time zone to get the date and time with
	 * @param milliseconds a time, in milliseconds to get the date and time with
	 * @return the date only for a specific tz */
	public static String formatDateShortYear(Context ctx, TimeZone tz, long milliseconds, boolean displayYear) {
		String dateStr;
		if (tz==null)
			tz = TimeZone.getDefault();

		if (displayYear)
			dateStr = new StringBuilder("d-MMM").append("-yy").toString();
		else
			dateStr = new StringBuilder("d-MMM").toString();

		java.text.DateFormat mediumDateFormat = DateFormat.getTimeFormat(ctx);
		Date date;

		SimpleDateFormat dateString;
		// This is the same as formatDate, but the year has two digits ("yy").
		dateString = new SimpleDateFormat(dateStr);
		mediumDateFormat.setTimeZone(tz);
		date = new Date(milliseconds);
		dateString.setTimeZone(tz);
		return dateString.format(date);
	}	

	/** @param tz a time zone to get the date with
	 * @return the date only */
	public static String formatDateWithYear(Context ctx, TimeZone tz, long milliseconds) {
		return formatDate(ctx, tz, milliseconds, true);
	}

	public static String formatLocalizedDate(Context ctx, TimeZone tz, long milliseconds) {
		SimpleDateFormat dateStr;
		if (tz==null)
			tz = TimeZone.getDefault();
		// The device's localized date pattern is applied in tz rather than in the default zone.
		dateStr = (SimpleDateFormat)DateFormat.getDateFormat(ctx);
		String fmt = dateStr.toLocalizedPattern();

		java.text.DateFormat mediumDateFormat = DateFormat.getTimeFormat(ctx);
		Date date;
		SimpleDateFormat dateString;
		dateString = new SimpleDateFormat(fmt);
		mediumDateFormat.setTimeZone(tz);
		date = new Date(milliseconds);
		dateString.setTimeZone(tz);

		return ""+dateString.format(date);
	}

	/** @param milliseconds a time, in milliseconds to get the year with
	 * @return returns the year as as string */
	public static String getYear(Context ctx, String olsonTz, long milliseconds) {
		// The argument is a display name and is converted with toOlsonId first.
		return getYearById(toOlsonId(ctx, olsonTz), milliseconds);
	}

	/** @param tz a time zone to get the date and time with
	 * @return the date & time */
	public static String formatDateTimeWithSeconds(Context ctx, TimeZone tz, long milliseconds) {
		String dateStr;
		
		if (tz==null)
			tz = TimeZone.getDefault();

		SimpleDateFormat dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(ctx);
		dateStr = dateFormat.toLocalizedPattern();

		java.text.DateFormat mediumDateFormat	= DateFormat.getTimeFormat(ctx);
		String s =((SimpleDateFormat)mediumDateFormat).toPattern();
		int lastColonIndx = s.lastIndexOf(":");
		// Inserting 3 characters after the last colon puts ":ss" right after a two-letter minute
		// field: "h:mm a" becomes "h:mm:ss a". A pattern with no colon gives -1, so insertion
		// happens at index 2. The date and time are joined by two spaces.
		s = dateStr + "  " + new StringBuilder(s).insert(lastColonIndx+3, ":ss").toString();

		SimpleDateFormat dateString;
		dateString = new SimpleDateFormat(s);
		mediumDateFormat.setTimeZone(tz);
		Date date = new Date(milliseconds);
		
		dateString.setTimeZone(tz);
		String retVal = "" + dateString.format(date);
		retVal += "  ";

		int offset = tz.getOffset(milliseconds);
		int offsetMin = Math.abs(offset/(60*1000));
		int hr = offsetMin / 60;
		// Same arithmetic as formatUtcOffset, preceded by four spaces in total; +19,800,000 ms
		// appends "(UTC+05:30)".
		retVal += "  (UTC" + (offset>=0 ? "+" : "-") + String.format("%02d", hr) + ":" +  String.format("%02d", offsetMin - (hr*60)) + ")";

		return retVal;

	}

	/** Formats a time, taking the date into account, if relevant */
	public static String formatDeviceTimeWithDate(long milliseconds) {
		Context ctx = BaseApplication.getContext();
		// Get device time
		String timeStr = formatTimeWithSeconds(ctx, TimeZone.getDefault(), milliseconds);
		// Get date, no year
		String dateStr = formatDate(ctx, TimeZone.getDefault(), milliseconds, false);
		// If no year, don't need for today
		String thisYearDateStr = formatDateWithYear(ctx, TimeZone.getDefault(), System.currentTimeMillis());
		if (!dateStr.equals(thisYearDateStr))
			timeStr += " " + dateStr;
		return timeStr;
	}

	public static String formatDeviceTimeWithShortYear(long milliseconds) {
		Context ctx = BaseApplication.getContext();
		String timeStr = formatTimeWithSeconds(ctx, TimeZone.getDefault(), milliseconds);
		String dateStr = formatDateShortYear(ctx, TimeZone.getDefault(), milliseconds, true);
		String thisYearDateStr = formatDateWithYear(ctx, TimeZone.getDefault(), System.currentTimeMillis());
		if (!dateStr.equals(thisYearDateStr))
			timeStr += " " + dateStr;
		return timeStr;
	}

	public static String formatDeviceTimeWithYear(long milliseconds) {
		Context ctx = BaseApplication.getContext();
		String timeStr = formatTimeWithSeconds(ctx, TimeZone.getDefault(), milliseconds);
		String dateStr = formatDate(ctx, TimeZone.getDefault(), milliseconds, true);
		String thisYearDateStr = formatDateWithYear(ctx, TimeZone.getDefault(), System.currentTimeMillis());
		// The date is appended only when milliseconds falls on a different calendar day from now,
		// in the default zone.
		if (!dateStr.equals(thisYearDateStr))
			timeStr += " " + dateStr;
		return timeStr;
	}

	/**
	 * @param tz
	 *            a time zone to get the date and time with
	 * @param when a time, in milliseconds to get the date and time with
	 * @param offsetText if true, the date is shown before the time
	 * @return time and zone pairing
	 */
	public static String formatTimeWithZone(Context ctx, long docStart, long when, TimeZone tz, boolean offsetText) {
		String displayName = "";

		String dateDisplay = offsetText ? formatDateWithYear(ctx, tz, when) + " " : "";
		String timeStr = formatTimeWithSeconds(ctx, tz, when) + " ";
		String tzStr = formatOffsetDifference(tz, when, true);
		displayName += dateDisplay + timeStr + tzStr;
		// The comparison is exact to the millisecond, so any difference at all adds the note.
		if (when!=docStart) // time differs from the document start
			displayName += " " + ctx.getString(AppResources.StringResources.timeDiffers);
		return displayName;
	}

	/** @param tz a time zone to get the time with
	 * @param milliseconds a time, in milliseconds, to get the time with
	 * @return the time only */
	public static String formatTimeWithSeconds(Context ctx, TimeZone tz, long milliseconds) {
		if (tz==null)
			tz = TimeZone.getDefault();

		java.text.DateFormat mediumDateFormat = DateFormat.getTimeFormat(ctx);
		String s =((SimpleDateFormat)mediumDateFormat).toPattern();
		int lastColonIndx = s.lastIndexOf(":");
		// Same ":ss" insertion as in formatDateTimeWithSeconds; the localized time pattern is
		// otherwise kept.
		s = new StringBuilder(s).insert(lastColonIndx+3, ":ss").toString();

		SimpleDateFormat dateString;
		dateString = new SimpleDateFormat(s);
		mediumDateFormat.setTimeZone(tz);
		Date date = new Date(milliseconds);
		
		dateString.setTimeZone(tz);	
		
		return ""+dateString.format(date);
	}

	/** @param milliseconds a time, in milliseconds to get the hour with
	 * @return returns the hour as a string */
	public static String getHourOfDay(Context ctx, String olsonTz, long milliseconds) {
		return getHourById(toOlsonId(ctx, olsonTz), milliseconds);		
	}

	/** @return the TimeZone for an Olson id */
	public static TimeZone getTimeZoneById(String id) {
		return TimeZone.getTimeZone(id);
	}

	public static long getStartOfDay(Context ctx, String olsonTz, long milliseconds) {
		return getStartOfDayById(toOlsonId(ctx, olsonTz), milliseconds);		
	}

	/** @param id the Olson id to get the display displaySTName with
	 * @param milliseconds a clock time, in milliseconds to get the display displaySTName with
	 * @return returns the display displaySTName of the olsonId */
	public static String getZoneDisplayNameById(String id, long milliseconds) {
		Date date = new Date(milliseconds);
		TimeZone tz = TimeZone.getTimeZone(id);
		return tz.getDisplayName(tz.inDaylightTime(date), TimeZone.SHORT);
	}

	public static String getDayAndMonth(Context ctx, String olsonTz, long milliseconds) {
		return formatDayAndMonth(toOlsonId(ctx, olsonTz), milliseconds);
	}

	public static String getWeekdayName(Context ctx, String olsonTz, long milliseconds) {
		return getWeekdayNameById(toOlsonId(ctx, olsonTz), milliseconds);
	}

	/** @param id the olson id to get the offset with
	 * @param milliseconds clock time, in milliseconds to get the offset with
	 * @return returns the offset as an int */
	public static int getOffsetById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		return tz.getOffset(milliseconds);
	}

	/** @param id the olson id to get the year with
	 * @param milliseconds a time, in milliseconds to get the year with
	 * @return returns the year as as string */
	public static String getYearById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		return Integer.toString(cal.get(Calendar.YEAR));
	}

	private static boolean isMilitaryZone(String inventoryDisplayName) {
		// Null is never military. The match is by substring, while indexOfZone requires an exact
		// table name.
		return ((inventoryDisplayName!=null) && inventoryDisplayName.contains(militaryPrefix));
	}

	/** @param displayName a time zone id
	 * @return the military time zone name
	 */
	public static String toWindowsId(String displayName)
	{
		// TimeZone.getTimeZone returns GMT for an id it does not know, so such ids map to Zulu.
		TimeZone tz = TimeZone.getTimeZone(displayName);
		if (tz==null) {
			tz = TimeZone.getDefault();
		}

		// Add 12 hrs to the raw offset to get a positive index
		int min = tz.getRawOffset() / 60000;
		int hrs = min / 60;
		// Integer division truncates toward zero, so a non-whole-hour offset moves one hour up on
		// both sides. +5:30 gives 330 min, hrs 5, remainder 30, so 6 (Foxtrot). -3:30 gives -210
		// min, hrs -3, remainder -30, so -2 (Oscar).
		hrs = ((min % 60) == 0) ? hrs : hrs + 1;
		// zones beyond +12 hrs fall back to the last military zone
		int idx = Math.min(hrs + 12, militaryZoneOffsets.length - 1);
		return militaryZoneOffsets[idx][0];
	}

	private static int indexOfZone(String tz) {
		for (int idx=0; idx<militaryZoneOffsets.length; idx++)
			if (militaryZoneOffsets[idx][0].equals(tz))
				return idx;
		return -1;
	}

	/** @param inventoryDisplayName
	* @return returns the offset for the military time zones in milliseconds
	*/
	public static int getMilitaryOffset(String inventoryDisplayName) {
		// Find the zone so we can get the offset that goes with it
		int indx = indexOfZone(inventoryDisplayName);
		// A name not in the table gives 0, the same as Zulu. Otherwise the offset is (index - 12)
		// hours; e.g. Romeo at index 7 gives -5 h = -18,000,000 ms, and Mike at index 24 gives
		// +43,200,000 ms.
		if ( indx < 0)
			return 0;
		else
			return (indx - 12)*60*60*1000;
	}

	/** @param displayName
	* @return returns the label without the "Military Time Zone " prefix
	*/
	private static String getZoneLabel(String displayName ) {
		return displayName.substring(militaryPrefix.length());
	}

	public static boolean isInDaylightTime(Context ctx, String olsonTz, long milliseconds) {
		// Military zones never observe daylight time; other names are converted with toOlsonId
		// first.
		return isMilitaryZone(olsonTz)
			   ? false
			   : isDaylightTimeById(toOlsonId(ctx, olsonTz), milliseconds);
	}

	/** @param id the olson id to check
	 * @param milliseconds a time, in milliseconds to check
	 * @return whether the time is in daylight time */
	public static boolean isDaylightTimeById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		// Zones without DST rules return false without checking the instant.
		if (!tz.useDaylightTime())
			return false;
		else
			return tz.inDaylightTime(new Date(milliseconds));
	}

	/** @param id the olson id to get the weekday with
	 * @param milliseconds a time, in milliseconds to get the weekday with
	 * @return returns the short weekday name */
	public static String getWeekdayNameById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
	}

	/** @param id the olson id to get the day and month with
	 * @param milliseconds a time, in milliseconds to get the day and month with
	 * @return returns the day and month as string */
	public static String formatDayAndMonth(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		// Example output: "7 Mar", with the day unpadded and the month in the default locale's
		// short form.
		return Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + " "
							+ (cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
	}

	/** @param id the olson id to get the hour with
	 * @param milliseconds a time, in milliseconds to get the hour with
	 * @return returns the hour as a string */
	public static String getHourById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		return Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
	}

	/** @param id the olson id to get the minute with
	 * @param milliseconds a clock time, in milliseconds to get the minute with
	 * @return returns the minute as a string */
	public static String getMinuteById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		return Integer.toString(cal.get(Calendar.MINUTE));
	}

	/** @param id the olson id to get the start of the day with
	 * @param milliseconds a time, in milliseconds to get the start of the day with
	 * @return returns the start of the day in milliseconds */
	public static long getStartOfDayById(String id, long milliseconds) {
		TimeZone tz = getTimeZoneById(id);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		cal.setTimeInMillis(milliseconds);
		// The fields are cleared in tz, so the result is local midnight in that zone, expressed as
		// epoch ms.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);	
		return cal.getTimeInMillis();
	}
}
