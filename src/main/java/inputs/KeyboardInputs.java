/*
 * Turns key presses and releases into the player's four direction flags: a press sets the matching
 * flag, a release clears it, and keys other than W, A, S and D change nothing.
 */
package inputs;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import main.GamePanel;

// W, A, S and D set the player's direction while held.
public class KeyboardInputs implements KeyListener {

	private final GamePanel gamePanel;

	public KeyboardInputs(GamePanel gamePanel) {
		this.gamePanel = gamePanel;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		setDirection(e.getKeyCode(), true);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		setDirection(e.getKeyCode(), false);
	}

	/**
	 * Looks the player up through the panel on every event, so it always reaches whatever player
	 * the panel's game returns at that moment.
	 */
	private void setDirection(int keyCode, boolean pressed) {
		switch(keyCode) {
		case KeyEvent.VK_W:
			gamePanel.getGame().getPlayer().setUp(pressed);
			break;
		case KeyEvent.VK_A:
			gamePanel.getGame().getPlayer().setLeft(pressed);
			break;
		case KeyEvent.VK_S:
			gamePanel.getGame().getPlayer().setDown(pressed);
			break;
		case KeyEvent.VK_D:
			gamePanel.getGame().getPlayer().setRight(pressed);
			break;
		}
	}
}
