/*
 * Wraps one shared MediaPlayer in a singleton that is created on first use, and passes its events
 * to a static list of OnPlayListener callbacks. getInstance creates the player and registers its
 * prepared, completion, error, seek and buffering listeners, each of which calls a static
 * broadcast helper. start and seekTo compare the requested URI with the remembered resUri. A
 * different URI goes through prepare (reset, set source, prepare), while the same one resumes or
 * seeks directly. resUri is cleared on error, stop, release and clearUri, so the next start
 * prepares again, and release also drops the singleton so getInstance builds a new player.
 */
package com.dorrerio.carwash.user.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayUtils {
    /**
     * URI of the last successfully prepared source; null or empty means nothing is loaded, which
     * makes pause do nothing and makes start prepare again.
     */
    private String resUri;
    private MediaPlayer mediaPlayer;
    /**
     * Static, so registered listeners survive release() and carry over to a new instance; callers
     * drop them with removeListener.
     */
    private static List<OnPlayListener> playListeners = new ArrayList<>();
    private static AudioPlayUtils instance;

    private AudioPlayUtils() {
    }

    public static AudioPlayUtils getInstance() {
        if (instance == null) {
            instance = new AudioPlayUtils();
            instance.mediaPlayer = new MediaPlayer();
            // When preparation finishes, listeners get the duration first, then playback starts
            // and onStartPlay is sent. start() on a new URI relies on this callback to begin
            // playback, because that branch never calls mediaPlayer.start() itself.
            instance.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    onPreparePlay(mediaPlayer.getDuration());
                    mediaPlayer.start();
                    onStartPlay();
                }
            });
            instance.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    onPlayCompletion();
                }
            });
            instance.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Clearing resUri makes the next start or seekTo reset and prepare again
                    // instead of resuming a player in error state; returning false lets
                    // MediaPlayer also invoke the completion listener, as the Android API
                    // specifies.
                    instance.resUri = null;
                    onPlayError("音频播放出错");
                    return false;
                }
            });
            // A finished seek always resumes playback, even if the player was paused, then reports
            // onStartPlay before onSeekToCompleted.
            instance.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    onStartPlay();
                    onSeekToCompleted();
                }
            });
            instance.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    onPlayBufferingUpdate(percent);
                }
            });
        }
        return instance;
    }

    /**
     * Forgets the loaded URI without touching the player, so the next start with any URI, even the
     * same one, goes through prepare.
     */
    public void clearUri() {
        if (instance != null) {
            instance.resUri = null;
        }
    }

    private static void onSeekToCompleted() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onSeekToCompleted();
            }
        }
    }

    private static void onPlayBufferingUpdate(int i) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onBufferUpdate(i);
            }
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void addListener(OnPlayListener listener) {
        if (listener != null)
            playListeners.add(listener);
    }

    public void removeListener(OnPlayListener listener) {
        if (listener != null)
            playListeners.remove(listener);
    }

    /**
     * Resets first because setDataSource is only valid in the idle state. resUri is recorded only
     * after prepare or prepareAsync returns without IOException; on that exception, listeners get
     * its message and false is returned. With enableAsync true, a true result only means
     * preparation has begun.
     */
    public boolean prepare(String resUri, boolean enableAsync) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(resUri);
            if (enableAsync) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();
            }
            this.resUri = resUri;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            onPlayError(e.getMessage());
            return false;
        }
    }

    public void pause() {
        // Pauses only when a source is loaded and actually playing, so onPausePlay is sent only on
        // a real state change.
        if (!TextUtils.isEmpty(this.resUri) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            onPlayPause();
        }
    }

    /**
     * Three cases: an empty URI reports an error; a URI other than the loaded one (loaded "a.mp3",
     * asked "b.mp3") is prepared synchronously and plays from the prepared callback; the same URI
     * simply resumes and notifies onStartPlay.
     */
    public void start(String resUri) {
        if (TextUtils.isEmpty(resUri)) {
            onPlayError("没有播放资源");
        } else if (!TextUtils.equals(this.resUri, resUri)) {
            prepare(resUri, false);
        } else {
            mediaPlayer.start();
            onStartPlay();
        }
    }

    /**
     * Matches the URI the same way as start; a target at or past the current position is moved
     * back 1000 ms, so at position 5000 a target of 8000 becomes 7000 while 3000 stays 3000, and
     * the seek-complete callback then starts playback.
     */
    public void seekTo(String resUri, int seekTo) {
        if (TextUtils.isEmpty(resUri)) {
            onPlayError("没有播放资源");
        } else if (!TextUtils.equals(this.resUri, resUri)) {
            if (!prepare(resUri, false)) {
                return;
            }
            if (seekTo >= mediaPlayer.getCurrentPosition()) {
                seekTo -= 1000;
            }
            mediaPlayer.seekTo(seekTo);
        } else {
            if (seekTo >= mediaPlayer.getCurrentPosition()) {
                seekTo -= 1000;
            }
            mediaPlayer.seekTo(seekTo);
        }
    }

    public String getResUri() {
        return resUri;
    }

    private static void onPreparePlay(int duration) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPrepared(duration);
            }
        }
    }

    private static void onStartPlay() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onStartPlay();
            }
        }
    }

    private static void onPlayError(String message) {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onError(message);
            }
        }
    }

    private static void onPlayCompletion() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    private void onPlayPause() {
        for (OnPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPausePlay();
            }
        }
    }

    /**
     * Clearing resUri forces the next start to prepare again, since a stopped MediaPlayer cannot
     * be restarted without preparing.
     */
    public void stop() {
        mediaPlayer.stop();
        resUri = null;
    }

    /**
     * The released player is unusable; clearing instance, only when it is this object, makes the
     * next getInstance build a fresh player, while the static listeners remain registered.
     */
    public void release() {
        mediaPlayer.release();
        resUri = null;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * onPrepared receives the duration from getDuration in milliseconds, and onBufferUpdate
     * receives the buffering percentage from MediaPlayer.
     */
    public interface OnPlayListener {
        void onPrepared(int duration);

        void onStartPlay();

        void onCompletion();

        void onError(String message);

        void onPausePlay();

        void onSeekToCompleted();

        void onBufferUpdate(int value);
    }

}
