/*
 * Extra-life pickup that drifts left across the screen while bobbing up and down; each render
 * moves it and its hitbox, then sends it back far to the right once it has passed the left edge.
 */
package entities;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

public class LifeBoost extends Entity{
	private Random Ydir;
	private int changePos_y;
	private BufferedImage heart_img; 
	Random random = new Random(); int  randomX;
	public LifeBoost(float pos_x, float pos_y, int width, int height, boolean up) {
		super(pos_x, pos_y, width, height, up);
		Ydir = new Random();
		// The vertical step is kept as +3 or -3, and updatePos only moves y while it holds one of
		// those two values.
		changePos_y = Ydir.nextBoolean() ? 3 : -3 ; 
		importHeartImage();
	}
	
	private void importHeartImage() {
		InputStream is = getClass().getResourceAsStream("life.png"); 
		try {
			heart_img = ImageIO.read(is); 
		}catch(IOException e) {
			e.printStackTrace();
		}finally {
			try {
				is.close();
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void update() {
		updatePos(); 
		updateHitbox(); 
	}

		
	@Override
	protected void updatePos() {
		pos_x -= 6; 
		if(changePos_y == -3) {
			pos_y += changePos_y;
			if(pos_y == -51 || pos_y == -52) {
				changePos_y = 3 ; 
			}	
		}else if(changePos_y == 3) {
			pos_y += changePos_y; 
			if(pos_y> 708) {
				changePos_y = -3; 
			}
		}
		
	}
	public void render(Graphics g) {
		update(); 
		if(pos_x <0) {
			setBoostRandomPos();
		}
		g.drawImage(heart_img, (int)pos_x, (int)pos_y, 60, 60, null); 
		
	}
	public void setBoostRandomPos() {
		// Picks one of three respawn distances; from 3500 at 6 px per frame, the heart needs about
		// 359 frames to come back to x 1344.
		randomX = random.nextInt(3);
		if(randomX == 0) {
			pos_x = 6500; 
		}else if(randomX ==1) {
			pos_x = 10000; 
		}else {
			pos_x = 3500;
		}		
	}

}
