/*
 * Static helpers that report device and app attributes. Country code is taken from the SIM, then
 * the resource configuration locale, then the default locale, with "ZZ" as the last resort. The
 * UTC offset string is cached and rebuilt only when the time zone's raw offset changes.
 * getUserAgent combines the SDK version, country code and language into one string.
 */
package com.linecorp.common.android.scc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.linecorp.common.android.scc.SCCConstants;

import java.util.Locale;
import java.util.TimeZone;

public class SCCDeviceInfos {

    /**
     * Long.MIN_VALUE lies outside the int range of getRawOffset, so it can never match a real
     * offset; together with the null cache it forces the first computation.
     */
    private static long lastRawOffsetInTimeZone = Long.MIN_VALUE;
    private static String cachedOffsetStringLocalTimeFromUTC = null;

    public static String getCountryCodeBySim(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimCountryIso().toUpperCase(Locale.ROOT);
    }

    public static String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    public static String getCountryCodeByConfig(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        return config.locale.getCountry();
    }

    /**
     * Example: a device with no SIM gives "", which fails, so a configuration locale of "US" is
     * used.
     */
    public static String getCountryCode(Context context) {
        String countryCode = getCountryCodeBySim(context);
        if (isValidCountryCode(countryCode) == false) {
            countryCode = getCountryCodeByConfig(context);
            if (isValidCountryCode(countryCode) == false) {
                countryCode = getCountryCodeByLocale();
                if(isValidCountryCode(countryCode) == false) {
                    countryCode = "ZZ";
                }
            }
        }
        return countryCode;
    }

    /**
     * Accepts only one or two characters; null, empty and longer strings are rejected.
     */
    private static boolean isValidCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode) || countryCode.length() > 2)
            return false;

        return true;
    }


    /**
     * returns local time offset from UTC(=GMT) in the form of "+9:00" or "-5:00"
     * @return local time offset from UTC(=GMT)
     */
    public static String getOffsetStringLocalTimeFromUTC() {
        // The raw offset excludes daylight saving, so the string shows standard time.
        long rawOffsetInTimeZone = TimeZone.getDefault().getRawOffset();
        if (cachedOffsetStringLocalTimeFromUTC == null || lastRawOffsetInTimeZone != rawOffsetInTimeZone) {
            lastRawOffsetInTimeZone = rawOffsetInTimeZone;
            StringBuilder formattedString = new StringBuilder();
            if (rawOffsetInTimeZone < 0) {
                formattedString.append("-");
                rawOffsetInTimeZone *= -1;
            } else {
                formattedString.append("+");
            }
            // Example: -18000000 ms gives "-", then 5 hours and 0 minutes, so "-5:00"; 19800000 ms
            // gives "+5:30".
            formattedString.append(rawOffsetInTimeZone / (60 * 60 * 1000));
            formattedString.append(":");
            long minutes = (rawOffsetInTimeZone % (60 * 60 * 1000))   / (60 * 1000);

            // Pads minutes to two digits; hours are not padded.
            if (minutes < 10) {
                formattedString.append("0");
            }
            formattedString.append(minutes);

            cachedOffsetStringLocalTimeFromUTC = formattedString.toString();
        }

        return cachedOffsetStringLocalTimeFromUTC;
    }


    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getApplicationVersion(Context context) {
        PackageInfo info = null;
        String appVer = null;

        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVer = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: "1.2 beta" becomes "1_2_beta"; null when the package lookup fails.
        return appVer == null ? null : replace2String(appVer);
    }

    public static String replace2String(String string){
        return string.replace(" ", "_").replace(".", "_");
    }

    public static String getUserAgent(Context context) {
        StringBuffer userAgent = new StringBuffer();
        // Produces "SCC/<version>,2,<country>,<language>", for example "SCC/<version>,2,US,en".
        userAgent.append("SCC").append("/").append(SCCConstants.getVersion()).append(",").append("2").append(",").append(getCountryCode(context)).append(",").append(getLanguage());
        return userAgent.toString();
    }
}
