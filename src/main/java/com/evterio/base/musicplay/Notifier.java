/*
 * Keeps one notification, id 0x111, in step with the audio player. init must run first, as
 * PlayService.onCreate does; until then the show methods return without doing anything. showPlay
 * puts the service in the foreground with a playing notice, and showPause leaves the foreground
 * but reposts the notice as paused. cancel drops both. The state is static, so it follows
 * whichever service last called init.
 */
package com.evterio.base.musicplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The ongoing notification of the audio player: it shows the playing title and whether it is
 * playing or paused. PlayService sets it up; cancel() removes it and takes the service out of the
 * foreground.
 */
public class Notifier {

    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "audio_play";

    private static Service playService;
    private static NotificationManager notificationManager;

    static void init(Service service) {
        playService = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on; below that, NotificationCompat ignores the channel id.
        // Low importance keeps the notice from making a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    static void showPlay(Music music) {
        if (playService == null || music == null) {
            return;
        }
        playService.startForeground(NOTIFICATION_ID, build(music, true));
    }

    static void showPause(Music music) {
        if (playService == null || music == null) {
            return;
        }
        // stopForeground(false) lets the service leave the foreground but keeps the shown notice,
        // which notify then replaces under the same id with the paused one.
        playService.stopForeground(false);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, build(music, false));
        }
    }

    public static void cancel() {
        if (playService != null) {
            playService.stopForeground(true);
        }
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The notice is ongoing only while playing, so a paused notice can be swiped away; the icon
     * and text follow the same flag.
     */
    private static Notification build(Music music, boolean playing) {
        return new NotificationCompat.Builder(playService, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(music.getTitle())
                .setContentText(playing ? "正在播放" : "已暂停")
                .setOngoing(playing)
                .build();
    }
}
