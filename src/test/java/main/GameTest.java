/*
 * Drives the real game end to end. Each test builds a Game on the Swing thread and reads its
 * private fields by reflection. It then advances the game by painting the panel into an off-screen
 * image, so one step() is one game step and pixel() reads what that step drew. Key events go
 * straight to the panel's first key listener, while the restart test sends real mouse and key
 * input with a Robot. Fields are refilled before each test and the window is disposed after it.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import entities.Enemy;
import entities.LifeBoost;
import entities.Player;

// Starts the real Game under a display; each step() is one repaint, run on the Swing thread.
class GameTest {

	/**
	 * These are plain 24-bit RGB values, because pixel() drops the alpha byte before comparing.
	 */
	private static final int HEART = 0xe02020, SKY = 0x87ceeb, SAND = 0xd2b48c, GREY = 0x707070;
	private static final int EXPLOSION = 0xff8000, GAME_OVER = 0x800000;

	/**
	 * The image matches the panel size asserted in the first test, so every pixel the tests read
	 * lies inside it.
	 */
	private final BufferedImage frame = new BufferedImage(1344, 768, BufferedImage.TYPE_INT_RGB);
	private Game game;
	private GamePanel panel;
	private Player player;
	private Enemy enemy;
	private LifeBoost heart;

	/**
	 * Lets onEdt take lambdas that throw checked exceptions, such as the reflection ones.
	 */
	interface EdtAction {
		void run() throws Exception;
	}

	@BeforeEach
	void startGame() throws Exception {
		onEdt(() -> {
			game = new Game();
			// Game has no getter for its panel, so the panel is read from the private field.
			panel = (GamePanel) get(game, "gamePanel");
			player = game.getPlayer();
			enemy = game.getEnemy();
			heart = game.getLifeBoost();
		});
	}

	@AfterEach
	void closeGame() throws Exception {
		onEdt(() -> SwingUtilities.getWindowAncestor(panel).dispose());
	}

	@Test
	void startShowsTheWindowAndTheLoopRunsTheGame() throws Exception {
		onEdt(() -> assertEquals(new Dimension(1344, 768), panel.getSize()));
		// Polls until the timer alone, with no step() call, has moved the enemy left of x 1400,
		// which shows the loop is running.
		waitUntil(() -> enemy.getHitbox().x < 1400);
		onEdt(() -> {
			step();
			for(int i = 0 ; i < 6 ; i++)
				assertEquals(i < 5, pixel(i * 80 + 50, 50) == HEART, "heart " + i);
			assertEquals(SKY, pixel(1000, 730));
			// Each frame draws the score with the font; its stream must not stay open.
			long files = openFiles();
			for(int i = 0 ; i < 300 ; i++)
				step();
			// The margin of 50 allows for unrelated files; leaking one descriptor per frame over
			// 300 frames would exceed it.
			assertTrue(openFiles() - files < 50, "open files grew by " + (openFiles() - files));
		});
	}

	@Test
	void keysMoveThePlayerWithinItsBounds() throws Exception {
		onEdt(() -> {
			step();
			// Each row is a key, then the expected x and y change: one held step moves 4 pixels,
			// and the release step must add nothing.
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
			// At 4 pixels a step, 100 and 150 held steps go far enough that only clamping keeps
			// the player at or above x 36 and y 9.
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
			// Each row is a pass count, the player's expected step while D is held, and the
			// background colour at 1000, 730. For example, at 16 passes the player moves 9 per
			// step over sand.
			int[][] levels = {{5, 6, SKY}, {10, 7, SKY}, {16, 9, SAND}, {17, 9, GREY}};
			for(int[] level : levels) {
				// Pass counts are only ever raised, so the rows must stay in increasing order.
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

	@Test
	void enemyHitCostsOneLifeAndExplodes() throws Exception {
		onEdt(() -> {
			int lives = (int) get(panel, "lives");
			placeOnPlayer(enemy);
			step();
			step();
			assertEquals(lives - 1, get(panel, "lives"));
			assertTrue((float) get(enemy, "pos_x") > 1900);
			assertEquals(EXPLOSION, pixel(280, 400));
		});
	}

	@Test
	void heartPickupAddsALifeUpToSix() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		onEdt(() -> {
			set(enemy, "pos_x", 1500f);
			set(panel, "lives", 4);
			try {
				// Output is captured, then restored in finally, so a failed assertion cannot leave
				// System.out redirected.
				System.setOut(new PrintStream(printed, true));
				// From 4 lives, the first pickup gives 5 and the second must still leave 5 and
				// print the limit message. Each pickup sends the heart back to x 3500 or beyond.
				for(int i = 0 ; i < 2 ; i++) {
					placeOnPlayer(heart);
					step();
					assertEquals(5, get(panel, "lives"));
					assertTrue((float) get(heart, "pos_x") >= 3500);
				}
			}finally {
				System.setOut(console);
			}
		});
		assertTrue(printed.toString().contains("Limite de 6 vidas atingido."));
	}

	@Test
	void lastHitShowsGameOverAndResetsTheRun() throws Exception {
		onEdt(() -> {
			set(enemy, "pos_x", -99f);
			step();
			while(enemy.getEnemyPassCount() < 10)
				enemy.plusEnemyPassCount();
			step();
			killPlayer();
			assertTrue(((JButton) get(panel, "restartButton")).isVisible());
			assertEquals(GAME_OVER, pixel(600, 340));
			assertEquals(0, enemy.getFinalScore());
			assertEquals(0, enemy.getEnemyPassCount());
			assertEquals(0, get(get(panel, "background"), "backgroundCODE"));
			assertEquals(4, get(player, "playerSpeed"));
			assertEquals(4, get(enemy, "ghostXSpeed"));
		});
	}

	@Test
	void restartButtonResumesWithSixHeartsAndKeysStillWork() throws Exception {
		JButton button = (JButton) get(panel, "restartButton");
		// Robot input is posted from this test thread, which leaves the Swing thread free to
		// handle it; only state access goes through onEdt.
		Robot robot = new Robot();
		onEdt(() -> {
			killPlayer();
			set(player, "pos_x", 600f);
			set(heart, "pos_x", 600f);
		});
		// Aim again until the pointer is over the button: a new window may not be placed yet.
		waitUntil(() -> {
			if(button.isShowing() && button.getWidth() > 0) {
				Point corner = button.getLocationOnScreen();
				robot.mouseMove(corner.x + button.getWidth() / 2, corner.y + button.getHeight() / 2);
			}
			return button.getMousePosition() != null;
		});
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitUntil(() -> !button.isVisible());
		onEdt(() -> {
			assertEquals(5, get(panel, "lives"));
			assertEquals(new Point(240, 245), player.getHitbox().getLocation());
			assertTrue((float) get(enemy, "pos_x") > 600 && (float) get(heart, "pos_x") > 600);
		});
		// A real key press shows the panel still receives keys after the button click; finally
		// releases D even if waiting times out.
		robot.keyPress(KeyEvent.VK_D);
		try {
			waitUntil(() -> player.getHitbox().x > 240);
		}finally {
			robot.keyRelease(KeyEvent.VK_D);
		}
	}

	/**
	 * Zero lives plus an enemy on the player makes the next hit the last one.
	 */
	private void killPlayer() throws Exception {
		set(panel, "lives", 0);
		placeOnPlayer(enemy);
		step();
		step();
	}

	/**
	 * The entity must declare pos_x and pos_y itself or in a superclass.
	 */
	private void placeOnPlayer(Object entity) throws Exception {
		set(entity, "pos_x", get(player, "pos_x"));
		set(entity, "pos_y", get(player, "pos_y"));
	}

	private void step() {
		// Calls paint rather than repaint, so the step runs at once and draws into frame instead
		// of the screen.
		panel.paint(frame.getGraphics());
	}

	private void hold(int keyCode, int steps) {
		key(keyCode, true);
		for(int i = 0 ; i < steps ; i++)
			step();
		key(keyCode, false);
	}

	private void key(int keyCode, boolean pressed) {
		// Bypasses focus and the event queue, and assumes the panel's first listener is the
		// keyboard one.
		KeyEvent e = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		if(pressed)
			panel.getKeyListeners()[0].keyPressed(e);
		else
			panel.getKeyListeners()[0].keyReleased(e);
	}

	private static long openFiles() {
		// Needs a Unix JVM whose OS bean has the com.sun.management type; otherwise the cast
		// throws.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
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
		// FutureTask catches anything thrown, assertion errors included, and get() rethrows it
		// wrapped in ExecutionException, so failures reach the test.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Re-checks every 20 ms on the Swing thread and fails after 30 seconds.
		long end = System.currentTimeMillis() + 30_000;
		while(!onEdtGet(condition)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// Walks up the class chain because fields may be declared in a superclass; the lookup
		// error is rethrown only after Object has been tried.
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
