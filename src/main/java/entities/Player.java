/*
 * Player avatar steered by four direction flags that are set from outside. Each render advances
 * the position, hitbox and animation, then draws the current frame. While an explosion is active,
 * it also draws an overlay frame from the effect row.
 */
package entities;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import utilz.Constants;
import utilz.LoadSave;

public class Player extends Entity{
	
	private BufferedImage[][] animations ; 
	private int aniTick, aniIndex, aniSpeed= 5, aniTick2, aniIndex2, aniSpeed2 = 7;
	private int playerSpeed, playerAction ,effect = 2; 
	/**
	 * This up hides the inherited Entity.up, and both setUp and updatePos use this one.
	 */
	private boolean left, up, right, down , moving = false;
	private boolean explosion = false; 	
	public Player(float pos_x , float pos_y, int width, int height, boolean up) {
		super(pos_x , pos_y , width, height, up);
		playerAction= 0; playerSpeed= 4;
		loadAnimations();
	}

	@Override
	public void update() {	
		updatePos(); 
		updateHitbox(); 
		updateAnimationTick(); 
	}

	private void updateAnimationTick() { 
		aniTick++;
		if(aniTick >= aniSpeed) {
			aniTick = 0; 
			aniIndex++; 
			if(aniIndex >= Constants.PlayerConstants.GetAvatarAmount(playerAction)){
				aniIndex =0; 
			}
		}
		// The explosion plays once: after the last frame of row effect, it resets to frame 0 and
		// switches itself off.
		if(explosion == true) {
			aniTick2++;
			if(aniTick2 >= aniSpeed2) {
				aniTick2 = 0 ; 
				aniIndex2++; 
				if(aniIndex2 >= Constants.PlayerConstants.GetAvatarAmount(effect)) {
					aniIndex2= 0; 
					explosion= false;
				}
			}
		}
	}
	
	public void setExplosionValue(boolean explosionValue) {
		explosion= explosionValue;
	}
	@Override
	protected void updatePos() {
		moving = false; 
		// When x is outside 0 to 1106, it is clamped and nothing moves that frame; y is clamped to
		// -32..410 only on frames where x was in range.
		if(pos_x < 0) { // lIMITANDO USUARIO A FICAR DENTRO DA TELA 
			pos_x = 1;
		}else if(pos_x >= 1107) {
			 pos_x = 1106; 
		}else if(pos_x >= 0 || pos_x <= 1107) {
			if(pos_y < -32) {
				pos_y = -32; 
			}
			if(pos_y > 410) {
				pos_y = 410; 
			}

			// Only one direction applies per frame, checking horizontal first: holding right and
			// up moves only right, and holding both left and right falls through to the vertical
			// checks.
			if(left && !right) {	
				pos_x -= playerSpeed;
				moving = true; 
			}else if(right && !left) {
				pos_x += playerSpeed;
				moving = true; 
			}else if(up && !down) {
				pos_y -= playerSpeed;
				moving = true; 
			}else if(down && !up) {			
				pos_y+= playerSpeed;
				moving = true; 
			}
		}
	}
	
	private void loadAnimations() {		
		BufferedImage img = LoadSave.GetSpriteAtlas("boneco.png");
		// Tile (j, i) is the 128x220 region at x i*128, y j*220, so row 2, column 3 starts at
		// (384, 440).
		animations = new BufferedImage [4] [8] ;// QUANTIDADE DE AVATARS X QUANT SPRITES EXISTENTES. 

		for(int j = 0 ; j < animations.length ; j ++)
			for(int i = 0 ; i < animations [j].length ; i ++) 
				animations [j][i] = img.getSubimage(i * 128 , j * 220 , 128 , 220); // i,j coordenate x/y 
					
	}

	public void setDefaultSpeed() {
		playerSpeed= 4;
	}
	
	public void setDefaultPos() {
		pos_x = 200; pos_y =200;
	}

	public void render(Graphics g) { // <-- AQUI TRDAS AS RENDERIZAÇÕES AO ALTERAR O VALOR DE JOGADOR ACAONAL TAMBEM ALTERA 
		update();
		g.drawImage(animations[playerAction][aniIndex],(int)this.pos_x, (int) this.pos_y, 160 , 275, null);
		if(explosion ==  true) 
			g.drawImage(animations[effect][aniIndex2],(int)this.pos_x, (int) this.pos_y, 160 , 275, null); 
}

	public void plusPlayerSpeed(int newSpeed) {
		playerSpeed += newSpeed;
	}
	public void setLeft(boolean left) {
		this.left= left;
	}
	public void setUp(boolean up) {
		this.up= up;
	}
	public void setRight(boolean right) {
		this.right= right;
	}
	public void setDown(boolean down) {
		this.down= down;
	}
}
