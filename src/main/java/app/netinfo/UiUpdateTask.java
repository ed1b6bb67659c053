/*
 * Runnable that applies one integer to one UI target, chosen by kind. Kinds 0 and anything above 2
 * show a percentage label, kind 1 reports a failed font load, and kind 2 settles a side sheet.
 * target must be the type its kind expects, or run throws ClassCastException.
 */
package app.netinfo;

import android.view.View;

import app.portscan.PortScanAdapter;

import androidx.core.content.res.ResourcesCompat;

import tasks.ScanJob;

import binding.ActivityPortScannerBinding;

import com.google.android.material.sidesheet.SideSheetBehavior;

// Runnable posted for UI updates: 0 and any other kind show a percentage label,
// 1 reports a failed font load to a FontCallback, 2 settles a side sheet to a state
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public UiUpdateTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ScanJob payload = (ScanJob) target;
                int amount = value;
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append(amount);
                labelBuilder.append("%");
                payload.progress.setText(labelBuilder.toString());
                return;
            }
            case 1: {
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                return;
            }
            case 2: {
                SideSheetBehavior sheetBehavior = (SideSheetBehavior) target;
                int newState = value;
                View sheetView = (View) sheetBehavior.viewRef.get();
                // Nothing happens when get() on viewRef returns null.
                if (sheetView != null) {
                    sheetBehavior.startSettling(sheetView, newState, false);
                }
                return;
            }
            default: {
                ActivityPortScannerBinding holder = (ActivityPortScannerBinding) target;
                int progress = value;
                // Throws NullPointerException before any view work when holder is null.
                holder.getClass();
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append(progress);
                labelBuilder.append("%");
                ((PortScanAdapter) holder.adapter).progressLabel.setText(labelBuilder.toString());
                return;
            }
        }
    }
}
