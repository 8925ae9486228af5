/*
 * Scrolling background drawn as two side-by-side copies of one of three loaded images, chosen by
 * index 0 to 2.
 */
package levels;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import main.GamePanel;

import utilz.LoadSave;

public class LevelManager {


	private BufferedImage[] levelSprite; 
	private int background_X_pos= 0;  
	private int backgroundCODE; 

	public LevelManager(GamePanel gamepanel) {
		importOutsideSprites(); 
		backgroundCODE = 0; 
	}

	public void setDifferentBackground(int backgroundIndex) {
		backgroundCODE = backgroundIndex; 
	}
	
	public void setDefaultBackground() {
		backgroundCODE = 0; 	
	}
	
	private void importOutsideSprites() {   
		levelSprite = new BufferedImage[3];
			for(int j = 0 ; j < levelSprite.length ; j++) {
				
				levelSprite[j] = LoadSave.GetSpriteAtlas("background_" + (j+1)+ ".png"); 
			}
			
	} 
	public void draw(Graphics g) { // DESENHA A TELA DO JOGO
		// Moves 15 px per draw; the second copy sits 1657 px along and overlaps the first by 4 px,
		// and after 111 draws x reaches -1665 and wraps to 0.
		background_X_pos -= 15; 
		g.drawImage( levelSprite[backgroundCODE] , background_X_pos, 0, 1661,735, null);
		g.drawImage( levelSprite[backgroundCODE], background_X_pos + 1657 , 0, 1661 , 735 , null);
		if(background_X_pos < -1661 )
			background_X_pos = 0; 
	}
		
}
