/*
 * Drives SoundPlayer against Robolectric's fake media player. A sound registered with a 100 ms
 * duration and no preparation delay ends when the main looper's clock passes that time. The
 * listener counts how many end reports arrive.
 */
package www.wm.com.testguitar.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    private static final int SOUND = 1;
    private final SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
    private int finished;

    @Before
    public void registerSound() {
        // This data source must match the URI the player opens; otherwise the shadow has no media
        // info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.liubowang.guitar/" + SOUND),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        player.setPlaybackListener(() -> finished++);
    }

    private static void letSoundEnd() {
        // 500 ms is well past the 100 ms sound, so any pending end fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void playReportsTheEndOnceAndReleases() {
        player.play(SOUND);
        assertTrue(player.isPlaying());
        letSoundEnd();
        assertEquals(1, finished);
        assertFalse(player.isPlaying());
    }

    @Test
    public void playAgainReplacesTheSoundStillPlaying() {
        player.play(SOUND);
        // The first sound starts at 0 ms and is replaced at 50 ms. At 110 ms the first would have
        // ended, but the second runs until 150 ms, so nothing has been reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        player.play(SOUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(player.isPlaying());
        assertEquals(0, finished);
        letSoundEnd();
        // Exactly one report means the replaced sound never reported its own end.
        assertEquals(1, finished);
    }

    @Test
    public void stopEndsPlaybackWithoutReporting() {
        player.play(SOUND);
        // Stopping at once and then letting time pass must produce no end report.
        player.stop();
        letSoundEnd();
        assertFalse(player.isPlaying());
        assertEquals(0, finished);
    }

    @Test
    public void endWithoutListenerStillReleases() {
        // With no listener, the end of playback must not throw and must still leave the player
        // idle.
        player.setPlaybackListener(null);
        player.play(SOUND);
        letSoundEnd();
        assertFalse(player.isPlaying());
    }
}
