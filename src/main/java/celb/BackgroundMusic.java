package celb;

import android.content.Context;
import android.media.MediaPlayer;

import com.jh.qhdzz.vivo.R;

/** The game's background music: the music resource on a looping player, paused and resumed by the game's setting. */
public class BackgroundMusic {
    private static BackgroundMusic instance;
    // null when the platform can't play the resource (MediaPlayer.create's failure)
    private final MediaPlayer player;

    private BackgroundMusic(Context context) {
        player = MediaPlayer.create(context.getApplicationContext(), R.raw.background_music);
        if (player != null) {
            player.setLooping(true);
        }
    }

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic(context);
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
