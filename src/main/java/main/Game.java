package main;

import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.Timer;

import entities.Enemy;
import entities.LifeBoost;
import entities.Player;

// Joins the entities and the panel; the loop only repaints, and each repaint is one game step.
public class Game {

	private final int FPS_SET = 60;
	private final Player player;
	private final Enemy enemy;
	private final LifeBoost lifeBoost;
	private final GamePanel gamePanel;

	public Game() {
		player = new Player(200, 200, 160, 275, false);
		enemy = new Enemy(0, 160, 275, false);
		// y 300 is 0 mod 3, so the heart turns at both ends (LifeBoost.updatePos).
		lifeBoost = new LifeBoost(3500, 300, 60, 60, false);
		gamePanel = new GamePanel(this);
		createWindow();
		new Timer(1000 / FPS_SET, e -> gamePanel.repaint()).start();
	}

	private void createWindow() {
		JFrame jframe = new JFrame();
		jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jframe.add(gamePanel);
		jframe.setResizable(false);
		jframe.pack();
		jframe.setLocationRelativeTo(null);
		jframe.setVisible(true);
		gamePanel.requestFocusInWindow();
	}

	public void render(Graphics g) {
		player.render(g);
		enemy.render(g);
		lifeBoost.render(g);
		gamePanel.collisionDetected();
	}

	public Player getPlayer() {
		return player;
	}

	public Enemy getEnemy() {
		return enemy;
	}

	public LifeBoost getLifeBoost() {
		return lifeBoost;
	}
}
