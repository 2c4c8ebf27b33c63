/*
 * Drives the game through Robolectric: each test starts the launcher, reaches the main menu, then
 * plays or fakes parts of a round and checks C, the saved preferences and the scene's tagged
 * children. The first tests cover whole flows: a full round, pause, the score screen, its ad and
 * rating prompts, and starting again. The rest set the upgrade levels in C before play and check
 * one rule each: fuel, hook limit, lantern depth, mines and blade count.
 */
package com.us.Fishing_Mania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	/**
	 * One second lets the opening scene give way to the main menu that Game.play taps.
	 */
	@Before
	public void startToMainMenu() {
		Game.start();
		Game.run(1);
	}

	/**
	 * Tag 2 is the hook, so the node overlaps it on the next update.
	 */
	private static void onHook(CCNode node) {
		node.setPosition(Game.<GameScene>layer().getChildByTag(2).getPosition());
	}

	private static String depthLabel() {
		return ((CCBitmapFontAtlas) Game.layer().getChildByTag(3)).getString();
	}

	@Test
	public void roundFromPlayToScoreScreen() {
		Game.play();
		Game.runToState(7);
		int nDepth = C.nCurDepth;
		assertTrue(nDepth > 0);
		// Rising, the hook is steered under the next trash above it.
		while (FishSprite.m_nGameState == 7) {
			FishSprite next = null;
			float y = Game.layer().getChildByTag(2).getPosition().y;
			for (FishSprite fish : C.fishes)
				if (fish.getPosition().y > y && (next == null || fish.getPosition().y < next.getPosition().y))
					next = fish;
			if (next != null)
				Game.touch(MotionEvent.ACTION_MOVE, next.getPosition().x, 0);
			Game.run(0.02);
		}
		assertFalse(C.catched_fishes.isEmpty());
		int nScore = 0;
		// Touches the first caught piece each frame until every piece is slashed or fallen,
		// summing the gold expected.
		while (!C.catched_fishes.isEmpty()) {
			FishSprite fish = C.catched_fishes.get(0);
			Game.touch(fish.getPosition().x, fish.getPosition().y);
			nScore += fish.getScore();
			Game.run(0.02);
		}
		assertFalse(C.slash_fishes.isEmpty());
		assertEquals(nScore, C.nScore);
		// Equal only because gold and total start at 0 and nSale adds nothing.
		assertEquals(nScore, C.nMoney);
		assertEquals(nScore, C.nTotalScore);
		assertEquals(nScore, Game.savedInt("UserInfo_Money"));
		assertEquals(nScore, Game.savedInt("UserInfo_TotalScore"));
		// Rising leaves C.nCurDepth at the depth the hook turned at.
		assertEquals(nDepth, C.nCurDepth);
		Game.run(0.1);
		assertTrue(Game.layer() instanceof ScoreScene);
	}

	@Test
	public void pauseStopsTheRoundUntilReturnAndLeadsToTheMenu() {
		GameScene game = Game.play();
		Game.run(1);
		// Menu tag 0, item tag 0 is the pause button.
		Game.tap(game.getChildByTag(0).getChildByTag(0), 0.5);
		String depth = depthLabel();
		CCSprite wall = C.m_szWalls.get(0);
		assertTrue(wall.getOpacity() < 255);
		assertTrue(((CCSprite) game.getChildByTag(2)).getOpacity() < 255);
		assertFalse(game.isTouchEnabled());
		Game.run(1);
		// The depth label stays still while the round is paused.
		assertEquals(depth, depthLabel());

		PauseGameSprite pause = Game.child(game, PauseGameSprite.class);
		// In the pause screen's menu, item 1 resumes and item 2 leads to the main menu.
		Game.tap(pause.getChildByTag(0).getChildByTag(1), 1);
		assertNotEquals(depth, depthLabel());
		assertEquals(255, wall.getOpacity());
		assertTrue(game.isTouchEnabled());
		assertNull(Game.child(game, PauseGameSprite.class));

		Game.tap(game.getChildByTag(0).getChildByTag(0), 0.5);
		pause = Game.child(game, PauseGameSprite.class);
		Game.tap(pause.getChildByTag(0).getChildByTag(2), 0.5);
		assertTrue(Game.layer() instanceof MainMenuScene);
	}

	@Test
	public void scoreScreenCountsTheRoundAndShowsRecordAndNewTrash() {
		// g_bSetup true makes the score screen show its first-run tip.
		C.g_bSetup = true;
		// 135 m beats the record of 100 m, so the record is raised and NEW RECORD shown.
		C.nCurDepth = 135;
		C.nTotalDepth = 100;
		C.nScore = 70;
		C.nMoney = 4500;
		C.nTotalScore = 600;
		C.nFishTypeNum = 2;
		C.fishType[0] = 2;
		C.fishType[1] = 9;
		C.slash_fishes.clear();
		for (int type : new int[] { 4, 9, 1 })
			C.slash_fishes.add(FishSprite.fish(type, false));
		ScoreScene score = Game.scoreScreen();
		Game.run(3);

		assertEquals("135m", ((CCBitmapFontAtlas) score.getChildByTag(7)).getString());
		String[] counts = { "70~", "3", "4500~", "600~" };
		for (int i = 0; i < 4; i++)
			assertEquals(counts[i], ((CCBitmapFontAtlas) score.getChildByTag(8 + i)).getString());
		assertEquals(135, C.nTotalDepth);
		assertNotNull(score.getChildByTag(16));
		assertEquals("NEW RECORD !", ((CCBitmapFontAtlas) score.getChildByTag(12)).getString());
		assertNotNull(score.getChildByTag(18).getChildByTag(4).getChildByTag(24));

		// Slashed kinds 4, 9, 1 merge with found kinds 2 and 9 into a sorted list, with 9 kept
		// once.
		assertArrayEquals(new int[] { 1, 2, 4, 9 }, Arrays.copyOf(C.fishType, 4));
		assertEquals(4, Game.savedInt("UserInfo_FishTypeNum"));
		assertEquals(1, Game.savedInt("FishType_ 0"));
		assertEquals(1, ((FishSprite) score.getChildByTag(1)).type);
		// Item 28 steps the picture from the first new kind, 1, to the next, 4.
		Game.tap(score.getChildByTag(2).getChildByTag(28), 0);
		assertEquals(4, ((FishSprite) score.getChildByTag(1)).type);
		assertEquals(FishSprite.fish(4, false).getString(), ((CCBitmapFontAtlas) score.getChildByTag(13)).getString());

		// The first-run tip holds the buttons until it is tapped.
		CCNode game = score.getChildByTag(0).getChildByTag(21);
		assertFalse(((CCMenuItemImage) game).isEnabled());
		assertTrue(((CCLabel) score.getChildByTag(3).getChildByTag(25).getChildByTag(26)).getString().contains("Trash Shop"));
		Game.tap(score.getChildByTag(3).getChildByTag(25), 0);
		assertFalse(score.getChildByTag(3).getVisible());
		assertTrue(((CCMenuItemImage) game).isEnabled());
	}

	@Test
	public void everyThirdScoreScreenAsksForARatingElseShowsAds() throws Exception {
		// The static counter is reset by reflection so the first screen shows ads and the third
		// asks for a rating.
		Field count = ScoreScene.class.getDeclaredField("count");
		count.setAccessible(true);
		count.setInt(null, 0);
		ShadowLog.clear();
		Game.scoreScreen();
		assertFalse(ShadowLog.getLogsForTag("RevMob").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
		Game.scoreScreen();
		assertNull(ShadowDialog.getLatestDialog());
		Game.scoreScreen();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		assertEquals("market://details?id=com.us.Fishing_Mania",
				shadowOf(Game.activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void gameFromTheScoreScreenStartsANewRound() {
		// With no tip shown, the GAME button works at once.
		C.g_bSetup = false;
		C.slash_fishes.add(FishSprite.fish(3, false));
		ScoreScene score = Game.scoreScreen();
		Game.tap(score.getChildByTag(0).getChildByTag(21), 0.1);
		assertTrue(Game.layer() instanceof GameScene);
		assertTrue(C.slash_fishes.isEmpty());
		assertEquals(4, FishSprite.m_nGameState);
	}

	// The rules of the round.

	@Test
	public void fuelBurnsOncePerTrashUntilTheHookTurns() {
		// With 10 fuel per hit, 20 fuel lasts two pieces: the first piece is touched twice but
		// charged once, and the second ends the sinking.
		C.nFuel = 20;
		Game.play();
		FishSprite first = C.fishes.get(0), second = C.fishes.get(1);
		onHook(first);
		Game.run(0.05);
		onHook(first);
		Game.run(0.05);
		assertEquals(4, FishSprite.m_nGameState);
		onHook(second);
		Game.run(0.05);
		assertEquals(7, FishSprite.m_nGameState);
		assertTrue(C.nCurDepth < C.nMaxDepth);
	}

	private static void twoOnTheRisingHook() {
		// Trash at 10, 15 and 20 m; the hook rises from 20 m, well inside the lantern's light.
		C.nMaxDepth = 20;
		Game.play();
		Game.runToState(7);
		onHook(C.fishes.get(0));
		onHook(C.fishes.get(1));
	}

	@Test
	public void theHookHoldsAtMostItsLimit() {
		C.nHook = 1;
		twoOnTheRisingHook();
		Game.run(0.02);
		assertEquals(1, C.catched_fishes.size());
	}

	@Test
	public void trashBelowTheLanternsLightIsNotCaught() {
		// A heavy weight sinks the hook at 50 m/s and ample fuel lets it reach 150 m, where the
		// last piece lies unlit.
		C.nMaxDepth = 150;
		C.nWeight = 8;
		C.nSpeed = 8;
		C.nFuel = 1000;
		Game.play();
		Game.runToState(7);
		FishSprite dark = C.fishes.get(C.fishes.size() - 1);
		onHook(dark);
		Game.run(0.02);
		assertFalse(C.catched_fishes.contains(dark));
		// Rises to 80 m or shallower, inside the lit 100 m, before trying again.
		while (Integer.parseInt(depthLabel().replace("m", "")) > 80)
			Game.run(0.02);
		FishSprite lit = C.fishes.get(0);
		onHook(lit);
		Game.run(0.02);
		assertTrue(C.catched_fishes.contains(lit));
	}

	@Test
	public void aMineLosesTheCatch() {
		// nMaxDepth 40 gives a single mine, at 30 m.
		C.nMaxDepth = 40;
		C.nWeight = 8;
		Game.play();
		// The mine is kept out of the hook's way down.
		CCSprite mine = C.m_szMines.get(0);
		mine.setPosition(0, mine.getPosition().y);
		Game.runToState(7);
		FishSprite fish = C.fishes.get(0);
		onHook(fish);
		Game.run(0.02);
		assertTrue(C.catched_fishes.contains(fish));
		onHook(mine);
		Game.run(0.02);
		assertTrue(C.catched_fishes.isEmpty());
		assertFalse(C.m_szMines.contains(mine));
		assertFalse(Game.<GameScene>layer().getChildren().contains(fish));
	}

	@Test
	public void oneTouchSlashesAtMostTheBladesCount() {
		// Two pieces are on the hook but one touch may slash only one.
		C.nBlade = 1;
		twoOnTheRisingHook();
		Game.runToState(9);
		int nCaught = C.catched_fishes.size();
		assertTrue(nCaught >= 2);
		for (FishSprite fish : C.catched_fishes)
			fish.setPosition(160, 300);
		Game.touch(160, 300);
		assertEquals(1, C.slash_fishes.size());
		assertEquals(nCaught - 1, C.catched_fishes.size());
		assertEquals(C.slash_fishes.get(0).getScore(), C.nScore);
	}
}
