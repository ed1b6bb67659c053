/*
 * The house-ad screen: shows the app AdManager picked (icon, name) with a button that opens its
 * store page and a close button. When the screen goes away, the listener AdHouse holds hears
 * onAdClose once and is let go.
 */
package activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obriria.housead.AdHouse;
import com.obriria.wifinetworkscanner.R;

import java.io.File;

import adstore.AdManager;
import app.host.HostActivity;
import app.util.StringUtils;
import files.AdFileUtils;
import interfaces.OnAdResultListener;
import models.AdInfo;

public class AdActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdInfo ad = AdManager.shownAd;
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_house_ad);
        ((TextView) findViewById(R.id.tvAdAppName)).setText(ad.appName);
        Bitmap icon = BitmapFactory.decodeFile(new File(AdFileUtils.getIconsDir(this), ad.appIcon).getPath());
        if (icon != null) {
            ((ImageView) findViewById(R.id.ivAdAppIcon)).setImageBitmap(icon);
        }
        findViewById(R.id.btnAdInstall).setOnClickListener(v -> openStorePage(ad.appPackage));
        findViewById(R.id.btnAdClose).setOnClickListener(v -> finish());
    }

    private void openStorePage(String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            StringUtils.showMessage(this, R.string.no_app_available);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            OnAdResultListener listener = AdHouse.mOnAdResultListener;
            AdHouse.mOnAdResultListener = null;
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }
}
