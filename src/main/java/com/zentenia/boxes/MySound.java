/*
 * Loads four sound effects and one looping music track from the "sound/" asset folder into a
 * static map keyed by name, then plays, stops and queries them by that key. The "music" key is
 * handled apart from the rest: its playback follows the music setting, stopping pauses it, and
 * only it reports a playing state. loadSoundResource must run first; until then play and stop find
 * no entry and do nothing.
 */
package com.zentenia.boxes;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.audio.BaseAudioEntity;
import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.util.Debug;

public class MySound 
{
	//MAP of sounds
	private static HashMap<String, BaseAudioEntity> mSoundPoolMap = new HashMap<String, BaseAudioEntity>(); 
	
	public void loadSoundResource(Engine pEngine)
	{
		// Both factories resolve the file names below against this folder, so it is set before any
		// asset is created.
		SoundFactory.setAssetBasePath("sound/");
		MusicFactory.setAssetBasePath("sound/");
		
		try
		{
			Log.d("wiltest", "wiltest sound volume" + pEngine.getSoundManager().getMasterVolume());
			Log.d("wiltest", "wiltest music volume" + pEngine.getMusicManager().getMasterVolume());
			pEngine.getMusicManager().setMasterVolume(0.1f);
			mSoundPoolMap.put("box", SoundFactory.createSoundFromAsset(pEngine.getSoundManager(), MainActivity.Instance, "box.ogg"));
			mSoundPoolMap.put("explosion", SoundFactory.createSoundFromAsset(pEngine.getSoundManager(), MainActivity.Instance, "explosion.ogg"));
			mSoundPoolMap.put("game_over", SoundFactory.createSoundFromAsset(pEngine.getSoundManager(), MainActivity.Instance, "game_over.ogg"));
			mSoundPoolMap.put("win", SoundFactory.createSoundFromAsset(pEngine.getSoundManager(), MainActivity.Instance, "win.ogg"));
			mSoundPoolMap.put("music", MusicFactory.createMusicFromAsset(pEngine.getMusicManager(), MainActivity.Instance, "music.ogg"));
			mSoundPoolMap.get("music").setLooping(true);
		}
		catch (final IOException e)
		{
			// An IOException on any file ends loading early; keys put before it stay usable and
			// later ones stay absent.
			Debug.e(e);
		}
	}
	
	public void play(String sound_name)
	{
		if (sound_name.equals("music"))
		{
			// A missing entry is skipped quietly instead of throwing.
			if (MainActivity.getmMainScene().settingsMusicEnabled && mSoundPoolMap.get(sound_name) != null)
			{
				mSoundPoolMap.get(sound_name).play();
				Log.d("my tag", "wiltest MUZON ON");
			}
		}
		else
		{
			if (MainActivity.getmMainScene().settingsSoundEnabled && mSoundPoolMap.get(sound_name) != null)
			{
				mSoundPoolMap.get(sound_name).play();
			}
		}
	}
	
	public void stop(String sound_name)
	{
		if (mSoundPoolMap.get(sound_name) != null)
		{
			if (sound_name.equals("music"))
			{
				// The cast holds because "music" is created by MusicFactory; pause is only called
				// on a track that is playing.
				if (((Music)mSoundPoolMap.get(sound_name)).isPlaying())
				{
					mSoundPoolMap.get(sound_name).pause();
				}
			}
			else
			{
				// Effects are stopped outright, not paused.
				mSoundPoolMap.get(sound_name).stop();
			}
		}
	}
	
	public boolean isPlaying(String sound_name)
	{
		// Any name other than "music" skips the check below and returns false.
		boolean playing = false;
		
		if (sound_name.equals("music")) 
		{
			try
			{
				// Music that is not loaded counts as playing
				if (mSoundPoolMap.get(sound_name) != null)
				{
					playing = ((Music)mSoundPoolMap.get(sound_name)).isPlaying();
				}
				else
				{ 
					playing = true;
				}
			}
			catch (Exception e)
			{
				Debug.d("MainScene:onLoadScene MUSIC DOES NOT WANT TO PLAY: " +e);
				// A failed query also reports true, the same as an unloaded track.
				playing = true;
			}
		}
		
		return playing;
	}
}
