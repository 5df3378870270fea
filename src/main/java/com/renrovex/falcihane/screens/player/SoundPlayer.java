/*
 * Setup prepares a MediaPlayer on the calling thread, stores it first, and wires the controls to
 * that one player: the button toggles start and pause, user drags on the seekbar seek, and
 * completion resets both. A ticker posted on the seekbar keeps the bar in step only while the
 * player is playing.
 */
package com.renrovex.falcihane.screens.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renrovex.falcihane.R;

/**
 * Plays one downloaded mp3 with the playbutton and seekbar of the view it is bound to. The screens
 * reset and release the player through getmPlayerAdapter(), which is null before setup.
 */
public class SoundPlayer {

    MediaPlayer mPlayerAdapter;

    public void setup(Activity act, String path) {
        // The window's whole view tree is searched, so the activity's layout must hold both
        // controls.
        setup(path, act.getWindow().getDecorView());
    }

    /**
     * A file that cannot be played is only logged; the controls then stay unbound.
     */
    public void setup(String path, View root) {
        final MediaPlayer player = new MediaPlayer();
        // Stored before prepare, so a screen can still release it if loading fails.
        mPlayerAdapter = player;
        try {
            player.setDataSource(path);
            player.prepare();
            final ImageView play = root.findViewById(R.id.playbutton);
            final SeekBar seek = root.findViewById(R.id.seekbar);
            // Bar units are milliseconds, as for getCurrentPosition and seekTo; a 185000 ms track
            // fills the bar at 185000.
            seek.setMax(player.getDuration());
            // Moves the bar every half second while playing; stops once the player is released.
            final Runnable ticker = new Runnable() {
                @Override
                public void run() {
                    try {
                        seek.setProgress(player.getCurrentPosition());
                        if (player.isPlaying()) {
                            // Pausing ends the loop, since nothing is reposted once isPlaying is
                            // false.
                            seek.postDelayed(this, 500);
                        }
                    } catch (IllegalStateException e) {
                    }
                }
            };
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player.isPlaying()) {
                        player.pause();
                        play.setImageResource(android.R.drawable.ic_media_play);
                    } else {
                        player.start();
                        play.setImageResource(android.R.drawable.ic_media_pause);
                        // Each start posts the ticker again, restarting the updates that the pause
                        // ended.
                        seek.post(ticker);
                    }
                }
            });
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The ticker's own setProgress calls come with fromUser false, so they never
                    // loop back into seekTo.
                    if (fromUser) {
                        player.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setImageResource(android.R.drawable.ic_media_play);
                    seek.setProgress(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before the first setup; after a failed one it holds a player that may be unprepared.
     */
    public MediaPlayer getmPlayerAdapter() {
        return mPlayerAdapter;
    }
}
