/*
 * Builds the main menu layer: it loads saved player progress into the shared static fields of C,
 * and the Play button slides in and leads to GameScene. Options, more-games and remove-ads buttons
 * are also set up here. The Options button builds a sliding volume and reset panel and dims the
 * menu behind it; goMenu slides the panel away and removeOption frees it, in that order. In-app
 * billing is set up asynchronously in the constructor. A purchase then runs a chain of callbacks,
 * from purchase to inventory query to consume, which finally stores an ad-removal flag. Progress
 * is written to the same "NinjaFish" preferences that GetUserInfoFromFile reads, using identical
 * keys.
 */
package com.us.Fishing_Mania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.us.inappbilling.util.IabHelper;
import com.us.inappbilling.util.IabResult;
import com.us.inappbilling.util.Inventory;
import com.us.inappbilling.util.Purchase;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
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
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * A cocos2d layer; menu buttons call the public methods below by name, and schedule timers call
 * loadItem, onPlay and removeOption.
 */
public class MainMenuScene extends CCLayer {
    private CCMenu menu,menu1;
	private CCSprite spLabel, bg, bgOption;
	private CCMenuItemImage itemPlay, itemOption, adRemove, freegames;
    private  CCMenuItemImage itemSoundD, itemSoundI, itemMusicD, itemMusicI, itemReset, itemGo;
    private  CCSprite spBox0, spBox1;
    private  CCBitmapFontAtlas label_Option, label_Sound, label_Music, label_Sound_Val, label_Music_Val;
	private static final String TAG = "com.us.inappbilling";
    private static final String InAppTAG = "com.us.inappbilling";
	/**
	 * Default item states, 27 entries to match the 27 ITEMSTATE slots read and written below;
	 * initUserInfo copies them into C.g_ITEMSTATE on first run or reset.
	 */
	private int[] ITEMSTATE = { 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
			1, 1, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0 };
	public static CCSprite spLabel1;
	
