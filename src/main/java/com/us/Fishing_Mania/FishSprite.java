package com.us.Fishing_Mania;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

/** One piece of trash: its type (0 to 21) gives its image, name and gold. */
public class FishSprite extends CCSprite {
	// The round's state: below 4 while the round is made, 4 while the hook sinks, 7 while it rises
	// catching, 9 while the caught fish fly.
	public static int m_nGameState;
	
	private static final String[] m_szNames = { "OLD BOOT", "TIN CAN", "BOTTLE", "SOCK", "BANANA PEEL",
			"NEWSPAPER", "TYRE", "UMBRELLA", "TEAPOT", "RADIO", "HELMET", "GUITAR", "TOASTER", "BICYCLE",
			"ANCHOR", "TV SET", "SAFE", "STATUE", "CANNON", "TREASURE", "SUBMARINE", "UFO" };
	
	public int type;
	private float m_rSpeed;
	
	private FishSprite(String filepath) {
		super(filepath);
	}
	
	public static FishSprite fish(int type, boolean bMove){
		FishSprite fish = new FishSprite(String.format("fish%d.png", type));
		fish.type = type;
		if (bMove){
			// Deeper trash swims faster; half of it starts to the left.
			fish.m_rSpeed = G.getX(30 + 3 * type) * (Math.random() < 0.5 ? -1 : 1);
			fish.startMove();
		}
		return fish;
	}
	
	public String getString(){
		return m_szNames[type];
	}
	
	public int getScore(){
		return 10 * (type + 1);
	}
	
	public void startMove(){
		schedule("swim");
	}
	
	public void swim(float dt){
		float x = getPosition().x + m_rSpeed * dt;
		// Turns round at the walls.
		if ((x < G.getX(GameScene.kLeft) && m_rSpeed < 0) || (x > G.getX(GameScene.kRight) && m_rSpeed > 0))
			m_rSpeed = -m_rSpeed;
		setPosition(x, getPosition().y);
	}
	
	public void releasefish(){
		removeFromParentAndCleanup(true);
		CCTextureCache.sharedTextureCache().removeTexture(getTexture());
	}
}
