/*
 * Static fields hold the state that outlives one scene: the mode flags, gold, score and depth
 * counts, the upgrade levels that GameScene reads and ShopScene raises, the shop's entry flags and
 * the sprite lists of the running round. GameScene clears the lists and resets nCurDepth and
 * nScore each time a round is built.
 */
package com.us.Fishing_Mania;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;

/** The game state that the scenes share; MainMenuScene saves and loads it. */
public class C {
	public static boolean fLog;
	public static boolean g_bSetup;
	public static boolean fShop;
	public static boolean fTrophies;
	public static boolean fGame;
	
	public static int nMoney;
	public static int nScore;
	public static int nTotalScore;
	public static int nFishTypeNum;
	public static int nCurDepth;
	public static int nTotalDepth;
	public static int nMaxDepth;
	public static int nBlade;
	public static int nFuel;
	public static int nSpeed;
	public static int nSale;
	public static int nLantern;
	public static int nHook;
	public static int nWeight;
	
	/**
	 * One flag for each shop entry, 27 in all: ShopScene takes a 1 as the entry on sale in its
	 * line and sets a bought entry to 0.
	 */
	public static int[] g_ITEMSTATE = new int[27];
	/**
	 * The first nFishTypeNum slots hold the kinds of trash found so far, and Trophies shows them
	 * in that order.
	 */
	public static int[] fishType = new int[22];
	
	/**
	 * During a round a piece of trash moves from fishes (in the water) to catched_fishes (on the
	 * hook, then thrown up) to slash_fishes (slashed for gold); a mine empties catched_fishes.
	 */
	public static ArrayList<FishSprite> fishes = new ArrayList<FishSprite>();
	public static ArrayList<FishSprite> catched_fishes = new ArrayList<FishSprite>();
	public static ArrayList<FishSprite> slash_fishes = new ArrayList<FishSprite>();
	public static ArrayList<CCSprite> m_szWalls = new ArrayList<CCSprite>();
	public static ArrayList<CCSprite> m_szMines = new ArrayList<CCSprite>();
}
