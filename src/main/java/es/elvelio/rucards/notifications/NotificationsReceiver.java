/*
 * On each broadcast, ensures the review channel exists and posts a notification that opens
 * DecksActivity when tapped and then dismisses itself. The notification id comes from the intent,
 * so broadcasts carrying the same id replace each other's notification.
 */
package es.elvelio.rucards.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.ui.ViewBinder;

import es.elvelio.rucards.R;
import es.elvelio.rucards.decks.DecksActivity;

/**
 * Receives the daily review alarm and shows the review notification, which opens the decks.
 */
public class NotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists under the same id makes no second channel, so
        // this can run on every alarm.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder("review", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.repasar)).build());
        // Request code 0 with the same intent yields the same PendingIntent each time; recent
        // Android versions require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent open = PendingIntent.getActivity(context, 0, DecksActivity.newIntent(context), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "review")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(ViewBinder.pickReviewMessage(context))
                .setContentIntent(open)
                .setAutoCancel(true);
        // A missing extra gives id 0.
        manager.notify(intent.getIntExtra("es.elvelio.rucards.SHOW_NOTIFICATION", 0), notification.build());
    }
}
