/*
 * Robolectric tests that launch the game, wait out the logo scene and exercise the main menu. The
 * checks cover its music, the PLAY item sliding in, progress surviving a relaunch, the options
 * panel's volume bounds, the reset confirmation dialog and the free-games web page.
 * startToMainMenu requires the logo to still be showing after 0.4 and to have given way to the
 * menu after 0.7 in total. Tests that change progress call MainMenuScene.saveUserInfo before
 * acting, so that the values they later check are in storage. Main-menu items are reached by tag:
 * 1 is PLAY, 2 options, 3 free games.
 */
package com.us.Fishing_Mania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private MainMenuScene menu;

	@Before
	public void startToMainMenu() {
		Game.start();
		assertTrue(Game.layer() instanceof LogoScene);
		Game.run(0.4);
		assertTrue(Game.layer() instanceof LogoScene);
		Game.run(0.3);
		menu = Game.layer();
	}

	/**
	 * Looks the item up by tag in the menu's CCMenu, and gives null for a tag that is not present.
	 */
	private CCNode item(int tag) {
		return Game.child(menu, CCMenu.class).getChildByTag(tag);
	}

	@Test
	public void splashLeadsToMainMenuWithItsMusic() {
		// The menu music must already have been requested as looping by the time the menu is
		// showing.
		assertTrue(ShadowLog.getLogsForTag("SoundEngine").stream()
				.anyMatch(log -> log.msg.startsWith("playSound nfmainmenu [music nfmainmenu looping")));
		// PLAY slides in from the right.
		Game.run(1.5);
		// After 1.5 more, PLAY must be centred, within 1 pixel of half the width.
		assertEquals(G.width / 2, item(1).getPosition().x, 1);
	}

	@Test
	public void progressIsKeptAcrossLaunches() {
		// These values are saved and then cleared in memory. Running startToMainMenu again must
		// load them back from storage.
		C.nMoney = 500;
		C.nMaxDepth = 150;
		C.g_ITEMSTATE[0] = 0;
		MainMenuScene.saveUserInfo();
		// A new process starts with cleared globals.
		C.fLog = false;
		C.nMoney = 0;
		startToMainMenu();
		assertEquals(500, C.nMoney);
		assertEquals(150, C.nMaxDepth);
		assertEquals(0, C.g_ITEMSTATE[0]);
	}

	/**
	 * Taps options and waits 0.5. While the panel is up, all four menu items must be disabled. The
	 * panel is taken to be the menu's last child.
	 */
	private CCSprite openOptions() {
		Game.tap(item(2), 0.5);
		for (int tag = 1; tag <= 4; tag++)
			assertFalse(((CCMenuItemImage)item(tag)).isEnabled());
		return (CCSprite) menu.getChildren().get(menu.getChildren().size() - 1);
	}

	/**
	 * Calls activate directly, so no time passes between taps. A disabled item does nothing.
	 */
	private static void tapTimes(CCNode item, int n) {
		for (int i = 0; i < n; i++)
			((CCMenuItemImage) item).activate();
	}

	@Test
	public void optionsSetTheVolumesWithinTheirBounds() {
		CCSprite bgOption = openOptions();
		List<CCNode> items = Game.child(bgOption, CCMenu.class).getChildren();
		CCBitmapFontAtlas soundVal = null, musicVal = null;
		// The two value labels are the bitmap-font labels whose text ends in three spaces. By
		// child order, the first is sound and the second is music.
		for (CCNode node : bgOption.getChildren())
			if (node instanceof CCBitmapFontAtlas && ((CCBitmapFontAtlas) node).getString().endsWith("   "))
				if (soundVal == null) soundVal = (CCBitmapFontAtlas) node; else musicVal = (CCBitmapFontAtlas) node;
		// Items 0 and 1 lower and raise sound, and items 2 and 3 do the same for music. 150 taps
		// must reach each end: the text stops at 100 and 0, and the globals stay within about 0 to
		// 1.
		tapTimes(items.get(1), 150);
		assertEquals("100   ", soundVal.getString());
		assertTrue(G.g_rSound < 1.01f);
		tapTimes(items.get(0), 150);
		assertEquals("0   ", soundVal.getString());
		tapTimes(items.get(3), 150);
		assertEquals("100   ", musicVal.getString());
		tapTimes(items.get(2), 150);
		assertEquals("0   ", musicVal.getString());
		assertTrue(G.g_rMusic > -0.01f);

		// Item 5 closes the panel. After 0.5 it must be gone and the menu items enabled again.
		Game.tap(items.get(5), 0.5);
		assertFalse(menu.getChildren().contains(bgOption));
		for (int tag = 1; tag <= 4; tag++)
			assertTrue(((CCMenuItemImage)item(tag)).isEnabled());
	}

	@Test
	public void resetFromOptionsWipesProgress() throws InterruptedException {
		C.nMoney = 900;
		C.nBlade = 3;
		MainMenuScene.saveUserInfo();
		// Reset is item 4 of the options panel's menu.
		CCNode reset = Game.child(openOptions(), CCMenu.class).getChildren().get(4);
		// The engine calls a menu item on its render thread; the dialog belongs to the activity.
		Thread renderThread = new Thread(((CCMenuItemImage) reset)::activate);
		// join makes sure the item's call has finished before time is run. The 0.3 that follows
		// lets the main looper show the dialog.
		renderThread.start();
		renderThread.join();
		Game.run(0.3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertSame(Game.activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		// Idling the main looper runs the work posted by the positive button. Money must then be 0
		// in memory and in storage, and the blade must be back to 1 in storage.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, C.nMoney);
		assertEquals(0, Game.savedInt("UserInfo_Money"));
		assertEquals(1, Game.savedInt("UserInfo_Blade"));
	}

	@Test
	public void freeGamesShowsTheMoreAppsPage() {
		// Free games must start WebActivity. Building that activity from the same intent must load
		// the more_apps_url string into its WebView, which is the first child of the content view.
		Game.tap(item(3), 0.1);
		Intent intent = shadowOf(Game.activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(web.getString(R.string.more_apps_url), shadowOf(view).getLastLoadedUrl());
	}
}
