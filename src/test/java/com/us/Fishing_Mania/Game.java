package com.us.Fishing_Mania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.us.inappbilling.util.IabHelper;

import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.robolectric.Robolectric;

/** Starts the game as its launcher does and drives it by the clock and by touches. */
public class Game {
	public static NinjaFish activity;

	public static NinjaFish start() {
		activity = Robolectric.buildActivity(NinjaFish.class).setup().get();
		return activity;
	}

	public static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The first layer of the running scene. */
	@SuppressWarnings("unchecked")
	public static <T extends CCNode> T layer() {
		return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** Taps PLAY on the main menu; returns the round once it runs. */
	public static GameScene play() {
		tap(child(layer(), CCMenu.class).getChildByTag(1), 0.5);
		return layer();
	}

	/** Puts that store in place of the running main menu's billing helper. */
	public static void setHelper(IabHelper helper) {
		((MainMenuScene) layer()).mHelper = helper;
	}

	/** Runs the clock until the round reaches that state. */
	public static void runToState(int nState) {
		for (int i = 0; i < 3000 && FishSprite.m_nGameState < nState; i++)
			run(0.02);
	}

	/** Puts a score screen in place of the running scene, as the round's end does. */
	public static ScoreScene scoreScreen() {
		CCScene scene = CCScene.node();
		ScoreScene score = new ScoreScene();
		scene.addChild(score);
		CCDirector.sharedDirector().replaceScene(scene);
		return score;
	}

	public static int savedInt(String key) {
		return activity.getSharedPreferences("NinjaFish", 0).getInt(key, -1);
	}

	/** The first child of that class. */
	public static <T extends CCNode> T child(CCNode parent, Class<T> type) {
		for (CCNode node : parent.getChildren())
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

	/** Taps a menu item and lets its press run. */
	public static void tap(CCNode item, double seconds) {
		((CCMenuItemImage) item).activate();
		run(seconds);
	}

	/** A touch on the game's view at a point of the game's (y-up) coordinates. */
	public static void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, G.height - y, 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
	}

	public static void touch(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
