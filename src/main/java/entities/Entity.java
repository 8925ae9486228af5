package entities;

import java.awt.Rectangle;

/**
 * pos_x/pos_y are the sprite's top-left corner; the hitbox keeps a fixed size and is offset from
 * that corner.
 */
public abstract class Entity {
	
	protected boolean up;  
	protected Rectangle hitbox;  
	protected float pos_x, pos_y ; // canto superior esquerdo da HIT BOX
	protected int width, height; // DIMENSÃO DA HIT BOX 
	
	public Entity(float pos_x , float pos_y , int width, int height , boolean up) {
		this.pos_x = pos_x; this.pos_y = pos_y;
		// Example: width 160 gives 140 here and a 122-wide hitbox; height 275 gives 255, then 261.
		this.width = width - 20;
		this.height = height  - 20;
		this.up = up;
		initHitbox();
	}

	private void initHitbox() {		
		hitbox = new Rectangle((int) pos_x , (int)pos_y , width - 18, height +6 ) ;
	}

	public void updateHitbox() {
		hitbox.x = (int) pos_x + 40 ; 
		hitbox.y = (int) pos_y + 45 ; // MAGICNUMBER (low precision) /* VALORES ABSURDOS SUBJETIVOS até "FUNCIONAR" */ 
	} 
	
	public Rectangle getHitbox() {
		return hitbox; 
	}
	
	protected abstract void updatePos(); 
	protected abstract void update(); 
}
