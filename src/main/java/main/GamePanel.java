package main;

import inputs.KeyboardInputs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import levels.LevelManager;

// MODELO VIEW 
public class GamePanel extends JPanel{
	private BufferedImage heart_img ; 
	/**
	 * Hearts drawn are lives + 1, so 4 shows five hearts; the game ends on the hit that takes
	 * lives below 0.
	 */
	private int lives = 4;
	private final Game game; // MENSSAGEIRO
	private final  LevelManager background;
	private int score= 0; 
	private final JButton restartButton ; 
	public boolean stillAlive = true;
	public GamePanel(Game game) {
		this.game= game;
		background = new LevelManager(this);
		importGenericImages();
		setPanelSize();
		addKeyListener(new KeyboardInputs(this)); 
		// Focus is needed for KeyboardInputs to receive key events.
		setFocusable(true); 
		requestFocusInWindow(); 

		
		restartButton = new JButton(new ImageIcon(loadImage("restartImg.png"))); 
		restartButton.setRolloverIcon(new ImageIcon(loadImage("restartImg.png")));
		restartButton.setRolloverEnabled(false);
		restartButton.setContentAreaFilled(false);
		restartButton.setBorderPainted(false);
		restartButton.setVisible(false); // torna o botao invisible
	       
        // Runs on the Swing event thread. Lives return to 5, six hearts; speeds, pass count and
        // background were already reset while the game-over screen painted.
        restartButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {                
                restartGame();
                restartButton.setVisible(false); // OCULTA O BOTAO APOS CLICAR 
                game.getPlayer().setDefaultPos(); // reseta o ponto do jogador para o inicial
                game.getEnemy().setEnemyDefaultPos();// reseta o ponto do inimigo para o inicial
                game.getLifeBoost().setBoostRandomPos(); 
               
            }
        });

        add(restartButton);
	}
	
	private void importGenericImages() {
		heart_img = loadImage("life.png");
	}

	/**
	 * Name resolves inside the main package; returns null when reading fails.
	 */
	private BufferedImage loadImage(String url) {
		BufferedImage img = null; 
		InputStream is = getClass().getResourceAsStream(url); 
		try {
			img = ImageIO.read(is); 
		}catch(IOException e) {
			e.printStackTrace();
		}finally {
			try {
				is.close();
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		return img; 	
	}

	public void setPanelSize() {
		// Minimum, preferred and maximum all match, so the panel holds 1344x768.
		Dimension size = new Dimension(1344, 768);
		setMinimumSize(size); 
		setPreferredSize(size); 
		setMaximumSize(size); 
		System.out.println("Size: " + size.width + ":" + size.height);
	}

	public void gameDifficulty() {
		// Runs on every paint, so each step bumps the pass count at once to leave the exact match
		// and apply only once. Those bumps count toward the next threshold: after the step at 5
		// the count is 6, so four more passes reach 10.
		if(game.getEnemy().getEnemyPassCount() == 5) {
			game.getEnemy().plusEnemy_Acceleration(2); game.getPlayer().plusPlayerSpeed(2); game.getEnemy().plusEnemyPassCount(); // AUMENTA O VALOR DA ACELERAÇÃO HORIZONTAL
		}else if(game.getEnemy().getEnemyPassCount() == 10) {
			game.getEnemy().plusEnemy_Acceleration(1); game.getPlayer().plusPlayerSpeed(1); game.getEnemy().plusEnemyPassCount(); background.setDifferentBackground(1);
		}else if(game.getEnemy().getEnemyPassCount() == 16) {
			game.getEnemy().plusEnemy_Acceleration(2); game.getPlayer().plusPlayerSpeed(2); game.getEnemy().plusEnemyPassCount(); background.setDifferentBackground(2);
		}
		
	}

	public void collisionDetected() { // DETECTA A COLISÃO ENTRE JOGADOR E OS INMIGOS
		Rectangle enemyHitbox = game.getEnemy().getHitbox(); // RETANGULO DE COLISÃO DO INIMIGO
		Rectangle playerHitbox = game.getPlayer().getHitbox() ; // RETANGULO DE COLISÃO DO JOGADOR 
		Rectangle heartHitbox = game.getLifeBoost().getHitbox(); // RETANGULO DE COLISÃO DO BOOST 
		
		if(enemyHitbox.intersects(playerHitbox)) // DETECTA COLISÃO COM INIMIGO 
		{ 
		    // Moving the enemy away at once keeps one overlap from costing a life on every
		    // following frame.
		    game.getEnemy().setEnemyDefaultPos(); 
		    game.getPlayer().setExplosionValue(true); 
			lives--;
			score--;
			if(lives < 0) {
				stillAlive = false;
			}
			if(score < 0 ) {
				score = 0;
			}
		}
		if(heartHitbox.intersects(playerHitbox)) {
			game.getLifeBoost().setBoostRandomPos(); 
			// Pickup caps lives at 5, six hearts; the boost is moved away either way.
			if(lives < 5 ) { // menos de 6 lives 	
				lives++;
			}	else {
				System.out.println("Limite de 6 vidas atingido.");
			}
		}
				
	}

	private void restartGame() { // RESTART GAME VAR HEALTH 
		stillAlive = true;
		lives = 5;		
	}

	private void drawPoints(Graphics g) {	
		try(InputStream fontStream = getClass().getResourceAsStream("bitmapfont.ttf")) {
			Font customFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
			customFont = customFont.deriveFont(Font.PLAIN, 30); // <-- TAMANHO DA FONT AQUI ; 

			g.setFont(customFont);
			g.setColor(Color.BLACK);

			int highScoreX = 60;  
			int highScoreY = 230;
			g.drawString("PONTOS: " + game.getEnemy().getFinalScore(), highScoreX, highScoreY);
	} catch (FontFormatException | IOException e) {
		e.printStackTrace();
	}
		
		
}
	
	@Override // <-- metodo de rendenização de dados , 
	public void paintComponent(Graphics g) { // desenha / o que restar de 600 a 768 fica cinza 
		// Game logic runs inside painting: scrolling, difficulty and entity updates advance once
		// per repaint.
		if(stillAlive) {
			super.paintComponent(g);
			setBackground(Color.black);
			background.draw(g);// MAPA DO JOGO GIZ
			gameDifficulty();
			// i runs up to lives inclusive, hearts 80 px apart from x 20.
			for(int i = 0 ; i <= lives ; i++) {
				g.drawImage(heart_img, (i*80) + 20, 20, 60, 60 , null);    // DESENHANDO LIFES (OS CORAÇÕES )
			}		
			game.render(g); // RENDERIZA TUDO 
			drawPoints(g);
		}else {
			// While dead, every repaint clears the score, resets speeds, pass count and
			// background, and shows the restart button.
			game.getEnemy().setDefaultFinalscore();
			displayGameOverScreen(g);
		}
	}
	
	public void updateGame() {
			
	}
	
	private void displayGameOverScreen(Graphics g) {
		BufferedImage gameOverImg = loadImage("GameOverImg.png"); // IMAGEM DO GAME OVER
		g.drawImage(gameOverImg, 480, 300, 360, 84, null); //  disenha a imagem da mensagem do GAME OVER// x/y/largura/altura
		restartButton.setVisible(true);
		game.getEnemy().setDefaultSpeed();
		game.getPlayer().setDefaultSpeed(); 
		game.getEnemy().setDefaultPassCount();
		background.setDefaultBackground();
	}
		
	public Game getGame() {
		return game;
	}
	
	


}
