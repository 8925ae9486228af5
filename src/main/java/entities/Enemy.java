package entities;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Random;

import utilz.LoadSave;

/**
 * Scrolling foe that respawns off the right edge after leaving the left one; each respawn counts
 * one pass and one point.
 */
public class Enemy extends Entity{
	
	private int enemyX_Acceleration, aniTick, aniIndex, enemyCODE,  ghostXSpeed = 4, jasonXSpeed = 3;
	private int enemyY_Acceleration = 4;
	private int  aniSpeed = 5 , ghostCode = 3, jasonCode = 1; 
	private int enemyPassCount = 0, finalScore =0; 
	private final Random enemyRawCode;
	private Random enemyYdir; 
	private int changePos_y; 
	private BufferedImage[][] animations ;
	
	
	public Enemy(float pos_y, int width, int height , boolean up) {
		super(1500 , pos_y , width, height, up);
		enemyYdir = new Random();
		enemyRawCode = new Random(); 
		// Vertical direction is stored as plus or minus enemyY_Acceleration; updatePos only moves y
		// while changePos_y still equals one of those two values.
		changePos_y = enemyYdir.nextBoolean() ? (enemyY_Acceleration) : -(enemyY_Acceleration);	
		// enemyCODE is also the sprite-sheet row, so it must stay below 4.
		enemyCODE = enemyRawCode.nextBoolean() ? ghostCode : jasonCode;  
		loadAnimations();
	}
	
	/**
	 * Once enemyY_Acceleration changes, changePos_y no longer matches it, so the enemy keeps a flat
	 * horizontal path until the next respawn re-rolls the direction.
	 */
	public void plusEnemy_Acceleration(int newAcceleration) {
		ghostXSpeed += newAcceleration; jasonXSpeed += newAcceleration ; enemyY_Acceleration +=newAcceleration;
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
			aniTick= 0; 
			aniIndex++; 
			if(aniIndex >=4) {
				aniIndex =0; 
			}
		}
		
	}
	
	public void setDefaultSpeed() {
		ghostXSpeed = 4; jasonXSpeed = 3; enemyY_Acceleration = 4; 
	}
	
	public void setDefaultPassCount() {
		enemyPassCount= 0 ; 
	}

	@Override
	protected void updatePos() { //MOVIMENTA OS INIMIGOS NA TELA 
		
		if(enemyCODE == jasonCode) 
			enemyX_Acceleration = jasonXSpeed;
		if(enemyCODE == ghostCode)
			enemyX_Acceleration = ghostXSpeed;	
		/*
		 * + -> Derita 
		 * - -> Esquerda
		*/
		pos_x -= enemyX_Acceleration; // Eixo X 
		// Bounces between y -50 and 420; at step 4 from y 0 it turns after 13 steps, at -52.
		if(changePos_y == -enemyY_Acceleration) {
			pos_y += changePos_y; // AUMENTA O VALOR SUBTRAINDO A COORDENADA Y 
			if(pos_y <= -50) {
				changePos_y = (enemyY_Acceleration); // INVERTE O MOVIMENTO FICANDO POSITIVO 
			}
			
		}else if(changePos_y == enemyY_Acceleration) {
			pos_y += changePos_y; 
			if(pos_y > 420) {
				changePos_y = -(enemyY_Acceleration); // INVERTE O MOVIMENTO FICANDO NEGATIVO
			}
		}
 	} 

	
	private void loadAnimations() {
		BufferedImage img = LoadSave.GetSpriteAtlas("boneco.png");
		animations = new BufferedImage [4] [8] ;// QUANTIDADE DE NPC X QUANT SPRITES  

		for(int j = 0 ; j < animations.length ; j ++)
			for(int i = 0 ; i < animations [j].length ; i ++) 
				animations [j][i] = img.getSubimage(i * 128 , j * 220 , 128 , 220); // i,j coordenate x/y 
	}
	
	private void setdefaultSpeed() {
		ghostXSpeed = 12 ; jasonXSpeed = 9;
	}

	public void setEnemyDefaultPos() {
		Random random = new Random(); 
		pos_x = 2000; 
		// y falls in 60 to 419.
		pos_y = random.nextInt(360)+ 60; 
	}
	public void setDefaultFinalscore() {
		finalScore = 0; 
	}
	public void render(Graphics g ) {
		update(); 
		if(changePos_y == -enemyY_Acceleration) {
			up = true;
		}else {
			up = false;
		}
		// Respawn at x 2000 and re-roll type and direction; pass count and score go up together.
		if(pos_x < -100) {
			setEnemyDefaultPos();
			enemyPassCount++;
			finalScore++; 
			System.out.println("PONTOS: " + enemyPassCount);
			enemyCODE = enemyRawCode.nextBoolean() ? ghostCode : jasonCode; 
			changePos_y = enemyYdir.nextBoolean() ? (enemyY_Acceleration) : -(enemyY_Acceleration);
		}
		
		// Exact float match: from the x 2000 spawn at step 4 the enemy lands on 1500 after 125
		// frames; steps that do not divide 500 never hit it.
		if(pos_x == 1500) { // EFEITO PARA OS MOBS NÃO ASCENDEREM COM ANIMAÇÕES ERRADAS
			enemyCODE = enemyRawCode.nextBoolean() ? ghostCode : jasonCode; 
			
		}
		// Frames are cut at 128x220 and drawn scaled to a fixed 160x275.
		g.drawImage(animations[enemyCODE][aniIndex],(int)pos_x, (int)pos_y, 160 , 275 , null);
	}

	public void plusEnemyPassCount() { // adiciona +1 ao contador do inimigo 
		enemyPassCount++; 		
	}
	
	public int getEnemyPassCount() {
		return enemyPassCount;
	}
	
	public int getFinalScore() {
		return finalScore; 
	}
}
