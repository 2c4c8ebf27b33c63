/*
 * Runs one round as a small state machine kept in FishSprite.m_nGameState and stepped by update
 * each frame. The hook keeps a fixed height while scroll moves the trash, walls and mines, so
 * m_rDepth alone records how deep the hook is. Sinking (4) burns fuel on contact until the fuel or
 * the line runs out; rising (7) catches lit trash up to the hook's limit, and back at 0 m
 * throwFish starts state 9, where touches slash the flying catch. Once no caught trash is left,
 * endRound banks the score, saves, and fades to ScoreScene.
 */
package com.us.Fishing_Mania;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * One round: the hook sinks past the trash, rises catching it, then the catch is thrown up and
 * slashed for gold.
 */
public class GameScene extends CCLayer {
	// The hook and the trash turn at these x, inside the walls.
	public static final float kLeft = 40;
	public static final float kRight = 280;
	/**
	 * The hook's fixed height in the 320 x 480 layout; depth 0 lines up with it.
	 */
	private static final float kHookY = 360;
	/**
	 * Layout pixels per metre: trash placed at 20 m starts at y = 360 - 20 * 10 = 160 and reaches
	 * the hook after 20 m of scrolling.
	 */
	private static final float kMeter = 10;
	private static final int kFuelPerHit = 10;
	/**
	 * Opacity out of 255 for sprites greyed by pause.
	 */
	private static final int kDim = 100;
	
	/**
	 * The menu is child tag 0 and the pause button is tag 0 inside it, so
	 * getChildByTag(0).getChildByTag(0) finds the button.
	 */
	private int kTagMenu = 0;
	private int kTagPause = 0;
	private int kTagBg = 1;
	private int kTagHook = 2;
	private int kTagDepth = 3;
	private int kTagWall = 4;
	
	private CCSprite m_spHook;
	private CCBitmapFontAtlas m_lblDepth;
	private CCMenuItemImage m_itemPause;
	private float m_rDepth;
	private int m_nFuel;
	/**
	 * Trash that has already cost fuel this round, so that a piece lying on the hook for many
	 * frames is charged once.
	 */
	private ArrayList<FishSprite> m_szBurnt = new ArrayList<FishSprite>();
	
	public GameScene(){
		FishSprite.m_nGameState = 0;
		C.fishes.clear();
		C.catched_fishes.clear();
		C.slash_fishes.clear();
		C.m_szWalls.clear();
		C.m_szMines.clear();
		C.nCurDepth = 0;
		C.nScore = 0;
		// A copy, so burning fuel leaves the upgraded C.nFuel for the next round.
		m_nFuel = C.nFuel;
		
		CCSprite bg = CCSprite.sprite("bg_Game.png");
		bg.setScaleX(G.scale_x / 2);
		bg.setScaleY(G.scale_y / 2);
		bg.setPosition(G.width / 2, G.height / 2);
		addChild(bg, -1, kTagBg);
		
		m_spHook = CCSprite.sprite("hook.png");
		m_spHook.setScaleX(G.scale_x);
		m_spHook.setScaleY(G.scale_y);
		m_spHook.setPosition(G.width / 2, G.getY(kHookY));
		addChild(m_spHook, 2, kTagHook);
		
		m_lblDepth = CCBitmapFontAtlas.bitmapFontAtlas("0m", "Welltron40Yellow.fnt");
		m_lblDepth.setScale(0.5f * G.scale_x);
		m_lblDepth.setPosition(G.getX(160), G.getY(450));
		addChild(m_lblDepth, 3, kTagDepth);
		
		// The walls reach from the top of the screen down past the end of the line.
		float rWallHeight = 480 + C.nMaxDepth * kMeter;
		for (int i = 0; i < 2; i++){
			CCSprite wall = CCSprite.sprite("wall.png");
			wall.setScaleX(G.scale_x);
			wall.setScaleY(G.scale_y * rWallHeight / wall.getContentSize().height);
			wall.setPosition(G.getX(i == 0 ? 15 : 305), G.getY(480 - rWallHeight / 2));
			addChild(wall, 1, kTagWall + i);
			C.m_szWalls.add(wall);
		}
		
		// Trash every 5 m down to the end of the line, finer the deeper it lies; mines every 20 m
		// from 30 m.
		for (int d = 10; d <= C.nMaxDepth; d += 5){
			// Integer division picks the kind: 10 to 20 m gives 0, 25 to 45 m gives 1, and from
			// 525 m on every piece is kind 21.
			FishSprite fish = FishSprite.fish(Math.min(21, d / 25), true);
			place(fish, d);
			C.fishes.add(fish);
		}
		// With nMaxDepth 40 this makes one mine, at 30 m; below 30 m there are none.
		for (int d = 30; d <= C.nMaxDepth; d += 20){
			CCSprite mine = CCSprite.sprite("mine.png");
			place(mine, d);
			C.m_szMines.add(mine);
		}
		
		m_itemPause = CCMenuItemImage.item("pause.png", "pause.png", this, "pause");
		m_itemPause.setScaleX(G.scale_x / 2);
		m_itemPause.setScaleY(G.scale_y / 2);
		m_itemPause.setPosition(G.getX(290), G.getY(450));
		m_itemPause.setTag(kTagPause);
		CCMenu menu = CCMenu.menu(m_itemPause);
		menu.setPosition(0, 0);
		addChild(menu, 3, kTagMenu);
		
		setIsTouchEnabled(true);
		// Only now, with every sprite placed, does update begin sinking.
		FishSprite.m_nGameState = 4;
		schedule("update");
	}
	
