package com.us.Fishing_Mania;

/** Screen globals: the scenes are laid out for 320 x 480 and scaled to the screen. */
public class G {
	public static float width;
	public static float height;
	public static float scale_x;
	public static float scale_y;
	
	// Volumes from 0 to 1.
	public static float g_rSound = 0.5f;
	public static float g_rMusic = 0.5f;
	
	public static GameUtils g_GameUtils;
	
	public static float getX(float x){
		return x * scale_x;
	}
	
	public static float getY(float y){
		return y * scale_y;
	}
}
