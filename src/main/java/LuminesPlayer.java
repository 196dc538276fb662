/*
 * Loads, plays and releases the game's audio through the MIDP media API. The audio is one looping
 * MIDI track per skin plus short AMR effects, some read from the jar root and some from the
 * current skin's directory. Boxal flags choose between two ways of holding players: the
 * constructor and initSkinSound create them up front and keep them, or, in reload mode, playSound,
 * playMusic and restartMusic release players and rebuild them on demand. A playback clock kept in
 * the static fields startTime and bgmTime lets getCurrentTime report the position inside the
 * current loop. Every player is static, so all instances and the static methods share them.
 * Outside reload mode, initSkinSound must run before playMusic, because only it creates the music
 * player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class LuminesPlayer {

    /**
     * Wall-clock millisecond at which the current music run counts as begun; playMusic sets it,
     * restartMusic moves it later, and only getCurrentTime reads it.
     */
    private static long startTime;
    /**
     * Length of one loop for getCurrentTime's modulo, replaced from bgmTimeTableMidi whenever a
     * skin's music is loaded; its starting value and every table entry are non-zero, so the modulo
     * cannot divide by zero.
     */
    private static long bgmTime = 122880L;

    /**
     * Looping background track for the current skin; null before initSkinSound, after a failed
     * load, and in reload mode after stopMusic or a playSound call has released it.
     */
    private static Player music;
    /**
     * Skin-independent effects read from the jar root; when bMusicInGameSfxInMenu is set,
     * sfxcursor is the only one of them that is ever created.
     */
    private static Player sfxfix;
    private static Player sfxcancel;
    private static Player sfxcursor;
    private static Player sfxthree;
    private static Player sfxtwo;
    private static Player sfxone;
    private static Player sfxgo;
    /**
     * Per-skin effects loaded from the skin directory by initSkinSound, or by playSound in reload
     * mode; never created while bMusicInGameSfxInMenu is set.
     */
    private static Player sfxcreate;
    private static Player sfxrotation;
    private static Player sfxwipe;

    /**
     * One loop length per skin, indexed by iSkinNumber - 1, so skin 1 reads 60000000 and skin 10
     * reads 63000000; a skin number outside 1..10 throws ArrayIndexOutOfBoundsException, which the
     * surrounding catch only logs, leaving bgmTime at its previous value.
     */
    private static int[] bgmTimeTableMidi = {60000000, 61000000, 61000000, 61000000, 62000000, 60000000, 61000000, 58000000, 60000000, 63000000};

    /**
     * Time of the last beep; because it starts at 0, the first beep always passes the 500 ms gap
     * test in playSound.
     */
    private long lastPlayedTime;

    public LuminesPlayer() {

        // In reload mode nothing is loaded here: the seven listed effect fields are cleared, and
        // playSound creates each one only when it is asked to play it.
        if (Boxal.bInfSoundReload) {
            sfxfix = null;
            sfxcancel = null;
            sfxcursor = null;
            sfxthree = null;
            sfxtwo = null;
            sfxone = null;
            sfxgo = null;
            return;
        }

        try {

            // Players are created first, then realized, then prefetched, following the media API's
            // state order; a failure in any call jumps to the catch, so every player after the
            // failing one keeps its old value, which is null on first construction.
            if (!Boxal.bMusicInGameSfxInMenu) {
                sfxfix = Manager.createPlayer(this.getClass().getResourceAsStream("/fix.amr"), "audio/amr");
                sfxcancel = Manager.createPlayer(this.getClass().getResourceAsStream("/cancel.amr"), "audio/amr");
                sfxthree = Manager.createPlayer(this.getClass().getResourceAsStream("/three.amr"), "audio/amr");
                sfxtwo = Manager.createPlayer(this.getClass().getResourceAsStream("/two.amr"), "audio/amr");
                sfxone = Manager.createPlayer(this.getClass().getResourceAsStream("/one.amr"), "audio/amr");
                sfxgo = Manager.createPlayer(this.getClass().getResourceAsStream("/go.amr"), "audio/amr");
            }
            sfxcursor = Manager.createPlayer(this.getClass().getResourceAsStream("/cursor.amr"), "audio/amr");

            if (!Boxal.bMusicInGameSfxInMenu) {
                // Realize and prefetch are each optional; a player left unrealized is taken
                // through those states implicitly by its first start(), so that call does the
                // loading work instead.
                if (Boxal.bInfSoundRealize) {
                    sfxfix.realize();
                    sfxcancel.realize();
                    sfxthree.realize();
                    sfxtwo.realize();
                    sfxone.realize();
                    sfxgo.realize();
                }

                if (Boxal.bInfSoundPrefetch) {
                    sfxfix.prefetch();
                    sfxcancel.prefetch();
                    sfxthree.prefetch();
                    sfxtwo.prefetch();
                    sfxone.prefetch();
                    sfxgo.prefetch();
                }
            }

            if (Boxal.bInfSoundRealize) {
                sfxcursor.realize();
            }

            if (Boxal.bInfSoundPrefetch) {
                sfxcursor.prefetch();
            }

        } catch (Exception e) {
            // Failures are only printed and the constructor never throws, so a caller cannot tell
            // a missing resource from success.
            System.out.println("core.LuminesPlayer.LuminesPlayer() " + e.toString());
        }
    }

    /**
     * Releases the old music and per-skin effects, then loads track.mid and, unless
     * bMusicInGameSfxInMenu is set, create.amr, rotation.amr and wipe.amr under the prefix skin,
     * so "/a/" gives "/a/track.mid". It only loads and never starts playback; playMusic does that.
     * bgmTime is read from MainCanvas's current skin number, not derived from skin, so the
     * argument and the current skin must agree.
     */
    public final void initSkinSound(String skin) {
        // In reload mode the skin players are built later, per call, from currentSkin.sDir, so
        // nothing is loaded here and bgmTime keeps its old value.
        if (Boxal.bInfSoundReload) {
            return;
        }
        System.out.println("bgmTime before = " + bgmTime);
        try {
            // Each old player is stopped, optionally deallocated and closed, then dropped; a
            // closed Player cannot be used again, so the field is nulled and a new player is
            // created below.
            if (music != null) {
                music.stop();
                if (Boxal.bInfSoundDeallocate) {
                    music.deallocate();
                }
                if (Boxal.bForceCloseBeforeLoad) {
                    music.close();
                }
                music = null;
            }
            if (!Boxal.bMusicInGameSfxInMenu) {
                if (sfxcreate != null) {
                    sfxcreate.stop();
                    if (Boxal.bInfSoundDeallocate) {
                        sfxcreate.deallocate();
                    }
                    if (Boxal.bForceCloseBeforeLoad) {
                        sfxcreate.close();
                    }
                    sfxcreate = null;
                }
                if (sfxrotation != null) {
                    sfxrotation.stop();
                    if (Boxal.bInfSoundDeallocate) {
                        sfxrotation.deallocate();
                    }
                    if (Boxal.bForceCloseBeforeLoad) {
                        sfxrotation.close();
                    }
                    sfxrotation = null;
                }
                if (sfxwipe != null) {
                    sfxwipe.stop();
                    if (Boxal.bInfSoundDeallocate) {
                        sfxwipe.deallocate();
                    }
                    if (Boxal.bForceCloseBeforeLoad) {
                        sfxwipe.close();
                    }
                    sfxwipe = null;
                }
            }

            // Runs after every old reference has been dropped, so their memory can be reclaimed
            // before the new players are allocated.
            System.gc();

            music = Manager.createPlayer(this.getClass().getResourceAsStream(skin + "track" + ".mid"), "audio/midi");
            System.out.println("track.mid");

            // Under the media API, a loop count of 100 plays the track 100 times before it stops
            // by itself.
            music.setLoopCount(100);

            if (!Boxal.bMusicInGameSfxInMenu) {
                sfxcreate = Manager.createPlayer(this.getClass().getResourceAsStream(skin + "create" + ".amr"), "audio/amr");
                System.out.println("create.amr");
                sfxrotation = Manager.createPlayer(this.getClass().getResourceAsStream(skin + "rotation" + ".amr"), "audio/amr");
                System.out.println("rotation.amr");
                sfxwipe = Manager.createPlayer(this.getClass().getResourceAsStream(skin + "wipe" + ".amr"), "audio/amr");
                System.out.println("wipe.amr");

                if (Boxal.bInfSoundRealize) {
                    sfxcreate.realize();
                    sfxrotation.realize();
                    sfxwipe.realize();
                }
                if (Boxal.bInfSoundPrefetch) {
                    sfxcreate.prefetch();
                    sfxrotation.prefetch();
                    sfxwipe.prefetch();
                }
            }

            if (Boxal.bInfSoundRealize) {
                music.realize();
            }
            if (Boxal.bInfSoundPrefetch) {
                music.prefetch();
            }
            // Done last, so a load failure above leaves the previous skin's bgmTime in place; e.g.
            // iSkinNumber 3 reads index 2, which is 61000000.
            bgmTime = bgmTimeTableMidi[MainCanvas.getBox().currentSkin.iSkinNumber - 1];
            System.out.println("bgmTime = " + bgmTime);
        } catch (Exception e) {
            // The exception skips the rest of the load, so music or the effects may stay null
            // until the next successful initSkinSound.
            System.out.println("core.LuminesPlayer.initSkinSound() : " + e.toString());
            System.out.println("Something went wrong " + skin);
        }
        System.out.println("bgmTime after= " + bgmTime);
    }

    /**
     * i selects the sound: 0 fix, 1 cancel, 2 cursor, 3 three, 4 two, 5 one, 6 go, 8 create, 11
     * rotation, 13 wipe. Other values play nothing. When MainCanvas.play_sound is false nothing
     * plays at all.
     */
    public final void playSound(int i) {
        // Beep mode takes precedence over samples: with sounds on and bInfBeepsOn set, every value
        // of i gives the same tone (note 64, 200 ms, volume 100, in playTone's parameter order) at
        // most once per 500 ms; e.g. a beep at 1000 ms blocks a call at 1400 ms but not one at
        // 1501 ms.
        if (MainCanvas.play_sound && Boxal.bInfBeepsOn) {
            if (System.currentTimeMillis() - lastPlayedTime > 500) {
                try {
                    Manager.playTone(64, 200, 100);
                    // Updated only after playTone returns, so a tone that throws does not start
                    // the 500 ms wait.
                    lastPlayedTime = System.currentTimeMillis();
                } catch (Exception e) {
                }
            }
        } else if (MainCanvas.play_sound) {
            try {
                VolumeControl vol = null;

                // In reload mode every call first stops and releases each loaded player, music
                // included (only music and the cursor when bMusicInGameSfxInMenu is set). Music
                // therefore stays off until playMusic or restartMusic rebuilds it, and the case
                // below creates only the requested effect again.
                if (Boxal.bInfSoundReload) {

                    if (music != null) {
                        music.stop();
                        if (Boxal.bInfSoundDeallocate) {
                            music.deallocate();
                        }
                        if (Boxal.bForceCloseBeforeLoad) {
                            music.close();
                        }
                        music = null;
                    }
                    if (sfxcursor != null) {
                        sfxcursor.stop();
                        if (Boxal.bInfSoundDeallocate) {
                            sfxcursor.deallocate();
                        }
                        if (Boxal.bForceCloseBeforeLoad) {
                            sfxcursor.close();
                        }
                        sfxcursor = null;
                    }
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        if (sfxfix != null) {
                            sfxfix.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxfix.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxfix.close();
                            }
                            sfxfix = null;
                        }
                        if (sfxcancel != null) {
                            sfxcancel.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxcancel.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxcancel.close();
                            }
                            sfxcancel = null;
                        }
                        if (sfxthree != null) {
                            sfxthree.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxthree.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxthree.close();
                            }
                            sfxthree = null;
                        }
                        if (sfxtwo != null) {
                            sfxtwo.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxtwo.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxtwo.close();
                            }
                            sfxtwo = null;
                        }
                        if (sfxone != null) {
                            sfxone.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxone.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxone.close();
                            }
                            sfxone = null;
                        }
                        if (sfxgo != null) {
                            sfxgo.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxgo.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxgo.close();
                            }
                            sfxgo = null;
                        }

                        if (sfxcreate != null) {
                            sfxcreate.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxcreate.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxcreate.close();
                            }
                            sfxcreate = null;
                        }
                        if (sfxrotation != null) {
                            sfxrotation.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxrotation.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxrotation.close();
                            }
                            sfxrotation = null;
                        }
                        if (sfxwipe != null) {
                            sfxwipe.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxwipe.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxwipe.close();
                            }
                            sfxwipe = null;
                        }
                    }
                }
                // Each case runs the same steps: in reload mode it recreates its player, then it
                // reads the VolumeControl, sets the level, starts, and sets the level again; with
                // bInfSetVolume off or no VolumeControl, the player's current level is kept.
                switch (i) {
                    case 0: //'\0'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxfix = Manager.createPlayer(this.getClass().getResourceAsStream("/fix.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxfix.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxfix.prefetch();
                                }
                            }
                            // getControl returns null when the player offers no volume control,
                            // which is why every setLevel call is guarded.
                            vol = (VolumeControl) sfxfix.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxfix.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 1: //'\001'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxcancel = Manager.createPlayer(this.getClass().getResourceAsStream("/cancel.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxcancel.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxcancel.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxcancel.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxcancel.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 6: //'\006'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxgo = Manager.createPlayer(this.getClass().getResourceAsStream("/go.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxgo.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxgo.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxgo.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxgo.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 5: //'\005'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxone = Manager.createPlayer(this.getClass().getResourceAsStream("/one.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxone.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxone.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxone.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxone.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 4: //'\004'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxtwo = Manager.createPlayer(this.getClass().getResourceAsStream("/two.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxtwo.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxtwo.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxtwo.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxtwo.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 3: //'\003'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxthree = Manager.createPlayer(this.getClass().getResourceAsStream("/three.amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxthree.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxthree.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxthree.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxthree.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    // The cursor sound is the only effect played regardless of
                    // bMusicInGameSfxInMenu, matching the constructor, which loads sfxcursor in both
                    // modes.
                    case 2: //'\002'
                        if (Boxal.bInfSoundReload) {
                            System.gc();
                            sfxcursor = Manager.createPlayer(this.getClass().getResourceAsStream("/cursor.amr"), "audio/amr");
                            if (Boxal.bInfSoundRealize) {
                                sfxcursor.realize();
                            }
                            if (Boxal.bInfSoundPrefetch) {
                                sfxcursor.prefetch();
                            }
                        }
                        vol = (VolumeControl) sfxcursor.getControl("VolumeControl");
                        if (Boxal.bInfSetVolume && vol != null) {
                            vol.setLevel(Boxal.iInfMaxVolume);
                        }
                        sfxcursor.start();
                        if (Boxal.bInfSetVolume && vol != null) {
                            vol.setLevel(Boxal.iInfMaxVolume);
                        }
                        break;
                    case 8: //'\b'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                // The reload path takes the skin directory from currentSkin.sDir,
                                // the same prefix playMusic uses, not from the argument last
                                // passed to initSkinSound.
                                sfxcreate = Manager.createPlayer(this.getClass().getResourceAsStream(MainCanvas.getBox().currentSkin.sDir + "create" + ".amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxcreate.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxcreate.prefetch();
                                }
                            }
                            // Outside reload mode sfxcreate comes from initSkinSound; if that has
                            // not run, the NullPointerException is caught at the end of the method
                            // and only logged, and no sound plays.
                            vol = (VolumeControl) sfxcreate.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxcreate.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 11: //'\013'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxrotation = Manager.createPlayer(this.getClass().getResourceAsStream(MainCanvas.getBox().currentSkin.sDir + "rotation" + ".amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxrotation.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxrotation.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxrotation.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxrotation.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                        }
                        break;
                    case 13: //'\r'
                        if (!Boxal.bMusicInGameSfxInMenu) {
                            if (Boxal.bInfSoundReload) {
                                System.gc();
                                sfxwipe = Manager.createPlayer(this.getClass().getResourceAsStream(MainCanvas.getBox().currentSkin.sDir + "wipe" + ".amr"), "audio/amr");
                                if (Boxal.bInfSoundRealize) {
                                    sfxwipe.realize();
                                }
                                if (Boxal.bInfSoundPrefetch) {
                                    sfxwipe.prefetch();
                                }
                            }
                            vol = (VolumeControl) sfxwipe.getControl("VolumeControl");
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            sfxwipe.start();
                            if (Boxal.bInfSetVolume && vol != null) {
                                vol.setLevel(Boxal.iInfMaxVolume);
                            }
                            break;
                        }
                        break;
                }
            } catch (Exception e) {
                // Every failure, whether a missing resource or a null player, ends the call here
                // with a log line and no sound.
                System.out.println("core.LuminesPlayer.playSound() : " + e.toString());
            }
        }
    }

    /**
     * Starts the background track and resets the loop clock. Outside reload mode it starts the
     * player already created by initSkinSound. In reload mode, while music is enabled, it first
     * releases every player and then loads the current skin's track.mid from the beginning.
     */
    public final void playMusic() {
        try {
            if (Boxal.bInfSoundReload) {
                // With music disabled nothing is released or loaded, but bgmTime is still
                // refreshed from the current skin below.
                if (MainCanvas.play_music) {
                    // The cursor player is released even when bMusicInGameSfxInMenu is set;
                    // playSound recreates it on its next use.
                    if (sfxcursor != null) {
                        sfxcursor.stop();
                        if (Boxal.bInfSoundDeallocate) {
                            sfxcursor.deallocate();
                        }
                        if (Boxal.bForceCloseBeforeLoad) {
                            sfxcursor.close();
                        }
                        sfxcursor = null;
                    }
                    if (music != null) {
                        music.stop();
                        if (Boxal.bInfSoundDeallocate) {
                            music.deallocate();
                        }
                        if (Boxal.bForceCloseBeforeLoad) {
                            music.close();
                        }
                        music = null;
                    }
                    if (!Boxal.bMusicInGameSfxInMenu) {
                        if (sfxfix != null) {
                            sfxfix.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxfix.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxfix.close();
                            }
                            sfxfix = null;
                        }
                        if (sfxcancel != null) {
                            sfxcancel.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxcancel.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxcancel.close();
                            }
                            sfxcancel = null;
                        }
                        if (sfxthree != null) {
                            sfxthree.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxthree.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxthree.close();
                            }
                            sfxthree = null;
                        }
                        if (sfxtwo != null) {
                            sfxtwo.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxtwo.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxtwo.close();
                            }
                            sfxtwo = null;
                        }
                        if (sfxone != null) {
                            sfxone.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxone.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxone.close();
                            }
                            sfxone = null;
                        }
                        if (sfxgo != null) {
                            sfxgo.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxgo.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxgo.close();
                            }
                            sfxgo = null;
                        }
                        if (sfxcreate != null) {
                            sfxcreate.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxcreate.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxcreate.close();
                            }
                            sfxcreate = null;
                        }
                        if (sfxrotation != null) {
                            sfxrotation.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxrotation.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxrotation.close();
                            }
                            sfxrotation = null;
                        }
                        if (sfxwipe != null) {
                            sfxwipe.stop();
                            if (Boxal.bInfSoundDeallocate) {
                                sfxwipe.deallocate();
                            }
                            if (Boxal.bForceCloseBeforeLoad) {
                                sfxwipe.close();
                            }
                            sfxwipe = null;
                        }
                    }

                    System.gc();

                    music = Manager.createPlayer(this.getClass().getResourceAsStream(MainCanvas.getBox().currentSkin.sDir + "track" + ".mid"), "audio/midi");
                    System.out.println("track.mid");

                    music.setLoopCount(100);
                    if (Boxal.bInfSoundRealize) {
                        music.realize();
                    }
                    if (Boxal.bInfSoundPrefetch) {
                        music.prefetch();
                    }
                }
                bgmTime = bgmTimeTableMidi[MainCanvas.getBox().currentSkin.iSkinNumber - 1];
                System.out.println("bgmTime = " + bgmTime);
            }
            // startTime is set before start and even when music is off, so getCurrentTime counts
            // from this moment either way; e.g. 250000 ms later with bgmTime 122880 it returns
            // 250000 - 2 * 122880 = 4240.
            startTime = System.currentTimeMillis();
            if (MainCanvas.play_music) {
                // Outside reload mode, music is null if initSkinSound did not run or failed;
                // getControl then throws, and the catch only logs it.
                VolumeControl vol = (VolumeControl) music.getControl("VolumeControl");
                if (Boxal.bInfSetVolume && vol != null) {
                    vol.setLevel(Boxal.iInfMaxVolume);
                }
                music.start();
                if (Boxal.bInfSetVolume && vol != null) {
                    vol.setLevel(Boxal.iInfMaxVolume);
                }
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Resumes the track and moves the loop clock later by time milliseconds, where playMusic
     * resets it instead. In reload mode only music is released, not the effects, and the new
     * player starts from the beginning of the file.
     */
    public final void restartMusic(long time) {
        try {
            if (Boxal.bInfSoundReload) {
                if (MainCanvas.play_music) {
                    if (music != null) {
                        music.stop();
                        if (Boxal.bInfSoundDeallocate) {
                            music.deallocate();
                        }
                        if (Boxal.bForceCloseBeforeLoad) {
                            music.close();
                        }
                        music = null;
                    }

                    System.gc();

                    music = Manager.createPlayer(this.getClass().getResourceAsStream(MainCanvas.getBox().currentSkin.sDir + "track" + ".mid"), "audio/midi");

                    music.setLoopCount(100);
                    if (Boxal.bInfSoundRealize) {
                        music.realize();
                    }
                    if (Boxal.bInfSoundPrefetch) {
                        music.prefetch();
                    }
                }
                // Refreshed in reload mode even when music is disabled, just as in playMusic.
                bgmTime = bgmTimeTableMidi[MainCanvas.getBox().currentSkin.iSkinNumber - 1];
                System.out.println("bgmTime = " + bgmTime);
            }

            // Moving the origin later lowers every later getCurrentTime result by time; e.g.
            // startTime 10000 plus 3000 gives 13000, so at 20000 ms the elapsed value is 7000
            // instead of 10000.
            startTime += time;

            if (MainCanvas.play_music) {
                VolumeControl vol = (VolumeControl) music.getControl("VolumeControl");
                if (Boxal.bInfSetVolume && vol != null) {
                    vol.setLevel(Boxal.iInfMaxVolume);
                }
                music.start();
                if (Boxal.bInfSetVolume && vol != null) {
                    vol.setLevel(Boxal.iInfMaxVolume);
                }
            }

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Without reload mode the player is only stopped, so a later start() continues from where it
     * stopped. In reload mode it is released and set to null, and the next playMusic or
     * restartMusic recreates it while MainCanvas.play_music is set. If music is null, stop
     * throws and the exception is logged.
     */
    public static void stopMusic() {
        try {
            music.stop();
            // startTime is left unchanged here, so getCurrentTime keeps advancing while the music
            // is stopped; only restartMusic's time argument shifts it.
            if (Boxal.bInfSoundReload) {
                if (Boxal.bInfSoundDeallocate) {
                    music.deallocate();
                }
                if (Boxal.bForceCloseBeforeLoad) {
                    music.close();
                }
                System.gc();
                music = null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Milliseconds since startTime folded into one loop of bgmTime, so the result lies in
     * 0..bgmTime-1 while the clock is ahead of startTime; before any playMusic call startTime is 0
     * and the result is just the system clock modulo bgmTime.
     */
    public static long getCurrentTime() {
        return (System.currentTimeMillis() - startTime) % bgmTime;
    }

    /**
     * Returns 0 when no music player exists, the same value as Player.CLOSED, so callers see a
     * missing player as closed; otherwise it returns the player's own state constant.
     */
    public static int getPlayerState() {
        if (music == null) {
            return 0;
        } else {
            return music.getState();
        }
    }
}
