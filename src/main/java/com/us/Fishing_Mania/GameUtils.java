/*
 * Wraps the cocos2d SoundEngine to play looping background music and one-shot sound effects, and
 * to hold an on/off sound flag. Each play call first applies a volume read from G.g_rMusic or
 * G.g_rSound. It then preloads the resource and plays it through the running activity's context.
 * playBackgroundMusic stores the resource id so that stopBackgroundMusic can later release that
 * same track.
 */
package com.us.Fishing_Mania;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class GameUtils {
	//Audio Related
	private SoundEngine         m_SoundEngine;
	private boolean             m_bSound;
	private int                 m_resId;

	
	public GameUtils(){
		m_bSound        = true;
				
		m_SoundEngine = SoundEngine.sharedEngine();
		SoundEngine.purgeSharedEngine();
	}
	
	//play background music
	public void playBackgroundMusic(int resId){
		m_SoundEngine.setSoundVolume(G.g_rMusic);
		m_SoundEngine.preloadSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), resId);
		m_SoundEngine.playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), resId, true);
		// Remembered so that stopBackgroundMusic releases the track that was started last.
		m_resId = resId;
	}
	
	public void stopBackgroundMusic(){
		m_SoundEngine.realesSound(m_resId);
	}
	
	public void pauseBackgroundMusic(){
		m_SoundEngine.pauseSound();
	}
	
	//play Sound
	public void playSoundEffect(int resId){
		m_SoundEngine.setEffectsVolume(G.g_rSound);
		m_SoundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), resId);
		m_SoundEngine.playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), resId);
	}
	
	public void stopSoundEffect(int resId){
		// Effects are only stopped while sound is on; with sound off this call does nothing.
		if (m_bSound){
			m_SoundEngine.stopEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), resId);
		}	
	}
	
	public void setSoundEffectVolume(float rVolume){
		m_SoundEngine.setEffectsVolume(rVolume);
		
	}
	
	public void setMusicVolume(float rVolume){
		m_SoundEngine.setSoundVolume(rVolume);
	}
	
	public boolean isSound() {
		return m_bSound;
	}

	public void setSound(boolean sound) {
		
		// The engine is muted or unmuted only when the flag actually changes, so repeating the
		// same value never touches the engine.
		if (m_bSound != sound){
			m_bSound = sound;
			
			if (m_bSound)
				m_SoundEngine.unmute();
			else
				m_SoundEngine.mute();
		}		
	}

}
