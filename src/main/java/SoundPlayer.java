/*
 * Plays the short cursor sound and the looping level track through MMAPI players, with
 * StorageConfig flags choosing how players are prepared, muted, freed and rebuilt for each
 * handset. The track player and its start time are static, so getTrackPosition and getTrackState
 * work without an instance. playTrack, setLevel and stop all pass through releaseAll, which stops
 * and drops the track before anything new starts. setLevel must run before playTrack so basePath
 * names the folder holding the level's track.mid.
 */
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{

  public SoundPlayer()
  {
    // The default is AMR; format 1 gives MIDI, 2 gives WAV, and any other value keeps AMR.
    if (StorageConfig.overrideSoundFormat)
    {
      if (StorageConfig.soundFormat == 1)
      {
        extension = "mid";
        mimeType = "audio/midi";
      } else
      if (StorageConfig.soundFormat == 2)
      {
        extension = "wav";
        mimeType = "audio/x-wav";
      }
    }
    // Without recreatePlayers the cursor player is built once here and reused; otherwise
    // playCursor builds a new one each time.
    if (!StorageConfig.recreatePlayers)
    {
      cursorPlayer = createPlayer((new StringBuffer()).append("/cursor.").append(extension).toString(), mimeType);
    }
  }

  /**
   * Mutes first when volume control is on, then stops, then deallocates or closes as the flags
   * say. The track is closed because playTrack builds a new one each time; the cursor player is
   * closed only when it is rebuilt for each play.
   */
  private static void releasePlayer(Player player)
  {
    if (player != null)
    {
      if (StorageConfig.useVolumeControl)
      {
        try
        {
          VolumeControl volumecontrol;
          if ((volumecontrol = (VolumeControl)(VolumeControl)((Controllable)player).getControl("javax.microedition.media.control.VolumeControl")) != null)
          {
            volumecontrol.setLevel(0);
          }
        }
        catch (Exception exception)
        {
        }
      }
      try
      {
        player.stop();
      }
      catch (Exception exception1)
      {
      }
    }
    try
    {
      if (StorageConfig.deallocatePlayers)
      {
        player.deallocate();
      }
      if (StorageConfig.recreatePlayers || player == trackPlayer)
      {
        player.close();
      }
    }
    catch (Exception exception2)
    { }
    return;
  }

  private static Player createPlayer(String s, String s1)
  {
    Player player;
    try
    {
      // getResourceAsStream on the String class reads an absolute classpath path; any failure,
      // including a missing file, is printed and gives null.
      player = Manager.createPlayer(s.getClass().getResourceAsStream(s), s1);
    }
    catch (Throwable throwable)
    {
      System.out.println((new StringBuffer()).append("unable to load ").append(s).toString());
      return null;
    }
    return player;
  }

  public final void releaseAll()
  {
    if (cursorPlayer != null)
    {
      releasePlayer(cursorPlayer);
      // Keeps the cursor player for reuse unless it will be rebuilt.
      if (StorageConfig.recreatePlayers)
      {
        cursorPlayer = null;
      }
    }
    if (trackPlayer != null)
    {
      releasePlayer(trackPlayer);
      trackPlayer = null;
    }
  }

  public final void setLevel(String s)
  {
    releaseAll();
    basePath = s;
    loopLength = levelDurations[((Skin)GameScreen.getInstance().currentSkin).skinId - 1];
  }

  /**
   * Each stage has its own catch, so a failed realize or prefetch doesn't stop the volume and
   * start steps. flag asks for 999 loops, as used for the music track.
   */
  private static void startPlayer(Player player, boolean flag)
  {
    try
    {
      if (StorageConfig.realizePlayers)
      {
        player.realize();
      }
      if (StorageConfig.prefetchPlayers)
      {
        player.prefetch();
      }
    }
    catch (Exception exception)
    { }
    if (StorageConfig.useVolumeControl)
    {
      try
      {
        VolumeControl volumecontrol;
        if ((volumecontrol = (VolumeControl)(VolumeControl)((Controllable)player).getControl("javax.microedition.media.control.VolumeControl")) != null)
        {
          volumecontrol.setLevel(StorageConfig.volumeLevel);
        }
      }
      catch (Exception exception1)
      {
      }
    }
    try
    {
      if (flag)
      {
        player.setLoopCount(999);
      }
      player.start();
    }
    catch (Exception exception2)
    { }
    return;
  }

  public final void playCursor(int i)
  {
    if (!GameScreen.soundEnabled)
    {
      return;
    }
    // Releasing first stops the track player too, so a cursor sound also ends any music that is
    // playing.
    releaseAll();
    if (GameScreen.soundEnabled && StorageConfig.useToneSounds)
    {
      // Tone mode plays note 64 for 200 ms at volume 100, at most once per 800 ms, and never falls
      // through to the file players.
      if (System.currentTimeMillis() - lastToneTime > 800L)
      {
        try
        {
          Manager.playTone(64, 200, 100);
          lastToneTime = System.currentTimeMillis();
        }
        catch (Exception exception)
        {
          return;
        }
      }
      return;
    }
    // Only kind 2 plays the cursor file.
    if (i == 2)
    {
      if (StorageConfig.recreatePlayers)
      {
        cursorPlayer = createPlayer((new StringBuffer()).append("/cursor.").append(extension).toString(), mimeType);
      }
      startPlayer(cursorPlayer, false);
    }
  }

  public final void playTrack()
  {
    // loopLength comes from the skin's entry, with skinId 1 reading index 0. The start time is set
    // even with music off, so getTrackPosition keeps counting.
    loopLength = levelDurations[((Skin)GameScreen.getInstance().currentSkin).skinId - 1];
    trackStart = System.currentTimeMillis();
    if (!GameScreen.musicEnabled)
    {
      return;
    } else
    {
      releaseAll();
      trackPlayer = createPlayer((new StringBuffer()).append(basePath).append("track.mid").toString(), "audio/midi");
      trackStart = System.currentTimeMillis();
      startPlayer(trackPlayer, true);
      return;
    }
  }

  /**
   * Takes the target start before playTrack resets trackStart, then puts it back: with trackStart
   * 1000 and l 500, the track restarts and trackStart becomes 1500.
   */
  public final void seekTrack(long l)
  {
    long l1 = trackStart + l;
    playTrack();
    trackStart = l1;
  }

  public final void stop()
  {
    releaseAll();
  }

  // Time elapsed within the current loop of the track
  public static long getTrackPosition()
  {
    // With the default 0x1e000 (122880) and 130000 ms elapsed, this returns 7120.
    return (System.currentTimeMillis() - trackStart) % loopLength;
  }

  /**
   * Returns 0 when there is no track player; otherwise it returns the MMAPI player state.
   */
  public static int getTrackState()
  {
    if (trackPlayer == null)
    {
      return 0;
    } else
    {
      return trackPlayer.getState();
    }
  }

  private static Player trackPlayer;
  private static Player cursorPlayer;
  private static long trackStart;
  private String basePath;
  private String extension = "amr";
  private String mimeType = "audio/amr";
  private static long loopLength = 0x1e000L;
  private static int levelDurations[] = {
    60000000, 61000000, 61000000, 61000000, 62000000, 60000000, 61000000, 58000000, 60000000, 63000000
  };
  private long lastToneTime;

}
