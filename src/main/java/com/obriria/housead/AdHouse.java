/*
 * Downloads a JSON list of house ads at most once per calendar day, caches it in shared
 * preferences, fetches missing icons for ads that promote other packages, and hands the list to
 * AdManager; showInterstitialAd then opens AdActivity to show one of those ads. initialize does
 * blocking network I/O, so it must run off the main thread. It reads and writes the
 * "ha_day_of_month", "default_lng" and "ha_json_ads" keys through HouseAdPreferences.getPreferences.
 * The static mOnAdResultListener is shared with showInterstitialAd, which keeps it set only when
 * an ad activity is actually launched.
 */
package com.obriria.housead;

import activities.AdActivity;

import adstore.AdManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.LocaleList;
import android.os.Looper;

import files.AdFileUtils;

import graphics.IconDownloader;

import interfaces.OnAdResultListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import models.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import search.HouseAdPreferences;

/**
 * Main AdHouse class.
 * Used to preload and show ads.
 */
public class AdHouse {
    // Listener.
    public static OnAdResultListener mOnAdResultListener;

    /**
     * Preload Ads.
     *
     * @param context Context reference.
     */
    public static void initialize(Activity context) {
        // The thread check throws before any preference is read or written, so a call from the
        // main thread leaves all stored state untouched.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Initialize in a background thread.");

        // Get saved day of month to check it and update ads.
        int currentDayOfMonth = HouseAdPreferences.getPreferences(context).getInt("ha_day_of_month", -1);

        // Get current language.
        boolean isDefaultLanguage = HouseAdPreferences.getPreferences(context).getBoolean("default_language", false);
        // Only the first configured locale counts. Locale.equals compares language, country and
        // variant, so a locale such as en_US is not equal to Locale.ENGLISH, and its code "en" is
        // still stored.
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        if (!localeList.isEmpty()) {
            Locale currentLocale = localeList.get(0);
            if (currentLocale != null && !currentLocale.equals(Locale.ENGLISH)) {
                String lng = currentLocale.getLanguage();
                SharedPreferences.Editor editor = HouseAdPreferences.getPreferences(context).edit();
                editor.putString("default_lng", lng);
                editor.apply();
            }
        }
        String defaultLanguage = HouseAdPreferences.getPreferences(context).getString("default_lng", "");

        // Update locale.
        Locale locale = Locale.ENGLISH;
        // The stored code is used only when it is exactly two lowercase letters. For example, "es"
        // passes, while "es-ES" or an empty string fall back to English. When "default_language"
        // is true, English is always used.
        if (!isDefaultLanguage && defaultLanguage != null && defaultLanguage.matches("^[a-z]{2}$"))
            locale = new Locale(defaultLanguage);

        // The locale only selects the calendar. The saved default of -1 never matches a real day
        // (1..31), so the first run always downloads. For example, saved 14 and today 15 triggers
        // a fresh download.
        int newDayOfMonth = Calendar.getInstance(locale).get(Calendar.DAY_OF_MONTH);
        String jsonAds = HouseAdPreferences.getPreferences(context).getString("ha_json_ads", "");
        // Update ads list if ads were already saved or new ones are downloaded.
        boolean updateAds = !jsonAds.isEmpty();

        // Download ads only if day changes or there are no saved ads.
        if ((currentDayOfMonth != newDayOfMonth) || jsonAds.isEmpty()) {
            // Save new day of month
            SharedPreferences.Editor editor = HouseAdPreferences.getPreferences(context).edit();
            // The new day is saved before the download is attempted, so a failed download is not
            // retried until the next day unless the cached list is empty.
            editor.putInt("ha_day_of_month", newDayOfMonth);
            editor.apply();
            // The cached list stays in jsonAds and in "ha_json_ads" until a download brings a new
            // one, so a failed download leaves the cached ads in use.

            // Get PHP file address.
            java.net.HttpURLConnection connection = null;
            try {
                URL url = new URL(System.getProperty("housead.url", "https://ads.example/api/ads/get_ads.php"));
                connection = (java.net.HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // The 5 s connect and 10 s read timeouts bound how long the background thread can
                // block.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.connect();

                // Connection OK.
                if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    // Get source (JSON) from this address.
                    StringBuilder stringBuilder = new StringBuilder();

                    // Open stream and get data.
                    try (InputStream inputStream = connection.getInputStream();
                         InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                         BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                        String line;
                        // readLine strips line terminators, so the lines are joined with no
                        // separator. This does not affect parsing, because newlines in JSON are
                        // only whitespace.
                        while ((line = bufferedReader.readLine()) != null)
                            stringBuilder.append(line);

                        // Get JSON source.
                        jsonAds = stringBuilder.toString();
                    } catch (IOException | NegativeArraySizeException ignored) {
                        // Error getting data.
                    }
                }
            } catch (IOException | NegativeArraySizeException ignored) {
                // Error connecting.
            } finally {
                // Disconnect.
                if (connection != null)
                    connection.disconnect();
            }

            // Save ads only if there is a change and they are not empty.
            if (!HouseAdPreferences.getPreferences(context).getString("ha_json_ads", "").equals(jsonAds) && !jsonAds.isEmpty()) {
                // Check for data errors.
                JSONArray jsonArray = null;
                // The text is parsed only to validate it; malformed text is dropped and the cached
                // list stays in use.
                try {
                    jsonArray = new JSONArray(jsonAds);
                } catch (JSONException ignored) {
                    jsonAds = HouseAdPreferences.getPreferences(context).getString("ha_json_ads", "");
                }

                // Save new ads (JSON).
                if (jsonArray != null && jsonArray.length() > 0) {
                    editor = HouseAdPreferences.getPreferences(context).edit();
                    editor.putString("ha_json_ads", jsonAds);
                    editor.apply();
                    updateAds = true;
                }
            }
        }

        // Check that all images are downloaded.
        try {
            // When jsonAds is empty or invalid, JSONException skips the whole icon check. An entry
            // missing "appIcon" or "appPackage" also aborts every entry after it.
            JSONArray jsonArray = new JSONArray(jsonAds);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String iconName = jsonObject.getString("appIcon");

                // Check if needs to download an icon.
                boolean downloadIcon = !new File(AdFileUtils.getIconsDir(context), iconName).exists();
                // Package names are compared case-insensitively, so an ad promoting this same app
                // never triggers an icon download.
                if (!context.getPackageName().toLowerCase().equals(jsonObject.getString("appPackage").toLowerCase()) && downloadIcon)
                    IconDownloader.downloadIcon(context, iconName);
            }
        } catch (JSONException ignored) {
        }

