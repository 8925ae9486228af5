/*
 * Program entry point; it only constructs a Game.
 */
package main;

public class MainClass {
	public static void main(String[] args) {
		new Game(); 
	}	
}