	public MainMenuScene(){
		super();

        // public key is read from the resources
        String base64EncodedPublicKey = CCDirector.sharedDirector().getActivity().getString(R.string.inapp_ID);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(CCDirector.sharedDirector().getActivity(), base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                } else {
                    // IAB is fully set up.
                    Log.d(TAG, "In-app Billing is set up OK");
                }
            }
        });

		G.g_GameUtils.playBackgroundMusic(R.raw.nfmainmenu);
        
		// Background and menu images are drawn at half of the global scale factors, while the
		// dialog children further down use a fixed 0.5 scale relative to the panel.
		bg = CCSprite.sprite("bg_MainMenu.png");
		bg.setScaleX(G.scale_x / 2);
		bg.setScaleY(G.scale_y / 2);
		bg.setPosition(G.width / 2, G.height / 2);
		addChild(bg, -1);
		
		// The title sprite starts at 1/16 of full scale and grows to full scale over 0.5 seconds.
		spLabel = CCSprite.sprite("label0.png");
		spLabel.setScaleX(G.scale_x / 16);
		spLabel.setScaleY(G.scale_y / 16);
		spLabel.setPosition(G.getX(157), G.getY(403));
		addChild(spLabel, 0);
		spLabel.runAction(CCScaleTo.action(0.5f, G.scale_x, G.scale_y));
		
		itemPlay = CCMenuItemImage.item("play.png", "play.png", this, "play");
        itemPlay.setScaleX(G.scale_x / 2);
        itemPlay.setScaleY(G.scale_y / 2);
        // Play starts off-screen to the right at 3 * width / 2; loadItem later slides it to the
        // centre.
        itemPlay.setPosition(3 * G.width / 2, G.getY(220));
        // Tags 1 to 4 let option() find and disable these items through menu.getChildByTag.
        itemPlay.setTag(1);

        itemOption = CCMenuItemImage.item("option.png", "option.png", this, "option");
        itemOption.setScaleX(G.scale_x  / 2);
        itemOption.setScaleY(G.scale_y / 2);
        itemOption.setPosition(G.getX(160), G.getY(150));
        itemOption.setTag(2);

        freegames = CCMenuItemImage.item("free-games.png", "free-games.png", this, "moreApps");
        freegames.setScaleX(G.scale_x  / 2);
        freegames.setScaleY(G.scale_y / 2);
        freegames.setPosition(G.getX(35), G.getY(35));
        freegames.setTag(3);

        adRemove = CCMenuItemImage.item("remove_ads.png", "remove_ads.png", this, "buy");
        adRemove.setScaleX(G.scale_x / 2);
        adRemove.setScaleY(G.scale_y / 2);
        adRemove.setPosition(G.getX(280), G.getY(35));
        adRemove.setTag(4);

		menu = CCMenu.menu(itemPlay, itemOption, freegames, adRemove);
		menu.setPosition(0, 0);
		addChild(menu, 0);
		// Fires every 0.5 seconds until loadItem unschedules itself on its third call.
		schedule("loadItem", 0.5f);
		
		// Settings are loaded before the first-run check because C.fLog comes from the stored
		// "UserInfo_Log" flag.
		GetUserInfoFromFile();
		// fLog is set to true before initUserInfo, so the saveUserInfo it calls stores
		// "UserInfo_Log" as true and later launches skip this reset.
		if ( !C.fLog ){
			C.fLog = true;
			initUserInfo();
			C.g_bSetup = true;
		}
	}
	
	/**
	 * Copies every stored value into the static fields of C. Missing keys fall back to the same
	 * defaults initUserInfo uses, except the item and fish tables, which default to 0 here.
	 */
	private void GetUserInfoFromFile(){
		SharedPreferences sp;
		sp = CCDirector.sharedDirector().getActivity().getSharedPreferences("NinjaFish", Context.MODE_PRIVATE);
		
		C.fLog = sp.getBoolean("UserInfo_Log", false);
		C.nMoney = sp.getInt("UserInfo_Money", 0);
		C.nScore = sp.getInt("UserInfo_Score", 0);
		C.nTotalScore = sp.getInt("UserInfo_TotalScore", 0);
		C.nFishTypeNum = sp.getInt("UserInfo_FishTypeNum", 0);
		C.nCurDepth = sp.getInt("UserInfo_CurDepth", 0);
		C.nTotalDepth = sp.getInt("UserInfo_TotalDepth", 0);
		// The defaults 75, 1, 50 and 25 must stay equal to the values in initUserInfo, or a
		// missing key would give a different start than a reset.
		C.nMaxDepth = sp.getInt("UserInfo_MaxDepth", 75);
		C.nBlade = sp.getInt("UserInfo_Blade", 1);
		C.nFuel = sp.getInt("UserInfo_Fuel", 50);
		C.nSpeed = sp.getInt("UserInfo_Speed", 0);
		C.nSale = sp.getInt("UserInfo_Sale", 0);
		C.nLantern = sp.getInt("UserInfo_Lantern", 0);
		C.nHook = sp.getInt("UserInfo_Hook", 25);
		C.nWeight = sp.getInt("UserInfo_Weight", 0);
		
		int i;
		// %2d pads single digits with a space, so index 5 gives the key "ITEMSTATE_ 5" and 12
		// gives "ITEMSTATE_12". saveUserInfo must format keys the same way or the values will not
		// round-trip.
		for(i = 0; i < 27; i++)
			C.g_ITEMSTATE[i] = sp.getInt(String.format("ITEMSTATE_%2d", i), 0);
		for(i = 0; i < 22; i++)
			C.fishType[i] = sp.getInt(String.format("FishType_%2d", i), 0);
		
	}
	
	/**
	 * Static so other scenes can persist progress; it writes every field that GetUserInfoFromFile
	 * reads, under the same keys.
	 */
	public static void saveUserInfo(){
		SharedPreferences sp;
		sp = CCDirector.sharedDirector().getActivity().getSharedPreferences("NinjaFish", Context.MODE_PRIVATE);
		SharedPreferences.Editor et;
		et = sp.edit();
		
		et.putBoolean("UserInfo_Log", C.fLog);
		et.putInt("UserInfo_Money", C.nMoney);
		et.putInt("UserInfo_Score", C.nScore);
		et.putInt("UserInfo_TotalScore", C.nTotalScore);
		
		et.putInt("UserInfo_FishTypeNum", C.nFishTypeNum);
		et.putInt("UserInfo_CurDepth", C.nCurDepth);
		et.putInt("UserInfo_TotalDepth", C.nTotalDepth);
		et.putInt("UserInfo_MaxDepth", C.nMaxDepth);
		et.putInt("UserInfo_Blade", C.nBlade);
		et.putInt("UserInfo_Fuel", C.nFuel);
		et.putInt("UserInfo_Speed", C.nSpeed);
		et.putInt("UserInfo_Sale", C.nSale);
		et.putInt("UserInfo_Lantern", C.nLantern);
		et.putInt("UserInfo_Hook", C.nHook);
		et.putInt("UserInfo_Weight", C.nWeight);
		
		int i;
		for(i = 0; i < 27; i++)
			et.putInt(String.format("ITEMSTATE_%2d", i), C.g_ITEMSTATE[i]);
		for(i = 0; i < 22; i++)
			et.putInt(String.format("FishType_%2d", i), C.fishType[i]);
		// commit() writes synchronously, so the data is on disk when this method returns.
		et.commit();
	}

	/**
	 * Restores starting values for a new player and saves them at once; it is used on first run
	 * and by the reset dialog.
	 */
	private void initUserInfo(){
		C.nMoney = 0;
		C.nScore = 0;
		C.nTotalScore = 0;
		C.nTotalDepth = 0;
		
		C.nCurDepth = 0;
		C.nMaxDepth = 75;
		C.nBlade = 1;
		C.nFuel = 50;
		C.nSpeed = 0;
		C.nSale = 0;
		C.nLantern = 0;
		C.nHook = 25;
		C.nWeight = 0;
		C.nFishTypeNum = 0;
		
		int i;
		for(i = 0; i < 27; i++)
			C.g_ITEMSTATE[i] = ITEMSTATE[i];

		// Every fish type is set to -1 here, while a missing stored key reads back as 0.
		for(i = 0; i < 22; i++)
			C.fishType[i] = -1;
		
		saveUserInfo();
	}

    /**
     * Counts calls to loadItem, and is never reset, so the slide-in only happens once per layer.
     */
    private int m_nTick = 0;
    public void loadItem(float ddt){
        // The first call, after about 0.5 seconds, does nothing. The second slides Play to the
        // centre over 0.5 seconds, and the third stops the timer.
        if ( m_nTick == 1){
        	itemPlay.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(G.width / 2, G.getY(220))));
        }
        else if ( m_nTick == 2 ) {
            unschedule("loadItem");
        }
        m_nTick++;
    }
	
	/**
	 * Plays a short pulse, 0.1 seconds up to 1.2× and 0.1 seconds back. The scene switch waits 0.3
	 * seconds so the pulse finishes first.
	 */
	public void play(Object sender){
		G.g_GameUtils.playSoundEffect(R.raw.gong);
		CCFiniteTimeAction action = CCScaleTo.action(0.1f, 1.2f * G.scale_x, 1.2f * G.scale_y);
		CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, G.scale_x, G.scale_y);
		itemPlay.runAction(CCSequence.actions(action, a2));
		schedule("onPlay", 0.3f);
	}
	
	/**
	 * Unschedules first so the timer fires only once. It then wraps a new GameScene in a
	 * one-second fade.
	 */
	public void onPlay(float ddt){
		unschedule("onPlay");
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, scene));
	}

	/**
	 * Opens the options panel on top of the menu. goMenu followed by removeOption must run before
	 * the panel can be opened again, since its fields are overwritten here.
	 */
	public void option(Object sender){
        G.g_GameUtils.playSoundEffect(R.raw.button);
        G.g_GameUtils.playSoundEffect(R.raw.window);

        CCFiniteTimeAction action = CCScaleTo.action(0.1f, 1.2f * G.scale_x, 1.2f * G.scale_y);
        CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, G.scale_x, G.scale_y);
	itemOption.runAction(CCSequence.actions(action, a2));

        // Dimming to opacity 20 and disabling the menu items keeps taps from reaching buttons
        // behind the panel; removeOption restores both.
        bg.setOpacity(20);
        spLabel.setOpacity(20);
        menu.setOpacity(20);
        // Only tags 1 to 4 are assigned; the null check skips tags with no item.
        for (int i = 1; i < 8; i++){
             CCMenuItemImage tmp = (CCMenuItemImage)menu.getChildByTag(i);
                if (tmp != null){
                    tmp.setIsEnabled(false);
                }
        }

        bgOption = CCSprite.sprite("bg_Option.jpg");
        bgOption.setScaleX(G.scale_x );
        bgOption.setScaleY(G.scale_y );
        // Created off-screen to the right and slid to the centre at the end of this method.
        bgOption.setPosition(3 * G.width / 2, G.height / 2);

        label_Option = CCBitmapFontAtlas.bitmapFontAtlas("OPTIONS", "Welltron40Yellow.fnt");
        // Children are placed by fractions of the panel's own content size, so they keep their
        // layout inside the panel whatever its scale.
        label_Option.setPosition(bgOption.getContentSize().width / 2, bgOption.getContentSize().height * 0.86f);
        bgOption.addChild( label_Option, 0 );

        label_Sound = CCBitmapFontAtlas.bitmapFontAtlas("SOUND", "Welltron40.fnt");
        label_Sound.setScaleX(0.5f);
        label_Sound.setScaleY(0.5f);
        label_Sound.setPosition(bgOption.getContentSize().width * 0.22f, bgOption.getContentSize().height * 0.65f);
        bgOption.addChild(label_Sound, 0);

        spBox0 = CCSprite.sprite("editbox.png");
        spBox0.setPosition(bgOption.getContentSize().width * 0.68f, bgOption.getContentSize().height * 0.65f);
        bgOption.addChild( spBox0, 0 );

        itemSoundD = CCMenuItemImage.item("-.png", "-.png", this, "soundD");
        itemSoundD.setScaleX(0.5f );
        itemSoundD.setScaleY(0.5f);
        itemSoundD.setPosition(bgOption.getContentSize().width * 0.52f, bgOption.getContentSize().height * 0.65f);

        itemSoundI = CCMenuItemImage.item("+.png", "+.png",this, "soundI");
        itemSoundI.setScaleX(0.5f );
        itemSoundI.setScaleY(0.5f);
        itemSoundI.setPosition(bgOption.getContentSize().width * 0.84f, bgOption.getContentSize().height * 0.65f);

        // Volume is kept as a fraction from 0 to 1 and shown as a percentage, so 0.49 is shown as
        // "49".
        label_Sound_Val = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d   ", Math.round(G.g_rSound * 100)), "Welltron40.fnt");
        label_Sound_Val.setScaleX(0.5f);
        label_Sound_Val.setScaleY(0.5f);
        label_Sound_Val.setPosition(bgOption.getContentSize().width * 0.68f, bgOption.getContentSize().height * 0.65f);
        bgOption.addChild( label_Sound_Val, 1);

        label_Music = CCBitmapFontAtlas.bitmapFontAtlas("MUSIC", "Welltron40.fnt");
        label_Music.setScaleX(0.5f);
        label_Music.setScaleY(0.5f);
        label_Music.setPosition(bgOption.getContentSize().width* 0.22f, bgOption.getContentSize().height* 0.5f);
        bgOption.addChild( label_Music, 0);

        spBox1 = CCSprite.sprite("editbox.png");
        spBox1.setPosition(bgOption.getContentSize().width * 0.68f, bgOption.getContentSize().height * 0.5f);
        bgOption.addChild( spBox1, 0);

        itemMusicD = CCMenuItemImage.item("-.png", "-.png", this, "musicD");
        itemMusicD.setScaleX(0.5f );
        itemMusicD.setScaleY(0.5f);
        itemMusicD.setPosition(bgOption.getContentSize().width * 0.52f, bgOption.getContentSize().height * 0.5f);

        itemMusicI = CCMenuItemImage.item("+.png", "+.png", this, "musicI");
        itemMusicI.setScaleX(0.5f );
        itemMusicI.setScaleY(0.5f);
        itemMusicI.setPosition(bgOption.getContentSize().width * 0.84f, bgOption.getContentSize().height * 0.5f);

        label_Music_Val = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d   ", Math.round(G.g_rMusic * 100)), "Welltron40.fnt");
        label_Music_Val.setScaleX(0.5f);
        label_Music_Val.setScaleY(0.5f);
        label_Music_Val.setPosition(bgOption.getContentSize().width * 0.68f, bgOption.getContentSize().height * 0.5f);
        bgOption.addChild( label_Music_Val, 1);

        itemReset = CCMenuItemImage.item("resetbutton.png", "resetbutton.png", this, "reset");
        itemReset.setScaleX(0.5f );
        itemReset.setScaleY(0.5f);
        itemReset.setPosition(bgOption.getContentSize().width * 0.5f, bgOption.getContentSize().height * 0.31f);

        itemGo = CCMenuItemImage.item("gomenu.png", "gomenu.png", this, "goMenu");
        itemGo.setScaleX(0.5f );
        itemGo.setScaleY(0.5f);
        itemGo.setPosition(bgOption.getContentSize().width * 0.5f, bgOption.getContentSize().height * 0.14f);

        // The panel's own menu holds the six dialog buttons; it is added above the panel's labels
        // and boxes at z-order 1.
        menu1 = CCMenu.menu(itemSoundD, itemSoundI, itemMusicD, itemMusicI, itemReset, itemGo);
        menu1.setPosition(0, 0);
        bgOption.addChild(menu1, 1);
        addChild(bgOption, 1);

        bgOption.runAction(CCMoveTo.action(0.2f, CGPoint.ccp(G.width / 2, G.height / 2)));
	}
	
	 /**
	  * Opens WebActivity. FLAG_ACTIVITY_NEW_TASK is added because the intent is started from the
	  * cocos2d director's activity.
	  */
	 public void moreApps(Object sender) {
         Intent intent = new Intent( CCDirector.sharedDirector().getActivity(), WebActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         CCDirector.sharedDirector().getActivity().startActivity(intent);
     }
	
	final String ITEM_SKU = "removeads";

    /**
     * Starts the purchase for the "removeads" SKU, with request code 10001. The result arrives in
     * mPurchaseFinishedListener.
     */
    public void buy(Object sender){
        mHelper.launchPurchaseFlow(CCDirector.sharedDirector().getActivity(), ITEM_SKU, 10001,
                mPurchaseFinishedListener, "");
    }

    /**
     * On a failed purchase it only logs and returns. On success for this SKU it calls consumeItem,
     * which continues the chain through the inventory listener.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                	Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
                    if (result.isFailure()) {
                        System.out.println("Error purchasing: " + result);
                        return;
                    }
                    if (!verifyDeveloperPayload(purchase)) {
                        System.out.println("Error purchasing. Authenticity verification failed.");
                        return;
                    }

                    Log.d(TAG, "Purchase successful.");
                    
                    if (purchase.getSku().equals(ITEM_SKU)) {
                        // bought ad removal - let's consume it
                        Log.d(TAG, "Purchase is gas. Starting gas consumption.");
                        consumeItem();
                    }
                }
            };

    /**
     * After the inventory query succeeds, it consumes the stored "removeads" purchase. The
     * ad-removal flag is only set when that consume succeeds.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                System.out.println("Failed to query inventory: " + result);
                return;
            }
            else {
                Log.d(TAG, "Query inventory was successful.");
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
            }
        }
    };

    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                    // On success the flag goes into the preferences editor held by NinjaFish, and
                    // the remove-ads button is hidden for the rest of this layer's life.
                    if (result.isSuccess()) {
                        // successfully consumed, so we apply the effects of the item in our
                        // program
                        System.out.println("Congrats!! InApp Completed");
                        NinjaFish.editor.putBoolean("AD_REMOVE_CHECK", true);
                        NinjaFish.editor.commit(); 
                        adRemove.setVisible(false);
                    }
                    else {
                        System.out.println("InApp Failed now play games");
                        System.out.println("Error while consuming: " + result);
                    }
                    Log.d(TAG, "End consumption flow.");
                }
            };

    // Starts the query for the user's inventory; the purchased item is consumed when it completes.
    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    static boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();


        return true;
    }

    /**
     * Assigned in the constructor. The listener fields above only reference it when they run, so
     * the field order does not matter.
     */
    IabHelper mHelper;

	public void global(Object sender){

	}
	
	/**
	 * Lowers the sound volume by one percent. Rounding through the integer percentage keeps float
	 * error from building up: 0.5 gives round(49.0) / 100 = 0.49.
	 */
	public void soundD(Object obj){
        if ( G.g_rSound <=0 ) return;
        // Math.round returns a whole number of percent, and dividing by 100f turns it back into a
        // fraction.
        G.g_rSound = Math.round(G.g_rSound * 100 - 1) / 100f;
        G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
        G.g_GameUtils.playSoundEffect(R.raw.button);
        String str = String.format("%d   ", Math.round(G.g_rSound * 100));
        label_Sound_Val.setString(str);
	}

	public void soundI(Object obj){
		// Stops at 1, so repeated taps from 0.99 end at exactly 1.0.
		if ( G.g_rSound >= 1 ) return;
        G.g_rSound = Math.round(G.g_rSound * 100 + 1) / 100f;
        G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
        G.g_GameUtils.playSoundEffect(R.raw.button);
        String str = String.format("%d   ", Math.round(G.g_rSound * 100));
        label_Sound_Val.setString(str);
	}

	/**
	 * Same percentage step as the sound controls, but applied to music volume and with no click
	 * sound.
	 */
	public void musicD(Object obj){
		if ( G.g_rMusic <= 0 ) return;
        G.g_rMusic = Math.round(G.g_rMusic * 100 - 1) / 100f;
        G.g_GameUtils.setMusicVolume(G.g_rMusic);
        String str = String.format("%d   ", Math.round(G.g_rMusic * 100));
        label_Music_Val.setString(str);
	}

	public void musicI(Object obj){
		if ( G.g_rMusic >= 1 ) return;
        G.g_rMusic = Math.round(G.g_rMusic * 100 + 1) / 100f;
        G.g_GameUtils.setMusicVolume(G.g_rMusic);
        String str = String.format("%d   ", Math.round(G.g_rMusic * 100));
        label_Music_Val.setString(str);
	}

	/**
	 * The reset button is disabled at once so repeated taps do not open several dialogs.
	 */
	public void reset(Object obj){
		itemReset.setIsEnabled(false);
        G.g_GameUtils.playSoundEffect(R.raw.button);
        
        final CCFiniteTimeAction action = CCScaleTo.action(0.1f, 1.2f, 1.2f);
        CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, 1, 1);		
        itemReset.runAction(CCSequence.actions(action, a2));
        // The dialog has only a positive button, and its builder is final so the UI-thread
        // Runnable below can use it.
        String str = String.format("Are you really sure! This will reset all your progress and upgrades and reset tokens to zero.");
        final AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity())
        .setTitle("WARNING!").setMessage(str).setPositiveButton("Continue",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				G.g_GameUtils.playSoundEffect(R.raw.button);
	            // The positive button is reported as DialogInterface.BUTTON_POSITIVE, which is -1,
	            // so this test passes and the progress is reset and saved.
	            if( whichButton != 0 )
	                initUserInfo();
			}
		});
        // Android dialogs must be shown on the UI thread, not the cocos2d render thread this runs on.
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
        	public void run() {
        		builder.create().show();
        	}
        });
        return;
	}
	
	/**
	 * Disables itself, slides the panel off to the right over 0.2 seconds, and schedules
	 * removeOption for 0.3 seconds later so the slide finishes before the nodes are freed.
	 */
	public void goMenu(Object obj){
        itemGo.setIsEnabled(false);
        G.g_GameUtils.playSoundEffect(R.raw.button);
        G.g_GameUtils.playSoundEffect(R.raw.window);

        CCFiniteTimeAction action = CCScaleTo.action(0.1f, 1.2f , 1.2f);
        CCFiniteTimeAction a2 = CCScaleTo.action(0.1f, 1, 1);
        itemGo.runAction(CCSequence.actions(action, a2));
        bgOption.runAction(CCMoveTo.action(0.2f, CGPoint.ccp(3 * G.width / 2, G.height / 2)));

        schedule("removeOption", 0.3f);
	}

	/**
	 * Unschedules first so this cleanup runs once. It then removes each panel child and the panel,
	 * along with their cached textures.
	 */
	public void removeOption(float dt){
        unschedule("removeOption");
        
        removeSpriteUsedTexture( spBox0 );
        removeSpriteUsedTexture( spBox1 );
        removeItemUsedTexture( itemSoundI );
        removeItemUsedTexture( itemSoundD );
        removeItemUsedTexture( itemMusicI );
        removeItemUsedTexture( itemMusicD );

        removeItemUsedTexture( itemReset );
        removeItemUsedTexture( itemGo );
        removeLabel(label_Option);
        removeLabel(label_Sound);
        removeLabel(label_Music);
        removeLabel(label_Sound_Val );
        removeLabel(label_Music_Val );
        removeSpriteUsedTexture(bgOption);

        // Undoes the dimming from option() and re-enables every item in the main menu.
        bg.setOpacity(255);
        spLabel.setOpacity(255);
        menu.setOpacity(255);

        List<CCNode> ln = menu.getChildren();
        for(int i = 0; i < ln.size(); i++){
            ((CCMenuItemImage)ln.get(i)).setIsEnabled(true);
        }
	}

	/**
	 * Frees the textures of the background, title and first two buttons before the base class
	 * finishes leaving the scene.
	 */
	@Override
	public void onExit(){
		removeSpriteUsedTexture(bg);

        removeSpriteUsedTexture(spLabel);

        removeItemUsedTexture(itemPlay);
        removeItemUsedTexture(itemOption);

        super.onExit();
	}
	 
	/**
	 * Removes the sprite's texture from the shared cache, then detaches the sprite and stops its
	 * actions.
	 */
	private void removeSpriteUsedTexture(CCSprite sp)
	{
	    CCTexture2D tex = sp.getTexture();
	    CCTextureCache.sharedTextureCache().removeTexture( tex );
	    sp.removeFromParentAndCleanup(true);
	}

	/**
	 * A menu image item holds separate normal and selected sprites, so both textures and both
	 * sprites are released.
	 */
	private void removeItemUsedTexture(CCMenuItemImage item){
	 
	    CCSprite sprite = (CCSprite)item.getNormalImage();
	    CCTexture2D tex = sprite.getTexture();
	    CCTextureCache.sharedTextureCache().removeTexture( tex );
	    sprite.removeFromParentAndCleanup(true);
	    
	    CCSprite sprite1 = (CCSprite)item.getSelectedImage();
	    tex = sprite1.getTexture();
	    CCTextureCache.sharedTextureCache().removeTexture( tex );
	    sprite1.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Bitmap font labels draw from a texture atlas, which is dropped from the shared cache before
	 * the label is detached.
	 */
	private void removeLabel(CCBitmapFontAtlas label){
	    CCTextureCache.sharedTextureCache().removeTexture( label.getTexture() );
	    label.removeFromParentAndCleanup(true);
	}
}
