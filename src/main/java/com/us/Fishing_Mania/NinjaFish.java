/*
 * Starts the game: it makes a full-screen GL view, attaches the cocos2d director to it, and fills
 * G's size and scale globals from the window before any scene is built. It then opens the shared
 * preferences and the ad objects used by other scenes, and runs LogoScene. onPause silences the
 * music and pauses the director; onResume restarts only the director.
 */
package com.us.Fishing_Mania;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;
import com.startapp.android.publish.StartAppAd;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

/** The launcher: it runs the game in a full-screen cocos2d view, starting with the splash. */
public class NinjaFish extends Activity {
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editor;
	public static Chartboost cb;
	public static StartAppAd startAppAd;
	
	private CCGLSurfaceView m_GLSurfaceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		m_GLSurfaceView = new CCGLSurfaceView(this);
		setContentView(m_GLSurfaceView);
		CCDirector.sharedDirector().attachInView(m_GLSurfaceView);
		
		CGSize size = CCDirector.sharedDirector().winSize();
		G.width = size.width;
		G.height = size.height;
		// Scale factors from the 320 x 480 layout: a 480 x 800 window gives 1.5 and about 1.667.
		G.scale_x = G.width / 320.0f;
		G.scale_y = G.height / 480.0f;
		// Must be set before any scene plays a sound.
		G.g_GameUtils = new GameUtils();
		
		// The same preferences file that MainMenuScene saves to, so AD_REMOVE_CHECK is seen by both.
		sharedPreferences = getSharedPreferences("NinjaFish", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		cb = Chartboost.sharedChartboost();
		startAppAd = new StartAppAd(this);
		
		CCScene scene = CCScene.node();
		scene.addChild(new LogoScene());
		CCDirector.sharedDirector().runWithScene(scene);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		G.g_GameUtils.pauseBackgroundMusic();
		CCDirector.sharedDirector().pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}
}
