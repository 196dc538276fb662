/*
 * Plays the game's sound effects and looping background music through MMAPI players kept in static
 * fields, so every SoundManager instance shares the same players. The constructor builds and
 * prefetches the fixed effects from root resources. initSkinSound releases the previous skin's
 * players, builds the music, create, rotation and wipe players from a skin folder, and picks the
 * loop length from the current scene's skin number. playSound starts one effect by numeric code.
 * startMusic, seekMusic and stopMusic drive the music player, while getMusicTime derives a
 * playback position from the wall clock, so initSkinSound must run before startMusic or the start
 * only prints an exception.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;

public final class SoundManager {
	/**
	 * Wall-clock milliseconds that getMusicTime measures from; startMusic sets it and seekMusic
	 * moves it forward.
	 */
	private static long startTime;
	/**
	 * Modulus for getMusicTime; this initial value holds until initSkinSound copies one from
	 * bgmDurations, and every value shown is nonzero, so the modulus never divides by zero.
	 */
	private static long bgmTime = 122880L;
	private static javax.microedition.media.Player musicPlayer, fixPlayer, cancelPlayer, cursorPlayer, threePlayer, twoPlayer, onePlayer, goPlayer;
	private static javax.microedition.media.Player createPlayer, rotationPlayer, wipePlayer;
	/**
	 * Indexed by skinId - 1, so skin 1 reads index 0 and skin 9 reads index 8; a skinId outside
	 * 1..10 throws inside initSkinSound's try and leaves bgmTime unchanged.
	 */
	private static int[] bgmDurations = {60000000, 61000000, 61000000, 61000000, 62000000, 60000000, 61000000, 58000000, 60000000, 63000000};

	public SoundManager() {
		// With reloadAudio set the old references are dropped first, so if creation fails partway
		// the later fields end up null instead of still holding players from an earlier instance.
		if (Settings.reloadAudio) {
			fixPlayer = null;
			cancelPlayer = null;
			cursorPlayer = null;
			threePlayer = null;
			twoPlayer = null;
			onePlayer = null;
			goPlayer = null;
		}
		// All seven players are created and then prefetched inside one try, so any failure skips
		// every later step; playSound then hits a null or unprefetched player and only logs the
		// exception.
		try {
			InputStream inputStream = null;
			fixPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/fix.amr"), "audio/amr");
			cancelPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/cancel.amr"), "audio/amr");
			cursorPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/cursor.amr"), "audio/amr");
			threePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/three.amr"), "audio/amr");
			twoPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/two.amr"), "audio/amr");
			onePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/one.amr"), "audio/amr");
			goPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/go.amr"), "audio/amr");
			// Prefetching moves each player to PREFETCHED, so a later start() begins with less
			// delay.
			fixPlayer.prefetch();
			cancelPlayer.prefetch();
			cursorPlayer.prefetch();
			threePlayer.prefetch();
			twoPlayer.prefetch();
			onePlayer.prefetch();
			goPlayer.prefetch();
		} catch (Exception exception) {
			System.out.println("core.LuminesPlayer.LuminesPlayer() " + exception.toString());
		}
	}

	/**
	 * skinPath must end with a slash because file names are appended directly, for example
	 * "/skin9/" gives "/skin9/track.mid"; the old skin's players are stopped and deallocated
	 * before the new ones are built.
	 */
	public final void initSkinSound(String skinPath) {
		System.out.println("bgmTime before = " + bgmTime);
		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
				musicPlayer.deallocate();
				musicPlayer = null;
			}
			if (createPlayer != null) {
				createPlayer.stop();
				createPlayer.deallocate();
				createPlayer = null;
			}
			if (rotationPlayer != null) {
				rotationPlayer.stop();
				rotationPlayer.deallocate();
				rotationPlayer = null;
			}
			if (wipePlayer != null) {
				wipePlayer.stop();
				wipePlayer.deallocate();
				wipePlayer = null;
			}
			// Asks for memory reclaim after the four players are released and before the new
			// skin's media is loaded.
			System.gc();
			InputStream inputStream = null;
			musicPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(skinPath + "track.mid"), "audio/midi");
			System.out.println("track.mid");
			// The track repeats 100 times once started rather than playing once.
			musicPlayer.setLoopCount(100);
			createPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(skinPath + "create.amr"), "audio/amr");
			System.out.println("create.amr");
			rotationPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(skinPath + "rotation.amr"), "audio/amr");
			System.out.println("rotation.amr");
			wipePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(skinPath + "wipe.amr"), "audio/amr");
			System.out.println("wipe.amr");
			//Pre cache sounds
			createPlayer.prefetch();
			rotationPlayer.prefetch();
			wipePlayer.prefetch();
			musicPlayer.prefetch();
			// The loop length comes from the current scene's skinId, not from skinPath, and is set
			// only after every prefetch succeeds; an earlier failure keeps the previous skin's
			// value.
			bgmTime = bgmDurations[((Scene) GameState.current().scene).skinId - 1];
			System.out.println("bgmTime = " + bgmTime);
		} catch (Exception exception) {
			System.out.println("core.LuminesPlayer.initSkinSound() : " + exception.toString());
			System.out.println("Something went wrong " + skinPath);
		}
		System.out.println("bgmTime after= " + bgmTime);
	}

	/**
	 * Codes 0 to 6 start the fixed effects and 8, 11 and 13 start the skin effects; any other
	 * code, such as 7 or 12, does nothing. The method returns before touching any player when
	 * sound is disabled.
	 */
	public final void playSound(int found) {
		if (!GameState.soundEnabled) {
			return;
		}
		try {
			switch (found) {
			case 0: {
				// With reloadAudio a new player is created and prefetched before each start.
				// Fixed-effect players are closed and replaced, while the skin effects below are
				// stopped and deallocated first.
				if (Settings.reloadAudio) {
					if (fixPlayer != null) fixPlayer.close();
					fixPlayer = null;
					InputStream inputStream = null;
					fixPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/fix.amr"), "audio/amr");
					fixPlayer.prefetch();
				}
				fixPlayer.start();
				break;
			}
			case 1: {
				if (Settings.reloadAudio) {
					if (cancelPlayer != null) cancelPlayer.close();
					cancelPlayer = null;
					InputStream inputStream = null;
					cancelPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/cancel.amr"), "audio/amr");
					cancelPlayer.prefetch();
				}
				cancelPlayer.start();
				break;
			}
			case 2: {
				if (Settings.reloadAudio) {
					if (cursorPlayer != null) cursorPlayer.close();
					cursorPlayer = null;
					InputStream inputStream = null;
					cursorPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/cursor.amr"), "audio/amr");
					cursorPlayer.prefetch();
				}
				cursorPlayer.start();
				break;
			}
			case 3: {
				if (Settings.reloadAudio) {
					if (threePlayer != null) threePlayer.close();
					threePlayer = null;
					InputStream inputStream = null;
					threePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/three.amr"), "audio/amr");
					threePlayer.prefetch();
				}
				threePlayer.start();
				break;
			}
			case 4: {
				if (Settings.reloadAudio) {
					if (twoPlayer != null) twoPlayer.close();
					twoPlayer = null;
					InputStream inputStream = null;
					twoPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/two.amr"), "audio/amr");
					twoPlayer.prefetch();
				}
				twoPlayer.start();
				break;
			}
			case 5: {
				if (Settings.reloadAudio) {
					if (onePlayer != null) onePlayer.close();
					onePlayer = null;
					InputStream inputStream = null;
					onePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/one.amr"), "audio/amr");
					onePlayer.prefetch();
				}
				onePlayer.start();
				break;
			}
			case 6: {
				if (Settings.reloadAudio) {
					if (goPlayer != null) goPlayer.close();
					goPlayer = null;
					InputStream inputStream = null;
					goPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream("/go.amr"), "audio/amr");
					goPlayer.prefetch();
				}
				goPlayer.start();
				break;
			}
			case 8: {
				if (Settings.reloadAudio) {
					if (createPlayer != null) {
						createPlayer.stop();
						createPlayer.deallocate();
						createPlayer = null;
					}
					createPlayer = null;
					InputStream inputStream = null;
					// Reloaded skin effects follow the current scene's skinPath, not the path
					// initSkinSound was last given.
					createPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(GameState.current().scene.skinPath + "create.amr"), "audio/amr");
					createPlayer.prefetch();
				}
				createPlayer.start();
				break;
			}
			case 11: {
				if (Settings.reloadAudio) {
					if (rotationPlayer != null) {
						rotationPlayer.stop();
						rotationPlayer.deallocate();
						rotationPlayer = null;
					}
					rotationPlayer = null;
					InputStream inputStream = null;
					rotationPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(GameState.current().scene.skinPath + "rotation.amr"), "audio/amr");
					rotationPlayer.prefetch();
				}
				rotationPlayer.start();
				break;
			}
			case 13: {
				if (Settings.reloadAudio) {
					if (wipePlayer != null) {
						wipePlayer.stop();
						wipePlayer.deallocate();
						wipePlayer = null;
					}
					wipePlayer = null;
					InputStream inputStream = null;
					wipePlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(GameState.current().scene.skinPath + "wipe.amr"), "audio/amr");
					wipePlayer.prefetch();
				}
				wipePlayer.start();
			}
			}
			return;
		} catch (Exception exception) {
			System.out.println("core.LuminesPlayer.playSound() : "
					+ exception.toString());
			return;
		}
	}

	/**
	 * startTime is recorded even when music is disabled, so getMusicTime still advances. A null
	 * musicPlayer only prints the exception.
	 */
	public static void startMusic() {
		try {
			startTime = System.currentTimeMillis();
			if (GameState.musicEnabled) musicPlayer.start();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Moves startTime forward by l instead of seeking the player. With startTime 1000 and l = 500
	 * it becomes 1500, so at clock 3000 getMusicTime gives 1500 instead of 2000. With reloadAudio
	 * the track is rebuilt and starts from its beginning.
	 */
	public final void seekMusic(long l) {
		try {
			if (Settings.reloadAudio) {
				if (musicPlayer != null) {
					musicPlayer.stop();
					musicPlayer.deallocate();
					musicPlayer = null;
				}
				musicPlayer = null;
				InputStream inputStream = null;
				musicPlayer = Manager.createPlayer(inputStream = this.getClass().getResourceAsStream(GameState.current().scene.skinPath + "track.mid"), "audio/midi");
				System.out.println("track.mid");
				musicPlayer.setLoopCount(100);
			}
			startTime += l;
			if (GameState.musicEnabled) {
				// Only a rebuilt player needs prefetching here; otherwise the player from
				// initSkinSound is already prefetched.
				if (Settings.reloadAudio) musicPlayer.prefetch();
				musicPlayer.start();
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * stop pauses playback but leaves startTime alone, so getMusicTime keeps counting while the
	 * music is stopped.
	 */
	public static void stopMusic() {
		try {
			musicPlayer.stop();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Elapsed time wraps at the loop length: with bgmTime 122880, an elapsed 130000 gives 7120.
	 * Before startMusic, startTime is 0, so the elapsed value is the whole clock reading.
	 */
	public static long getMusicTime() {
		long l = System.currentTimeMillis() - startTime;
		return l % bgmTime;
	}
}
