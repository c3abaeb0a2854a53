/*
 * Plays short feedback sounds from raw resources through MediaPlayer, at a volume read once from
 * app preferences. Callers pass a FeedbackSound, a unit type, or ask for a generic tone. Each path
 * ends in a new MediaPlayer that releases itself when playback completes. Playback failures are
 * logged instead of thrown.
 */
package app.feedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.lorvatia.core.utils.Logger;
import com.priratix.pos.R;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.config.PreferenceManager;
import app.enums.FeedbackSound;
import app.enums.UnitType;

/**
 * 声音类。
 */
public class SoundPlayer {

    /**
     * Divided by 100 before use, so the default 10 gives a gain of 0.1 on both channels, and 0
     * makes play() do nothing.
     */
    public int volume = 10;

    public SoundPlayer() {
        // Read only here, so a changed AppVolume preference takes effect only in SoundPlayer
        // instances created afterwards.
        volume = PreferenceManager.getInstance().getAppPrefs().getInt("AppVolume", 10);
    }

    private void playRawId(int rawId) {
        try {
            // Float.valueOf makes this a floating division; integer division would turn any value
            // below 100 into a gain of 0.
            float fvolume = Float.valueOf(volume) / 100;
            MediaPlayer player = MediaPlayer.create(TinkerApplication.getInstance(), rawId);
            player.setVolume(fvolume, fvolume);
            // Each call gets its own player, released in its completion callback, so overlapping
            // sounds don't share a player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    player.release();
                }
            });
            player.start();
        } catch (Exception e) {
            Logger.e("MediaHelper", "播放声音异常3。" + e.getMessage());
        }
    }

    private void playAssetFd(int rawId) {
        try {
            AssetFileDescriptor assetFileDescriptor = TinkerApplication.getInstance().getResources().openRawResourceFd(rawId);
            MediaPlayer mPlayer = new MediaPlayer();
            mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mPlayer.prepare();
            mPlayer.setVolume(
                    Float.valueOf(volume) / 100,
                    Float.valueOf(volume) / 100
            );
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            Logger.e("MediaHelper", "播放声音异常2。" + e.getMessage());
        }
    }

    /**
     * 播放提示音。
     */
    public void play(FeedbackSound feedbackSound) {
        // Skips playback entirely when the stored volume is zero, rather than playing at gain 0.
        if (volume == 0) {
            return;
        }
        // Default for any sound without a case below, such as PLUS_SAN, which therefore plays the
        // success sound.
        int rawId = R.raw.success;
        switch (feedbackSound) {
            case DEF:
                rawId = R.raw.def;
                break;
            case FAIL:
            case BEEP:
            case MINUS:
                rawId = R.raw.beep;
                break;
            case ERROR:
                rawId = R.raw.error;
                break;
            case PLUS:
                rawId = R.raw.plus;
                break;
            case PLUS_BIG_BAG:
                rawId = R.raw.notify;
                break;
            case PLUS_BAG:
                rawId = R.raw.sound_bag;
                break;
            case PLUS_BOX:
            case WH:
                rawId = R.raw.sound_wh;
                break;
            case DING:
                rawId = R.raw.ding;
                break;
            default:
                break;
        }
        playRawId(rawId);
    }

    /**
     * Takes a UnitType ordinal rather than the enum, so callers must pass numbers in UnitType's
     * declaration order. Box, BigBag and Bag each get their own sound, and any other value,
     * including out-of-range ones, falls back to PLUS_SAN.
     */
    public void playUnit(int unitType) {
        FeedbackSound feedbackSound;
        if (unitType == UnitType.Box.ordinal()) {
            feedbackSound = FeedbackSound.PLUS_BOX;
        } else if (unitType == UnitType.BigBag.ordinal()) {
            feedbackSound = FeedbackSound.PLUS_BIG_BAG;
        } else if (unitType == UnitType.Bag.ordinal()) {
            feedbackSound = FeedbackSound.PLUS_BAG;
        } else {
            feedbackSound = FeedbackSound.PLUS_SAN;
        }
        play(feedbackSound);
    }

    /**
     * 播放提示音。
     */
    public void playTone(final Context context) {
        // From Android N onward the beep plays through play(), which applies the zero-volume
        // check. Older versions play the ding sound using the caller's context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            play(FeedbackSound.BEEP);
        } else {
            try {
                MediaPlayer player = MediaPlayer.create(context, R.raw.ding);
                float fvolume = Float.valueOf(volume) / 100;
                player.setVolume(fvolume, fvolume);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                    }
                });
                player.start();
            } catch (Exception e) {
                Logger.e("MediaHelper", "播放声音异常。" + e.getMessage());
            }
        }
    }
}
