package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one audio track (a news item read aloud) with MediaPlayer. HomeActivity binds it and
 * keeps it in RippleApi. Every state change is posted as an AudioPlayEvent: 2 playing, 3 paused,
 * 1 stopped (also when the track ends or fails).
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayService";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private final PlayBinder binder = new PlayBinder();
    private MediaPlayer mediaPlayer;
    private Music playingMusic;
    private int state = STATE_IDLE;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        Notifier.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The loaded track, playing or paused; null when stopped.
     */
    public Music getPlayingMusic() {
        return playingMusic;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Loads the track from its path (a url) and starts it once prepared.
     */
    public void play(Music music) {
        if (music == null) {
            return;
        }
        playingMusic = music;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + music.getPath(), e);
            stop();
        }
    }

    /**
     * Pauses a playing track, resumes a paused one; does nothing while preparing or stopped.
     */
    public void playPause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
            Notifier.showPause(playingMusic);
            post(AudioPlayEvent.TYPE_PAUSE);
        } else if (state == STATE_PAUSE) {
            start();
        }
    }

    /**
     * Stops and unloads the track. The loaded track is cleared before the event is posted, so a
     * subscriber that stops on it does not stop again.
     */
    public void stop() {
        if (state != STATE_IDLE) {
            mediaPlayer.reset();
        }
        state = STATE_IDLE;
        playingMusic = null;
        Notifier.cancel();
        post(AudioPlayEvent.TYPE_STOP);
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        Notifier.showPlay(playingMusic);
        post(AudioPlayEvent.TYPE_PLAYING);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (state == STATE_PREPARING) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "play error " + what + "/" + extra);
        stop();
        return true;
    }

    @Override
    public void onDestroy() {
        stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    private static void post(int type) {
        EventBus.getDefault().post(new AudioPlayEvent(type));
    }
}