	private void place(CCSprite sp, int nDepth){
		sp.setScaleX(G.scale_x);
		sp.setScaleY(G.scale_y);
		// x is random across the space between kLeft and kRight; y puts the sprite nDepth metres
		// below the hook.
		sp.setPosition(G.getX(kLeft + (float)Math.random() * (kRight - kLeft)), G.getY(kHookY - nDepth * kMeter));
		addChild(sp, 1);
	}
	
	public void update(float dt){
		if (FishSprite.m_nGameState == 9){
			// Trash that falls off the screen unslashed is lost.
			for (FishSprite fish : new ArrayList<FishSprite>(C.catched_fishes)){
				// throwFish drops each piece to -60, so an unslashed piece passes -40 near the end
				// of its 1.5 s fall.
				if (fish.getPosition().y < -G.getY(40)){
					C.catched_fishes.remove(fish);
					fish.releasefish();
				}
			}
			// Reached once every piece is slashed or fallen; a round that caught nothing also ends
			// here on the first frame of state 9.
			if (C.catched_fishes.isEmpty())
				endRound();
			return;
		}
		
		if (FishSprite.m_nGameState == 4){
			// Sinks (10 + 5 * nWeight) m/s, clamped to the line left: at nWeight 0 and dt 0.02
			// that is 0.2 m a frame, and the clamp stops m_rDepth exactly at nMaxDepth.
			scroll(Math.min((10 + 5 * C.nWeight) * dt, C.nMaxDepth - m_rDepth));
			// Set only while sinking, so after rising it still holds the deepest whole metre
			// reached.
			C.nCurDepth = (int)m_rDepth;
			// Each piece of trash that the sinking hook touches burns fuel once.
			for (FishSprite fish : C.fishes){
				if (!m_szBurnt.contains(fish) && hits(fish, m_spHook)){
					m_szBurnt.add(fish);
					m_nFuel -= kFuelPerHit;
				}
			}
			// With nFuel 20 the second piece touched brings fuel to 0 and the hook turns at once,
			// above the end of the line.
			if (m_nFuel <= 0 || m_rDepth >= C.nMaxDepth)
				FishSprite.m_nGameState = 7;
		}
		else {
			// Rises (10 + 5 * nSpeed) m/s, clamped so m_rDepth stops at 0 rather than going
			// negative.
			scroll(-Math.min((10 + 5 * C.nSpeed) * dt, m_rDepth));
			// The lantern lights the water down to 100 m, 50 m more for each upgrade.
			for (FishSprite fish : new ArrayList<FishSprite>(C.fishes)){
				// A piece is caught only while the hook holds fewer than nHook and the hook is
				// lit: with nLantern 0 that is at 100 m or shallower, so trash touched at 150 m
				// stays in the water.
				if (C.catched_fishes.size() < C.nHook && m_rDepth <= 100 + 50 * C.nLantern && hits(fish, m_spHook)){
					C.fishes.remove(fish);
					C.catched_fishes.add(fish);
					// Caught trash stops swimming and is no longer in C.fishes, so scroll no
					// longer moves it.
					fish.unschedule("swim");
				}
			}
			// Caught pieces hang in a column under the hook, 10 layout pixels below it and 4 more
			// for each piece after the first.
			for (int i = 0; i < C.catched_fishes.size(); i++)
				C.catched_fishes.get(i).setPosition(m_spHook.getPosition().x, m_spHook.getPosition().y - G.getY(10 + 4 * i));
		}
		
		// A mine that the hook touches blows up with all that the hook holds.
		for (CCSprite mine : new ArrayList<CCSprite>(C.m_szMines)){
			if (hits(mine, m_spHook)){
				C.m_szMines.remove(mine);
				mine.removeFromParentAndCleanup(true);
				for (FishSprite fish : C.catched_fishes)
					fish.releasefish();
				C.catched_fishes.clear();
			}
		}
		
		m_lblDepth.setString(String.format("%dm", (int)m_rDepth));
		// An empty catch still goes to state 9, where update then ends the round.
		if (FishSprite.m_nGameState == 7 && m_rDepth <= 0)
			throwFish();
	}
	
