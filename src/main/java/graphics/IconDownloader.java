/*
 * Downloads a house ad's icon into AdFileUtils.getIconsDir. Icons are served from "icons/" next
 * to the ad list, whose address is the system property housead.url (by default the list address
 * AdHouse names). Blocking: call it off the main thread. A failed download leaves no file.
 */
package graphics;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import files.AdFileUtils;

public final class IconDownloader {

    private IconDownloader() {
    }

    public static void downloadIcon(Context context, String iconName) {
        File target = new File(AdFileUtils.getIconsDir(context), iconName);
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            URL list = new URL(System.getProperty("housead.url", "https://ads.example/api/ads/get_ads.php"));
            connection = (HttpURLConnection) new URL(list, "icons/" + iconName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (IOException e) {
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
