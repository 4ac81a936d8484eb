/*
 * Receives OpenGraphParser results for one push message and carries what the final notification
 * needs: text, badge, tap intent and service. An error, or a result with no image, falls back to a
 * plain text notification through the service. Otherwise it fills the message into a big and a
 * compact RemoteViews and starts a Picasso load whose ImageLoadCallback posts the preview.
 */
package com.peltevo.joiisports5;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.kedia.ogparser.OpenGraphCallback;
import com.kedia.ogparser.OpenGraphResult;
import com.squareup.picasso.Picasso;

class OpenGraphNotifier implements OpenGraphCallback {
    final Context context;
    final String text;
    final PendingIntent pendingIntent;
    final Integer badgeNumber;
    final FirebaseMessagingService service;
    static ImageLoadCallback loading;

    OpenGraphNotifier(FirebaseMessagingService service, Context context, String text, Integer badgeNumber, PendingIntent pendingIntent) {
        this.service = service;
        this.context = context;
        this.text = text;
        this.badgeNumber = badgeNumber;
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void onError(String errorMessage) {
        // Fallback keeps the same text and badge, so the message is still shown.
        service.showFallbackNotification(service, context, text, badgeNumber);
    }

    @Override
    public void onPostResponse(OpenGraphResult result) {
        if (result.getImage()==null) {
            service.showFallbackNotification(service,  context, text, badgeNumber);
            return;
        }


        // Both layouts must hold a text view with id text and an image view with id image, which
        // ImageLoadCallback fills.
        final RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_remote_view_1);
        bigView.setTextViewText(R.id.text, this.text);


        final RemoteViews compactView = new RemoteViews(context.getPackageName(), R.layout.notification_remote_view_compact);
        compactView.setTextViewText(R.id.text, this.text);


        // Picasso holds its target weakly: the last preview being loaded is kept here till it lands.
        loading = new ImageLoadCallback(this, bigView, compactView, result);
        Picasso.get()
                .load(result.getImage())
                .into(loading);
    }
}
