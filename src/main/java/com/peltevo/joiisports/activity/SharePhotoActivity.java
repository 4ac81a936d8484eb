/*
 * Shares an exercise record (the record detail's share button): the record's server id
 * ("exerciseServerId"), and whether it has a route ("hasGPSContent"), go out through the system's
 * share sheet as a short text.
 */
package com.peltevo.joiisports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports5.activity.base.SecurityBaseAppCompatActivity;

public class SharePhotoActivity extends SecurityBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long serverId = getIntent().getLongExtra("exerciseServerId", -1);
        final boolean hasGps = getIntent().getBooleanExtra("hasGPSContent", false);
        Button shareButton = new Button(this);
        shareButton.setText(R.string.record_detail_share);
        shareButton.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, getString(hasGps ? R.string.record_detail_share_route : R.string.record_detail_share_text, serverId));
            startActivity(Intent.createChooser(send, getString(R.string.record_detail_share)));
        });
        setContentView(shareButton);
    }
}
