package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import entities.Enemy;
import entities.Player;

// Starts the real Game under a display; each step() is one repaint, run on the Swing thread.
class GameTest {

	private static final int HEART = 0xe02020, SKY = 0x87ceeb, SAND = 0xd2b48c, GREY = 0x707070;

	private final BufferedImage frame = new BufferedImage(1344, 768, BufferedImage.TYPE_INT_RGB);
	private Game game;
	private GamePanel panel;
	private Player player;
	private Enemy enemy;

	interface EdtAction {
		void run() throws Exception;
	}

	@BeforeEach
	void startGame() throws Exception {
		onEdt(() -> {
			game = new Game();
			panel = (GamePanel) get(game, "gamePanel");
			player = game.getPlayer();
			enemy = game.getEnemy();
		});
	}

	@AfterEach
	void closeGame() throws Exception {
		onEdt(() -> SwingUtilities.getWindowAncestor(panel).dispose());
	}

	@Test
	void startShowsTheWindowAndTheLoopRunsTheGame() throws Exception {
		onEdt(() -> assertEquals(new Dimension(1344, 768), panel.getSize()));
		waitUntil(() -> enemy.getHitbox().x < 1400);
		onEdt(() -> {
			step();
			for(int i = 0 ; i < 6 ; i++)
				assertEquals(i < 5, pixel(i * 80 + 50, 50) == HEART, "heart " + i);
			assertEquals(SKY, pixel(1000, 730));
		});
	}

	@Test
	void keysMoveThePlayerWithinItsBounds() throws Exception {
		onEdt(() -> {
			step();
			int[][] moves = {{KeyEvent.VK_W, 0, -4}, {KeyEvent.VK_A, -4, 0}, {KeyEvent.VK_S, 0, 4}, {KeyEvent.VK_D, 4, 0}};
			for(int[] move : moves) {
				Point before = player.getHitbox().getLocation();
				key(move[0], true);
				step();
				key(move[0], false);
				step();
				assertEquals(new Point(before.x + move[1], before.y + move[2]), player.getHitbox().getLocation());
			}
			hold(KeyEvent.VK_A, 100);
			hold(KeyEvent.VK_W, 150);
			assertTrue(player.getHitbox().x >= 36 && player.getHitbox().y >= 9, player.getHitbox().toString());
		});
	}

	@Test
	void enemyLeavingTheLeftEdgeScoresAndRespawnsRight() throws Exception {
		onEdt(() -> {
			set(enemy, "pos_x", -99f);
			step();
			assertEquals(1, enemy.getEnemyPassCount());
			assertEquals(1, enemy.getFinalScore());
			assertEquals(2000f, get(enemy, "pos_x"));
			int kind = (int) get(enemy, "enemyCODE");
			assertTrue(kind == 1 || kind == 3);
		});
	}

	@Test
	void passesSpeedUpTheGameAndChangeTheBackground() throws Exception {
		onEdt(() -> {
			set(enemy, "pos_x", 1000f);
			step();
			key(KeyEvent.VK_D, true);
			int[][] levels = {{5, 6, SKY}, {10, 7, SKY}, {16, 9, SAND}, {17, 9, GREY}};
			for(int[] level : levels) {
				while(enemy.getEnemyPassCount() < level[0])
					enemy.plusEnemyPassCount();
				int playerX = player.getHitbox().x, enemyX = enemy.getHitbox().x;
				step();
				assertEquals(level[1], player.getHitbox().x - playerX);
				int enemyStep = enemyX - enemy.getHitbox().x;
				// The ghost runs at the player's speed, the other kind one slower.
				assertTrue(enemyStep == level[1] || enemyStep == level[1] - 1, "enemy step " + enemyStep);
				assertEquals(level[2], pixel(1000, 730));
			}
		});
	}

	private void step() {
		panel.paint(frame.getGraphics());
	}

	private void hold(int keyCode, int steps) {
		key(keyCode, true);
		for(int i = 0 ; i < steps ; i++)
			step();
		key(keyCode, false);
	}

	private void key(int keyCode, boolean pressed) {
		KeyEvent e = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		if(pressed)
			panel.getKeyListeners()[0].keyPressed(e);
		else
			panel.getKeyListeners()[0].keyReleased(e);
	}

	private int pixel(int x, int y) {
		return frame.getRGB(x, y) & 0xffffff;
	}

	private static void onEdt(EdtAction action) throws Exception {
		onEdtGet(() -> {
			action.run();
			return null;
		});
	}

	private static <T> T onEdtGet(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<>(action);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30_000;
		while(!onEdtGet(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		for(Class<?> c = target.getClass() ; ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}catch(NoSuchFieldException e) {
				if(c.getSuperclass() == null)
					throw e;
			}
		}
	}

	private static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	private static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}
}