	/**
	 * Positive meters move the scene up, which shows the hook going down; the hook and the caught
	 * trash are not in the joined lists and keep their places.
	 */
	private void scroll(float rMeters){
		m_rDepth += rMeters;
		float dy = G.getY(rMeters * kMeter);
		for (CCSprite sp : join(C.fishes, C.m_szWalls, C.m_szMines))
			sp.setPosition(sp.getPosition().x, sp.getPosition().y + dy);
	}
	
	private void throwFish(){
		FishSprite.m_nGameState = 9;
		int n = C.catched_fishes.size();
		for (int i = 0; i < n; i++){
			// Spreads n pieces evenly across the screen: for n = 3 they fly up at 1/4, 1/2 and 3/4
			// of the width.
			float x = G.width * (i + 1) / (n + 1);
			C.catched_fishes.get(i).runAction(CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(x, G.getY(400))),
					CCMoveTo.action(1.5f, CGPoint.ccp(x, -G.getY(60)))));
		}
	}
	
	private void endRound(){
		// Stops update first so it cannot call endRound a second time during the fade.
		unschedule("update");
		setIsTouchEnabled(false);
		// The sale bonus is nSale percent rounded down: a score of 70 with nSale 10 adds 70 + 7 =
		// 77 gold.
		C.nMoney += C.nScore + C.nScore * C.nSale / 100;
		C.nTotalScore += C.nScore;
		MainMenuScene.saveUserInfo();
		
		CCScene scene = CCScene.node();
		scene.addChild(new ScoreScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, scene));
	}
	
	private CGPoint touchPoint(MotionEvent event){
		// Turns the view's y-down touch point into the layer's y-up coordinates.
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		// Before state 9 a touch-down steers the hook just as a drag does.
		if (FishSprite.m_nGameState != 9)
			return ccTouchesMoved(event);
		// One touch slashes at most C.nBlade of the flying trash under it.
		CGPoint pt = touchPoint(event);
		int nSlashed = 0;
		for (FishSprite fish : new ArrayList<FishSprite>(C.catched_fishes)){
			// A zero-sized box means the touch point must lie inside the sprite; when C.nBlade is
			// 0 no touch slashes anything.
			if (nSlashed < C.nBlade && hits(fish, pt, 0, 0)){
				nSlashed++;
				C.catched_fishes.remove(fish);
				C.slash_fishes.add(fish);
				// Gold is counted when the piece is slashed; the sprite shrinks to nothing but
				// stays in the scene.
				C.nScore += fish.getScore();
				fish.runAction(CCScaleTo.action(0.2f, 0, 0));
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event){
		// The hook follows the touch sideways between the walls.
		if (FishSprite.m_nGameState != 9){
			// Clamped to the same bounds the trash turns at, in screen pixels.
			float x = Math.max(G.getX(kLeft), Math.min(G.getX(kRight), touchPoint(event).x));
			m_spHook.setPosition(x, m_spHook.getPosition().y);
		}
		return true;
	}
	
	private boolean hits(CCSprite sp, CCSprite other){
		// Uses the other sprite's scaled size, so the two boxes overlap as whole sprites.
		return hits(sp, other.getPosition(), other.getContentSize().width * other.getScaleX(), other.getContentSize().height * other.getScaleY());
	}
	
	// Whether a box of w x h centred at pt overlaps the sprite.
	private boolean hits(CCSprite sp, CGPoint pt, float w, float h){
		CGPoint pos = sp.getPosition();
		// Two centred boxes overlap when twice the distance between centres is below the sum of
		// their sizes: widths 20 and 10 overlap while |dx| < 15. abs on the scale keeps flipped
		// sprites positive.
		return Math.abs(pt.x - pos.x) * 2 < sp.getContentSize().width * Math.abs(sp.getScaleX()) + w
				&& Math.abs(pt.y - pos.y) * 2 < sp.getContentSize().height * Math.abs(sp.getScaleY()) + h;
	}
	
	@SafeVarargs
	private static ArrayList<CCSprite> join(ArrayList<? extends CCSprite>... lists){
		// Builds a new list each time, so callers may change the source lists while iterating.
		ArrayList<CCSprite> all = new ArrayList<CCSprite>();
		for (ArrayList<? extends CCSprite> list : lists)
			all.addAll(list);
		return all;
	}
	
	public void pause(Object sender){
		// Disabled first so a second tap cannot open a second pause screen.
		m_itemPause.setIsEnabled(false);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		pauseSchedulerAndActions();
		// Tags 0 to 40 cover the menu, background, hook, depth label and walls; only sprites of
		// exactly class CCSprite are dimmed, so the label and FishSprites are not.
		for (int i = 0; i <= 40; i++){
			CCNode node = getChildByTag(i);
			if (node != null){
				if (node.getClass().getSimpleName().equals("CCSprite"))
					((CCSprite)node).setOpacity(kDim);
				node.pauseSchedulerAndActions();
			}
		}
		// PauseGameSprite restarts the trash's swimming and resumes the rest.
		for (FishSprite fish : C.fishes){
			fish.unschedule("swim");
			fish.setOpacity(kDim);
		}
		for (CCSprite sp : join(C.catched_fishes, C.slash_fishes, C.m_szWalls, C.m_szMines)){
			sp.pauseSchedulerAndActions();
			sp.setOpacity(kDim);
		}
		setIsTouchEnabled(false);
		
		PauseGameSprite spPause = new PauseGameSprite("bg_Option.jpg");
		spPause.setScaleX(G.scale_x);
		spPause.setScaleY(G.scale_y);
		// Starts one width off the right edge and slides to the centre in 0.2 s.
		spPause.setPosition(3 * G.width / 2, G.height / 2);
		spPause.initSprite();
		addChild(spPause, 5);
		spPause.runAction(CCMoveTo.action(0.2f, CGPoint.ccp(G.width / 2, G.height / 2)));
	}
}
