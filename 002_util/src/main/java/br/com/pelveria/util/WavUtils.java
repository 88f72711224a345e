/*
 * Plays audio read from a stream through a javax.sound Clip, once or looping without end. Both
 * public methods pass a loop count to play, which opens the clip, starts it and returns at once
 * without waiting for playback to finish; a STOP listener then closes the line. Unavailable lines,
 * unsupported formats and read errors are logged and give false.
 */
package br.com.pelveria.util;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class WavUtils {

    private WavUtils() {

    }

    public static boolean playUnique(final InputStream arquivo){
        return play(arquivo, 0);
    }

    public static boolean playRepeat(final InputStream arquivo) {
        return play(arquivo, -1);
    }

    private static boolean play(final InputStream arquivo, final int count) {
        try (AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(arquivo)) {
            AudioFormat audioFormat = audioInputStream.getFormat();
            // The buffer size asked for is the clip's length in bytes: frame count times bytes per
            // frame.
            DataLine.Info dataLineInfo = new DataLine.Info(Clip.class, audioInputStream.getFormat(),
                    ((int) audioInputStream.getFrameLength() * audioFormat.getFrameSize()));

            // The clip closes itself when playback stops
            Clip clip = (Clip) AudioSystem.getLine(dataLineInfo);
            clip.addLineListener(event -> {
                if (LineEvent.Type.STOP.equals(event.getType())) {
                    event.getLine().close();
                }
            });

            clip.open(audioInputStream);
            // loop(0) plays once; -1 is Clip.LOOP_CONTINUOUSLY, repeating until stopped.
            clip.loop(count);
            return true;
        } catch (LineUnavailableException | UnsupportedAudioFileException | IOException e) {
            LogUtils.generate(e);
            return false;
        }
    }

}
