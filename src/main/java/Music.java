/*
 * Plays MIDI tracks from resources through one Player at a time; each play closes the previous
 * one, play does nothing while disabled, and disabling stops whatever is playing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class Music {
    Player player;
    private boolean enabled;

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            this.stop();
        }
    }

    // plays /track.mid, loops times (-1: until stopped)
    final void play(int track, int loops) {
        if (!this.enabled) {
            return;
        }
        this.stop();
        try {
            // A missing resource or unsupported format ends in the catch, leaving no player and
            // staying silent.
            this.player = Manager.createPlayer(Music.class.getResourceAsStream((new StringBuffer()).append("/").append(track).append(".mid").toString()), "audio/midi");
            this.player.setLoopCount(loops);
            this.player.start();
        } catch (Exception ex) {
            this.player = null;
        }
    }

    final void stop() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }
}
