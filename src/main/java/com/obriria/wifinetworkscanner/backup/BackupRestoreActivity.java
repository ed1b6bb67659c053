/*
 * Creates a backup of every saved device and restores one. The create button opens the format
 * dialog, whose export ends in saveBackup (share sheet); the load button opens the system picker,
 * whose file BackupUriCallback copies, checks and, once confirmed, imports.
 */
package com.obriria.wifinetworkscanner.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.obriria.wifinetworkscanner.R;

import java.io.File;

import app.backup.ActionConsumer;
import app.backup.BackupClickListener;
import app.backup.BackupUriCallback;
import app.backup.TaskCallable;
import app.host.HostActivity;
import app.launcher.Launcher;
import app.registry.GetContentContract;
import app.util.StringUtils;

public class BackupRestoreActivity extends HostActivity {

    public Binding binding;
    public Launcher openDocumentLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Binding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.backup_restore_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        openDocumentLauncher = resultRegistry.register("backup_open_document", this,
                new GetContentContract(), new BackupUriCallback(this));
        binding.createBackupButton.setOnClickListener(new BackupClickListener(this, 0));
        binding.loadBackupButton.setOnClickListener(new BackupClickListener(this, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Offers the written backup file through the share sheet: the MIME type of format, then the
     * file's content URI, then ShareUtils. The export is over, so the progress bar is hidden.
     */
    public void saveBackup(File file, String format) {
        if (binding.progressBar.getVisibility() == View.VISIBLE) {
            binding.progressBar.setVisibility(View.INVISIBLE);
        }
        StringUtils.runInBackground(new TaskCallable(0, format), new ActionConsumer(this, 0, file));
    }

    /** The screen's views (layout activity_backup_restore). */
    public static final class Binding {
        public final View root;
        public final MaterialToolbar toolbar;
        public final MaterialButton createBackupButton;
        public final MaterialButton loadBackupButton;
        public final ProgressBar progressBar;

        private Binding(View root) {
            this.root = root;
            toolbar = root.findViewById(R.id.toolbar);
            createBackupButton = root.findViewById(R.id.createBackupButton);
            loadBackupButton = root.findViewById(R.id.loadBackupButton);
            progressBar = root.findViewById(R.id.progressBar);
        }

        public static Binding inflate(LayoutInflater inflater) {
            return new Binding(inflater.inflate(R.layout.activity_backup_restore, null, false));
        }
    }
}
