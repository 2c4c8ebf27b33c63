/*
 * Shows the end-of-dive results screen as a cocos2d layer. It counts up the depth reached, then
 * the score, caught fish, gold and total, records newly seen trash types, and offers buttons to
 * play again, open the shop or view trophies. The constructor builds the background and the bottom
 * menu and schedules initLayer, which adds the labels and starts loadDepth; loadDepth hands off to
 * loadScore, which then calls loadFish and, on first setup, loadMessage. The run reads and updates
 * shared state in C (depths, score, money, the caught-fish list and the known-type table), plus a
 * static visit counter that chooses between a rating prompt and ads. The flags C.fGame, C.fShop
 * and C.fTrophies let only one navigation action start; goGame then clears the caught list and
 * tears this layer down after the scene fade.
 */
package com.us.Fishing_Mania;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ScoreScene extends CCLayer {
	/**
	 * Each flag is set once its counter in loadScore reaches its target, so that counter stops
	 * updating and adds to nNum only once.
	 */
	private boolean fScore, fFish, fMoney, fTotal;
	/**
	 * nIdx is the frame count shared by loadDepth and loadScore, nTime the value currently shown,
	 * nNum how many of the four loadScore counters have finished, nFishType the index into
	 * newfishType of the fish on screen, and nNewFishType how many entries newfishType holds.
	 */
	private int nIdx, nTime, nFishType, nNewFishType, nNum;
	private String str;
	/**
	 * Tags must stay distinct and keep their order, because loops walk kTagLabel4..kTagLabel7,
	 * kTagGame..kTagTrophies and kTagLabel1..kTagScoreBg as numeric ranges.
	 */
	private int kTagMenu = 0;
	private int kTagFish = 1;
	private int kTagFishMenu = 2;
	private int kTagMessMenu = 3;
	private int kTagShareMenu = 4;
	private int kTagLabel1 = 5;
	private int kTagLabel2 = kTagLabel1 + 1;
	private int kTagLabel3 = kTagLabel1 + 2;
	private int kTagLabel4 = kTagLabel1 + 3;
	private int kTagLabel5 = kTagLabel1 + 4;
	private int kTagLabel6 = kTagLabel1 + 5;
	private int kTagLabel7 = kTagLabel1 + 6;
	private int kTagLabelNewRecord = kTagLabel1 + 7;
	private int kTagFishString = kTagLabel1 + 8;
	private int kTagFishScore = kTagLabel1 + 9;
	private int kTagNoFish = kTagLabel1 + 10;
	private int kTagStar1 = 16;
	private int kTagStar2 = kTagStar1 + 1;
	private int kTagShareBg = kTagStar1 + 2;
	private int kTagBox = kTagStar1 + 3;
	private int kTagScoreBg = kTagStar1 + 4;
	private int kTagGame = kTagStar1 + 5;
	private int kTagShop = kTagStar1 + 6;
	private int kTagTrophies = kTagStar1 + 7;
	private int kTagf = kTagStar1 + 8;
	private int kTagMess = kTagStar1 + 9;
	private int kTagLabelTTF = kTagStar1 + 10;
	private int kTagLabelBM = kTagStar1 + 11;
	private int kTagPre = kTagStar1 + 12;
	private int kTagNext = kTagStar1 + 13;
	/**
	 * Holds the types first seen in this run, in discovery order; initLayer fills it with -1, and
	 * it has room for 22 entries.
	 */
	private int newfishType[] = new int[22];
	
	private static RevMob revmob;
	private static RevMobFullscreen fullscreen;

	/**
	 * Static, so it counts constructions across every ScoreScene for the life of the process and
	 * is not reset per visit.
	 */
	private static int count=0;
	private static String APP_TITLE = "Fishing Mania";
	private static String APP_PNAME = "com.us.Fishing_Mania";
	private static Handler handler ;
	
	/**
	 * Clears the navigation flags so the buttons respond, then builds the depth box, the
	 * half-scale score panel and the three-button menu.
	 */
	public ScoreScene() {
		C.fShop = false;
		C.fTrophies = false;
		C.fGame = false;
		
		CCSprite bg = CCSprite.sprite("depthbox.png");
		bg.setScaleX(G.scale_x);
		bg.setScaleY(G.scale_y);
		bg.setPosition(161.5f * G.scale_x, 399.5f * G.scale_y);
		addChild(bg, -1, kTagBox);
		
		CCSprite bg1 = CCSprite.sprite("bg_Score.png");
		bg1.setScaleX(G.scale_x / 2.0f);
		bg1.setScaleY(G.scale_y / 2.0f);
		bg1.setPosition(G.width / 2.0f, G.height / 2.0f);
		addChild(bg1, 1, kTagScoreBg);
		
		// The three buttons share one menu placed at (0,0), so item positions are in layer
		// coordinates; their tags let loadScore and hidemess look them up inside that menu to
		// disable and enable them.
		CCMenuItemImage itemGame = CCMenuItemImage.item("goGame.png", "goGame.png", this, "goGame");
		itemGame.setScaleX(G.scale_x / 2.0f);
		itemGame.setScaleY(G.scale_y / 2.0f);
		itemGame.setPosition(58.0f * G.scale_x, G.scale_y * 50.0f);
		itemGame.setTag(kTagGame);
		
		CCMenuItemImage itemShop = CCMenuItemImage.item("goShop.png", "goShop.png", this, "goShop");
		itemShop.setScaleX(G.scale_x / 2.0f);
		itemShop.setScaleY(G.scale_y / 2.0f);
		itemShop.setPosition(G.width / 2.0f, G.scale_y * 50.0f);
		itemShop.setTag(kTagShop);
		
		CCMenuItemImage itemTrophies = CCMenuItemImage.item("goTrophies.png", "goTrophies.png", this, "goTrophies");
		itemTrophies.setScaleX(G.scale_x / 2.0f);
		itemTrophies.setScaleY(G.scale_y / 2.0f);
		itemTrophies.setPosition(262.0f * G.scale_x, G.scale_y * 50.0f);
		itemTrophies.setTag(kTagTrophies);
		
		CCMenu menu = CCMenu.menu(itemGame, itemShop, itemTrophies);
		menu.setPosition(0, 0);
		addChild(menu, 2, kTagMenu);
		
		// The labels are added half a second later by initLayer, which unschedules itself so it
		// runs once.
		schedule("initLayer", 0.5f);
		
		// Every third visit asks for a rating; otherwise ads are shown unless their removal was bought
		count++;
		System.out.println("Count== "+count);

		if((count%3)==0){
			System.out.println("Count = "+count);
			// Android views must be created on the UI thread, so the dialog is posted there
			// through runOnUiThread.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
		    @Override

		    public void run() {
		    showRateDialog(CCDirector.sharedDirector().getActivity());
		    System.out.println("Calling Show rate dialog app function");
		    }

		    });
		}else{
			
			NinjaFish.cb.cacheInterstitial();
			
			// The AD_REMOVE_CHECK preference defaults to false, so ads show unless it has been
			// stored as true.
			boolean checkValue1 = NinjaFish.sharedPreferences.getBoolean("AD_REMOVE_CHECK", false);
			System.out.println("Checkbuy value start= "+checkValue1);
			if (!checkValue1) {
				revmob = RevMob.start(CCDirector.sharedDirector().getActivity(), "YOUR_REVMOB_APP_ID");
				fullscreen = revmob.createFullscreen(CCDirector.sharedDirector().getActivity(),null);
				fullscreen.show();
				NinjaFish.startAppAd.showAd();
			}
		}
	}
	
	 public void showRateDialog(Context mContext) {
		 System.out.println("In show rate dialog");
		    final Dialog dialog = new Dialog(mContext);
		    dialog.setTitle("Rate "+APP_TITLE);
		 
		    LinearLayout ll = new LinearLayout(mContext);
		    ll.setOrientation(LinearLayout.VERTICAL);
		 
		    TextView tv = new TextView(mContext);
		    tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
		    tv.setWidth(400);
		    tv.setPadding(4, 0, 4, 10);
		    ll.addView(tv);
		 
		    Button b1 = new Button(mContext);
		    b1.setText("Rate " + APP_TITLE);
		    b1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ APP_PNAME)));
					dialog.dismiss();
				}
		    });        
		    ll.addView(b1);
		 
		    Button b2 = new Button(mContext);
		    b2.setText("Remind me later");
		    b2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
		    });
		    ll.addView(b2);
		 
		    Button b3 = new Button(mContext);
		    b3.setText("No, thanks");
		    b3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
		    });
		    ll.addView(b3);
		 
		    dialog.setContentView(ll);        
		    dialog.show();        
	 }
	 

	/**
	 * Adds the title, the depth heading and value, and the four hidden counters for score, fish,
	 * gold and total, then runs loadDepth every frame. newfishType, nNewFishType and the four done
	 * flags are reset here, before loadScore or loadFish can read them.
	 */
	public void initLayer(float dt) {
		unschedule("initLayer");
		
		CCBitmapFontAtlas label1 = CCBitmapFontAtlas.bitmapFontAtlas("FISHING RESULT ", "Welltron40.fnt");
		label1.setPosition(160 * G.scale_x, 445 * G.scale_y);
		label1.setScale(0.5f * G.scale_x);
		addChild(label1, 2, kTagLabel1);

		CCBitmapFontAtlas label2 = CCBitmapFontAtlas.bitmapFontAtlas("DEPTH REACHED", "Welltron40.fnt");
		label2.setPosition(260 * G.scale_x, 400 * G.scale_y);
		label2.setScale(0.5f * G.scale_x);
		addChild(label2, 10, kTagLabel2);
		
		// label3 counts up the depth; label4 to label7 stay hidden until the depth count ends.
		CCBitmapFontAtlas label3 = CCBitmapFontAtlas.bitmapFontAtlas("0m", "Welltron40Yellow.fnt");
		label3.setPosition(360 * G.scale_x, 400 * G.scale_y);
		label3.setScale(0.75f * G.scale_x);
		addChild(label3, 10, kTagLabel3);
		
		CCBitmapFontAtlas label4 = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label4.setPosition(90 * G.scale_x, 310 * G.scale_y);
		label4.setScale(0.75f * G.scale_x);
		label4.setVisible(false);
		addChild(label4, 2, kTagLabel4);
		
		CCBitmapFontAtlas label5 = CCBitmapFontAtlas.bitmapFontAtlas("0", "Welltron40Yellow.fnt");
		label5.setPosition(210 * G.scale_x, 310 * G.scale_y);
		label5.setScale(0.75f * G.scale_x);
		label5.setVisible(false);
		addChild(label5, 2, kTagLabel5);
		
		CCBitmapFontAtlas label6 = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label6.setPosition(225 * G.scale_x, 269 * G.scale_y);
		label6.setScale(0.5f * G.scale_x);
		label6.setVisible(false);
		addChild(label6, 2, kTagLabel6);
		
		CCBitmapFontAtlas label7 = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label7.setPosition(238 * G.scale_x, 229 * G.scale_y);
		label7.setScale(0.5f * G.scale_x);
		label7.setVisible(false);
		addChild(label7, 2, kTagLabel7);
		
		schedule("loadDepth");
		
		for (int i = 0; i < 22; i ++)
			newfishType[i] = -1; 
		nNewFishType = 0;
		fScore = false;
		fFish = false;
		fMoney = false;
		fTotal = false;
	}
	
	/**
	 * Called every frame, it shows step times nIdx, where the step is 1 up to 50 m, 10 up to 200 m
	 * and 100 above. For a depth of 137 the label reads 0, 10, up to 130; at nIdx 14 the value 140
	 * passes 137, so the exact 137 is shown. A depth of 0 finishes on the first frame.
	 */
	public void loadDepth(float dt) {
		if (C.nCurDepth <= 50) {
			nTime = nIdx;
		} else if (C.nCurDepth > 50 && C.nCurDepth <= 200) {
			nTime = 10 * nIdx;
		} else {
			nTime = 100 * nIdx;
		}
		
		str = String.format("%dm", nTime);
		// Clears the label's child nodes before the new text is set; every counter update in this
		// class follows the same pattern.
		getChildByTag(kTagLabel3).removeAllChildren(true);
		((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel3))).setString(str);
		if (nTime >= C.nCurDepth) {
			unschedule("loadDepth");
			
			// The last step can overshoot the target, so the exact depth replaces it.
			str = String.format("%dm", C.nCurDepth);
			getChildByTag(kTagLabel3).removeAllChildren(true);
			((CCBitmapFontAtlas)getChildByTag(kTagLabel3)).setString(str);
			
			// Resets the frame count for loadScore; the increment at the end of this call means
			// the next count starts at nIdx 1.
			nIdx = 0;
			// Counts as a record only when the dive is strictly deeper than the stored best; the
			// best is updated at once, so any later comparison sees the new value.
			if (C.nCurDepth > C.nTotalDepth) {
				G.g_GameUtils .playSoundEffect(R.raw.newrecord);
				C.nTotalDepth = C.nCurDepth;
				getChildByTag(kTagLabel1).setVisible(false);
				CCSprite sp = CCSprite.sprite("star.png");
				sp.setScaleX(G.scale_x);
				sp.setScaleY(G.scale_y);
				sp.setPosition(50 * G.scale_x, 445 * G.scale_y);
				addChild(sp, 2, kTagStar1);
				
				sp = CCSprite.sprite("star.png");
				sp.setScaleX(G.scale_x);
				sp.setScaleY(G.scale_y);
				sp.setPosition(270 * G.scale_x, 445 * G.scale_y);
				addChild(sp, 2, kTagStar2);
				
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("NEW RECORD !", "Welltron40Yellow.fnt");
				label.setPosition(160 * G.scale_x, 445 * G.scale_y);
				label.setScale(0.5f * G.scale_x);
				addChild(label, 2, kTagLabelNewRecord);
				
				// Pops the banner: it grows to full scale in 0.5 s, then settles to three quarters
				// in 0.2 s.
				CCFiniteTimeAction act_scale = CCScaleTo.action(0.5f, G.scale_x, G.scale_y);
				CCFiniteTimeAction act_scale_reverse = CCScaleTo.action(0.2f, 0.75f * G.scale_x, 0.75f * G.scale_x);
				label.runAction(CCSequence.actions(act_scale, act_scale_reverse));
				
				sp = CCSprite.sprite("sharescore.png");
				sp.setScaleX(G.scale_x);
				sp.setScaleY(G.scale_y);
				sp.setPosition(360 * G.scale_x, 400 * G.scale_y);
				addChild(sp, 0, kTagShareBg);
				
				// The share item is a child of the share background, so its position is relative
				// to that sprite: four fifths across and halfway up.
				CCMenuItemImage itemf = CCMenuItemImage.item("f.png", "f.png", this, "facebook");
				itemf.setPosition(sp.getContentSize().width * 4/5, sp.getContentSize().height/2);
				itemf.setTag(kTagf);
				CCMenu menuShare = CCMenu.menu(itemf);
				menuShare.setPosition(0, 0);
				sp.addChild(menuShare, 1, kTagShareMenu);
				
				
				// Moves the share panel and both depth labels 155 units left together over one
				// second, keeping their spacing; the panel goes from x 360 to 205 in base units.
				sp.runAction(CCMoveBy.action(1.0f, CGPoint.ccp(-155*G.scale_x, 0)));
				getChildByTag(kTagLabel2).runAction(CCMoveBy.action(1.0f, CGPoint.ccp(-155*G.scale_x, 0)));
				getChildByTag(kTagLabel3).runAction(CCMoveBy.action(1.0f, CGPoint.ccp(-155*G.scale_x, 0)));
			}
			
			// Relies on kTagLabel4 to kTagLabel7 being consecutive tags.
			for (int i = kTagLabel4; i <= kTagLabel7; i ++) {
				getChildByTag(i).setVisible(true);
			}
			schedule("loadScore");
		}
		nIdx ++;
	}
	
	/**
	 * Runs every frame and advances four counters at once, each with its own step chosen from its
	 * target in the same way as loadDepth. A finished counter sets its flag and increments nNum,
	 * so it is counted once. Gold and total add a fourth step of 1000 above 2000: a gold target of
	 * 3500 shows 1000, 2000 and 3000, then 4000 at nIdx 4, which is replaced by 3500.
	 */
	public void loadScore(float dt) {
		if (!fScore) {
			if (C.nScore <= 50) {
				nTime = nIdx;
			} else if (C.nScore > 50 && C.nScore <= 200) {
				nTime = 10 * nIdx;
			} else {
				nTime = 100 * nIdx;
			}
			
			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel4).removeAllChildren(true);
			((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel4))).setString(str);
			if (nTime >= C.nScore) {
				str = String.format("%d~", C.nScore);
				getChildByTag(kTagLabel4).removeAllChildren(true);
				((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel4))).setString(str);
				fScore = true;
				nNum++;
			}
		}
		
		if (!fFish) {
			if (C.slash_fishes.size() <= 50) {
				nTime = nIdx;
			} else if (C.slash_fishes.size() > 50 && C.slash_fishes.size() <= 200) {
				nTime = 10 * nIdx;
			} else {
				nTime = 100 * nIdx;
			}
			
			str = String.format("%d", nTime);
			getChildByTag(kTagLabel5).removeAllChildren(true);
			((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel5))).setString(str);
			if (nTime >= C.slash_fishes.size()) {
				str = String.format("%d", C.slash_fishes.size());
				getChildByTag(kTagLabel5).removeAllChildren(true);
				((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel5))).setString(str);
				fFish = true;
				nNum++;
			}
		}
		
		if (!fMoney) {
			if (C.nMoney <= 50) {
				nTime = nIdx;
			} else if (C.nMoney > 50 && C.nMoney <= 200) {
				nTime = 10 * nIdx;
			} else if (C.nMoney > 200 && C.nMoney <= 2000) {
				nTime = 100 * nIdx;
			} else {
				nTime = 1000 * nIdx;
			}
			
			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel6).removeAllChildren(true);
			((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel6))).setString(str);
			if (nTime >= C.nMoney) {
				str = String.format("%d~", C.nMoney);
				getChildByTag(kTagLabel6).removeAllChildren(true);
				((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel6))).setString(str);
				fMoney = true;
				nNum++;
			}
		}
		
		if (!fTotal) {
			if (C.nTotalScore <= 50) {
				nTime = nIdx;
			} else if (C.nTotalScore > 50 && C.nTotalScore <= 200) {
				nTime = 10 * nIdx;
			} else if (C.nTotalScore > 200 && C.nTotalScore <= 2000) {
				nTime = 100 * nIdx;
			} else {
				nTime = 1000 * nIdx;
			}
			
			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel7).removeAllChildren(true);
			((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel7))).setString(str);
			if (nTime >= C.nTotalScore) {
				str = String.format("%d~", C.nTotalScore);
				getChildByTag(kTagLabel7).removeAllChildren(true);
				((CCBitmapFontAtlas)(this.getChildByTag(kTagLabel7))).setString(str);
				fTotal = true;
				nNum++;
			}
		}
		
		// nNum reaches 4 only after all four counters have finished, and the counting then stops.
		if (nNum > 3) {
			unschedule("loadScore");
			
			// loadFish returns false for an empty catch or when no new type was seen; otherwise
			// the types it added to C.fishType are saved through MainMenuScene.saveUserInfo.
			if (!loadFish()) {
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("NO NEW TRASH FOUND", "Welltron40.fnt");
				label.setPosition(160 * G.scale_x, 180 * G.scale_y);
				label.setScale(0.5f * G.scale_x);
				addChild(label, 3, kTagNoFish);
			}
			else {
				G.g_GameUtils .playSoundEffect(R.raw.newfish);
				MainMenuScene.saveUserInfo();
			}
			
			// On first setup the message is shown once and the flag is cleared. The loop runs from
			// kTagGame up to but not including kTagf, which covers the three bottom buttons;
			// hidemess enables them again.
			if (C.g_bSetup) {
				loadMessage();
				C.g_bSetup = false;
				for (int i = kTagGame; i < kTagf; i ++)
					((CCMenuItemImage)(this.getChildByTag(kTagMenu).getChildByTag(i))).setIsEnabled(false);
			}
		}
		nIdx++;
	}
	
	/**
	 * Builds a tap-to-dismiss panel: the whole background is one menu item whose selector is
	 * hidemess. The hint text and a TAP TO CONTINUE label are added as its children, positioned by
	 * the item's content size.
	 */
	public void loadMessage() {
		CCMenuItemImage itemMess = CCMenuItemImage.item("bg_message0.png", "bg_message0.png", this, "hidemess");
		itemMess.setScaleX(G.scale_x);
		itemMess.setScaleY(G.scale_y);
		itemMess.setPosition(160 * G.scale_x, 155 * G.scale_y);
		itemMess.setTag(kTagMess);

		CCMenu menuMess = CCMenu.menu(itemMess);
		menuMess.setPosition(0, 0);
		addChild(menuMess, 3, kTagMessMenu);
		
		CCLabel lbl = CCLabel.makeLabel("Spend your Gold buying upgrades in the Trash Shop!", CGSize.make(200, 100), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
		lbl.setPosition(itemMess.getContentSize().width * 0.5f, itemMess.getContentSize().height * 0.4f);
		lbl.setColor(ccColor3B.ccBLACK);
		itemMess.addChild(lbl, 1, kTagLabelTTF);

		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("TAP TO CONTINUE", "Welltron40Yellow.fnt");
		label.setPosition(itemMess.getContentSize().width/2, itemMess.getContentSize().height * 0.05f);
		label.setScale(0.8f);
		itemMess.addChild(label, 2, kTagLabelBM);
	}
	
	/**
	 * Merges the caught fish types into C.fishType, which is kept sorted ascending with
	 * C.nFishTypeNum entries, and collects unseen types in newfishType. It then shows the last new
	 * type with its name and score and, when there are two or more, arrows to browse them.
	 */
	public boolean loadFish() {
		if (C.slash_fishes.size() == 0)
			return false;
		// With an empty table, the first caught type is seeded as both known and new, so the loop
		// below searches a non-empty table.
		if (C.nFishTypeNum == 0) {
			C.fishType[C.nFishTypeNum ++] = C.slash_fishes.get(0).type;
			newfishType[nNewFishType ++] = C.slash_fishes.get(0).type;
		}

		int i, j, k;
		
		// Record unseen fish types and insert them into the sorted list of known types
		for (k = 0; k < C.slash_fishes.size(); k ++) {
			FishSprite fish = C.slash_fishes.get(k);
			// Linear search: i equals C.nFishTypeNum only when the type is missing. Because a new
			// type is inserted at once, repeated catches of it in the same list count as new only
			// once.
			for (i = 0; i < C.nFishTypeNum; i ++) {
				if (fish.type == C.fishType[i])
					break;
			}
			if (i == C.nFishTypeNum) {
				newfishType[nNewFishType ++] = fish.type;
				// Insertion step: larger entries shift one slot right and the new type fills the
				// gap. With [2, 5, 9] and type 7, the 9 moves to slot 3, the scan stops at 5, and
				// slot 2 gets 7, giving [2, 5, 7, 9].
				for (j = C.nFishTypeNum; j > 0; j --) {
					if (fish.type < C.fishType[j - 1])
						C.fishType[j] = C.fishType[j - 1];
					else
						break;
				}
				C.fishType[j] = fish.type;
				C.nFishTypeNum ++;
			}
		}
		
		if (nNewFishType > 0) {
			// Starts on the most recently discovered type.
			nFishType = nNewFishType - 1;
			
			FishSprite fish = FishSprite.fish(newfishType[nFishType],false);

			// Shrinks the fish to fit a 176.8 by 55.8 box and never enlarges it: a width of 221
			// gives a factor of 0.8, while a width of 100 keeps 1.
			fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
			fish.setScaleY(G.scale_y * Math.min(1.0f, 55.800003f / fish.getContentSize().height));
			fish.setPosition(G.width/2, 147 * G.scale_y);
			addChild(fish, 2, kTagFish);
			
			CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(fish.getString(), "Welltron40.fnt");
			label.setPosition(146 * G.scale_x, 98 * G.scale_y);
			label.setScale(0.35f * G.scale_x);
			addChild(label, 2, kTagFishString);
			
			str = String.format("%d~", fish.getScore());
			label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40Yellow.fnt");
			label.setPosition(206 * G.scale_x, 98 * G.scale_y);
			label.setScale(0.35f * G.scale_x);
			addChild(label, 2, kTagFishScore);
			
			label = CCBitmapFontAtlas.bitmapFontAtlas("NEW TRASH!", "Welltron40Yellow.fnt");
			label.setPosition(160 * G.scale_x, 185 * G.scale_y);
			label.setScale(0.5f * G.scale_x);
			addChild(label, 3, kTagNoFish);
			
			CCFiniteTimeAction act_scale = CCScaleTo.action(0.5f, G.scale_x, G.scale_y);
			CCFiniteTimeAction act_scale_reverse = CCScaleTo.action(0.2f, 0.75f * G.scale_x, 0.75f * G.scale_x);
			label.runAction(CCSequence.actions(act_scale, act_scale_reverse));
			
			// The browsing arrows exist only when there is more than one new type to page through.
			if (nNewFishType > 1) {
				CCMenuItemImage itemPre = CCMenuItemImage.item("fish-.png", "fish-.png", this, "prev");
				itemPre.setScaleX(G.scale_x);
				itemPre.setScaleY(G.scale_y);
				itemPre.setPosition(30 * G.scale_x, 145 * G.scale_y);
				itemPre.setTag(kTagPre);
				
				CCMenuItemImage itemNext = CCMenuItemImage.item("fish+.png", "fish+.png", this, "next");
				itemNext.setScaleX(G.scale_x);
				itemNext.setScaleY(G.scale_y);
				itemNext.setPosition(290 * G.scale_x, 145 * G.scale_y);
				itemNext.setTag(kTagNext);
				
				CCMenu menu1 = CCMenu.menu(itemPre, itemNext);
				menu1.setPosition(0, 0);
				addChild(menu1, 2, kTagFishMenu);
			}
			return true;
		} else 
			return false;
	}
	
	/**
	 * Hides the message panel and enables the Game, Shop and Trophies buttons again.
	 */
	public void hidemess(Object sender) {
		getChildByTag(kTagMessMenu).setVisible(false);
		for (int i = kTagGame; i <= kTagTrophies; i ++) 
			((CCMenuItemImage)(this.getChildByTag(kTagMenu).getChildByTag(i))).setIsEnabled(true);
	}
	
	public void facebook(Object sender) {
		G.g_GameUtils .playSoundEffect(R.raw.button);
	}
	
	/**
	 * Steps back through newfishType and does nothing at index 0. The shown fish is passed to
	 * releasefish, and a new FishSprite is added under the same tag, sized and placed as in
	 * loadFish. The name and score labels are then updated in place.
	 */
	public void prev(Object sender) {
		G.g_GameUtils .playSoundEffect(R.raw.button);
		if (nFishType == 0)
			return;
		nFishType -= 1;
		FishSprite shownFish = (FishSprite) this.getChildByTag(kTagFish);
		shownFish.releasefish();

		FishSprite fish = FishSprite.fish(newfishType[nFishType],false);

		fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
		fish.setScaleY(G.scale_y * Math.min(1.0f, 55.800003f / fish.getContentSize().height));
		fish.setPosition(G.width/2, 147 * G.scale_y);
		addChild(fish, 2, kTagFish);
		
		getChildByTag(kTagFishString).removeAllChildren(true);
		((CCBitmapFontAtlas)this.getChildByTag(kTagFishString)).setString(fish.getString());
		
		str = String.format("%d~", fish.getScore());
		getChildByTag(kTagFishScore).removeAllChildren(true);
		((CCBitmapFontAtlas)this.getChildByTag(kTagFishScore)).setString(str);
	}
	
	/**
	 * Mirrors prev, stopping at the last index, nNewFishType - 1.
	 */
	public void next(Object sender) {
		G.g_GameUtils .playSoundEffect(R.raw.button);
		if (nFishType == (nNewFishType - 1))
			return;
		nFishType += 1;
		FishSprite shownFish = (FishSprite) this.getChildByTag(kTagFish);
		shownFish.releasefish();

		FishSprite fish = FishSprite.fish(newfishType[nFishType],false);

		fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
		fish.setScaleY(G.scale_y * Math.min(1.0f, 55.800003f / fish.getContentSize().height));
		fish.setPosition(G.width/2, 147 * G.scale_y);
		addChild(fish, 2, kTagFish);
		
		getChildByTag(kTagFishString).removeAllChildren(true);
		((CCBitmapFontAtlas)this.getChildByTag(kTagFishString)).setString(fish.getString());
		
		str = String.format("%d~", fish.getScore());
		getChildByTag(kTagFishScore).removeAllChildren(true);
		((CCBitmapFontAtlas)this.getChildByTag(kTagFishScore)).setString(str);
	}
	
	/**
	 * Any of the three navigation flags blocks every button, so only the first tap acts; the
	 * constructor clears the flags for each new ScoreScene.
	 */
	public void goGame(Object sender) {
		if (C.fTrophies || C.fShop || C.fGame)
			return;

		C.fGame = true;
		
		((CCMenuItemImage)(this.getChildByTag(kTagMenu).getChildByTag(kTagGame))).setIsEnabled(false);
		nTime = 0;
		// removeSlashFish runs on a later frame, after the GameScene below has been constructed.
		// releaseObject runs after 0.6 seconds, once the 0.5 second fade has had time to finish.
		schedule("removeSlashFish");

		schedule("releaseObject", 0.6f);
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}

	/**
	 * Adds the shop layer one screen width to the right as a child and moves this layer one width
	 * left over 0.5 s; since the child moves with its parent, the shop slides into view from the
	 * right.
	 */
	public void goShop(Object sender) {
		if (C.fTrophies || C.fShop || C.fGame)
			return;
		G.g_GameUtils .playSoundEffect(R.raw.button);
		C.fShop = true;
		
		ShopScene layer_ShopScene = new ShopScene();
		layer_ShopScene.setPosition(G.width, 0);
		addChild(layer_ShopScene);
		
		runAction(CCMoveTo.action(0.5f, CGPoint.ccp(-G.width, 0)));
	}
	
	/**
	 * Same slide as goShop, using the trophies layer.
	 */
	public void goTrophies(Object sender) {
		if (C.fTrophies || C.fShop || C.fGame)
			return;
		G.g_GameUtils .playSoundEffect(R.raw.button);
		C.fTrophies = true;
		
		Trophies layer_Trophies = new Trophies();
		layer_Trophies.setPosition(G.width, 0);
		addChild(layer_Trophies);
		
		runAction(CCMoveTo.action(0.5f, CGPoint.ccp(-G.width, 0)));
	}

	/**
	 * Empties the shared caught-fish list one element at a time, taking the head on each pass
	 * until the size is zero.
	 */
	public void removeSlashFish(float dt) {
		unschedule("removeSlashFish");

		if (!C.slash_fishes.isEmpty()) {
			while (C.slash_fishes.size() > 0) {
				FishSprite fish = C.slash_fishes.get(0);
				C.slash_fishes.remove(fish);
			}
		}	
	}
	
	/**
	 * Tears down the layer: the shown fish goes to releasefish, each node tagged kTagLabel1 to
	 * kTagScoreBg is removed with cleanup, and finally all children and the layer itself are
	 * removed.
	 */
	public void releaseObject(float dt) {
		unschedule("removeSlashFish");
		if (this.getChildByTag(kTagFish) != null) {
			FishSprite fish = (FishSprite) this.getChildByTag(kTagFish);
			fish.releasefish();
		}
		for (int i = kTagLabel1; i <= kTagScoreBg; i ++) {
			if (this.getChildByTag(i) != null) {
				getChildByTag(i).removeAllChildren(true);
				getChildByTag(i).removeFromParentAndCleanup(true);
			}
		}
		
		if (this.getChildByTag(kTagMenu) != null) {
			for (int i = kTagGame; i <= kTagTrophies; i ++) {
				((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getNormalImage().removeFromParentAndCleanup(true);
				((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getSelectedImage().removeFromParentAndCleanup(true);
			}
			this.removeAllChildren(true);
		}
		if (this.getChildByTag(kTagShareMenu) != null) {
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(kTagf)).getNormalImage().removeFromParentAndCleanup(true);
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(kTagf)).getSelectedImage().removeFromParentAndCleanup(true);
			getChildByTag(kTagMenu).removeAllChildren(true);
			getChildByTag(kTagShareMenu).removeFromParentAndCleanup(true);
		}
		if (this.getChildByTag(kTagFishMenu) != null) {
			for (int i = kTagPre; i <= kTagNext; i ++) {
				((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getNormalImage().removeFromParentAndCleanup(true);
				((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getSelectedImage().removeFromParentAndCleanup(true);
			}
			getChildByTag(kTagFishMenu).removeAllChildren(true);
			getChildByTag(kTagFishMenu).removeFromParentAndCleanup(true);
		}
		if (this.getChildByTag(kTagMessMenu) != null) {
			getChildByTag(kTagMessMenu).removeFromParentAndCleanup(true);
		}
		this.removeAllChildren(true);
		this.removeFromParentAndCleanup(true);
	}
}
