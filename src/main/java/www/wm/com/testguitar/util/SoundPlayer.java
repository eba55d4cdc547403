/*
 * Plays one raw sound resource at a time on a single MediaPlayer and reports the end of playback
 * through an optional listener. play releases any held player, starts a new one, and on completion
 * notifies the listener and releases that player. isPlaying reports whether a player is held, so
 * it turns false after completion or stop.
 */
package www.wm.com.testguitar.util;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    private Context context;
    private MediaPlayer player;
    private PlaybackListener listener;
    public boolean paused = false;

    public interface PlaybackListener{
        void onFinished();
    }

    public SoundPlayer(Context context){
        this.context = context;
    }

    public void setPlaybackListener(PlaybackListener listener){
        this.listener = listener;
    }
    public void stop(){
        // Removing the completion listener while playing keeps onFinished from firing for a sound
        // cut off by stop.
        if(player.isPlaying()){
            player.pause();
            player.setOnCompletionListener(null);
            paused = false;
        }
        player.release();
        player = null;
    }

    public void play(int resId){
        // Each call releases any earlier player still held in the field before making a new one.
        if(player != null){
            player.release();
        }
        player = MediaPlayer.create(context, resId);
        player.start();
        paused = false;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(listener != null){
                    listener.onFinished();
                }
                mp.release();
                // Clears the field only when the finished player is still the current one, so a
                // newer player is kept.
                if(player == mp){
                    player = null;
                }
            }
        });
    }

    public boolean isPlaying(){
        return (player!=null);
    }
}