        // Update ads list.
        if (updateAds)
            AdManager.saveAds(context, jsonAds);
    }

    /**
     * Show Interstitial Ad.
     *
     * @param context    Context reference.
     * @param listener   Listener to get Ad results.
     */
    public static void showInterstitialAd(Activity context, OnAdResultListener listener) {
        // Listener
        if (mOnAdResultListener != null) {
            // When a listener is already stored, it is told the ad closed; the listener passed in
            // this call is kept in its place.
            mOnAdResultListener.onAdClose();
        }
        mOnAdResultListener = listener;

        // Check context.
        if (context == null) {
            // Every early exit clears the listener, so it stays set only when AdActivity is
            // actually started.
            mOnAdResultListener = null;
            return;
        }

        // Get an Ad and check if it is valid.
        AdInfo adInfo = AdManager.getAd(context);
        if (adInfo == null) {
            mOnAdResultListener = null;
            return;
        }

        // Check if the device has the application.
        if (AdManager.isAppInstalled(context, adInfo.appPackage)) {
            mOnAdResultListener = null;
            return;
        }

        // Show Ad.
        Intent intent = new Intent(context, AdActivity.class);
        // The intent carries no extras. The listener remains in mOnAdResultListener for the
        // duration of the shown ad.
        context.startActivity(intent);
    }
}
