/*
 * Loads sound effects and looping background music from the game's asset manager into static
 * fields, then plays them only when the game's sound or music flag allows. load() must run before
 * any other method, because every play method reads the game reference it stores and the sound
 * fields stay null until then. Music is started once by load() and is afterwards paused or resumed
 * through playBgMusic and pauseBgMusic.
 */
package com.renreto.dotsnbox.n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.renreto.dotsnbox.DotsGame;

public class AudioManager
{

    /**
     * Set only by load(); playSound, playMusic and playSoundEnd read its flags, so none of them
     * may run before load().
     */
    private static DotsGame game;

    public static Sound chalkSound;

    public static Sound selectSound;

    public static Music bgMusic;

    public static Sound winSound;

    public static Sound looseSound;

    public static Sound pauseSound;

    public static Sound rightSound;

    public static Sound soundEndSound;

    public static Sound controlSound;

    public static void load()
    {
        // The asset files below must already be loaded into game.assets, because the asset
        // manager's get returns only loaded assets.
        game = (DotsGame) Gdx.app.getApplicationListener();

        selectSound = game.assets.get("sound/select.mp3", Sound.class);
        chalkSound = game.assets.get("sound/chalk.mp3", Sound.class);
        winSound = game.assets.get("sound/win.mp3", Sound.class);
        pauseSound = game.assets.get("sound/pause.mp3", Sound.class);
        rightSound = game.assets.get("sound/right.mp3", Sound.class);
        soundEndSound = game.assets.get("sound/soundend.mp3", Sound.class);
        controlSound = game.assets.get("sound/soundcontrol.mp3", Sound.class);
        looseSound = game.assets.get("sound/loose.mp3", Sound.class);

        bgMusic = game.assets.get("sound/gameBG.mp3", Music.class);

        // Looping keeps the background track running after it reaches its end, with no restart
        // call.
        bgMusic.setLooping(true);

        // 0.5 is asked for, but setMusicVolume caps it, so the music starts at 0.2.
        setMusicVolume(0.5f);
        playBgMusic();

    }

    public static void playSelect()
    {
        playSound(selectSound);
    }

    public static void playLoose()
    {
        playSound(looseSound);
    }

    public static void playWin()
    {
        playSound(winSound);
    }

    public static void playBgMusic()
    {
        playMusic(bgMusic);
    }

    public static void pauseBgMusic()
    {
        pauseMusic(bgMusic);
    }

    public static void playMusic(Music music)
    {
        // The isPlaying check keeps a second call from restarting a track that is already playing.
        if (game.isMusicOn() && !music.isPlaying())
            music.play();
    }

    public static void playSound(Sound sound)
    {

        // Sound effects follow the game's sound flag, not the music flag.
        if (game.isSoundOn())
            sound.play();
    }


    public static void playSoundEnd()
    {
        // Unlike playSound, this plays at volume 0.1 instead of the default full volume, still
        // gated by the sound flag.
        if (game.isSoundOn())
            soundEndSound.play(0.1f);
    }

    public static void playControl()
    {
        playSound(controlSound);
    }

    // Music volume is capped at 0.2
    public static void setMusicVolume(float volume)
    {
        // For example, 0.5 becomes 0.2 and 0.1 stays 0.1; the null check lets this run before
        // load() without effect.
        if (volume > 0.2f)
            volume = 0.2f;
        if (bgMusic != null)
            bgMusic.setVolume(volume);
    }

    public static void pauseMusic(Music music)
    {
        // Pausing only a playing track leaves a stopped track untouched.
        if (music.isPlaying())
            music.pause();
    }

}
