/*
 * Adapts the engine's game lifecycle to the static PageMain entry points by forwarding each
 * callback; draw ignores its Graphics argument.
 */
package game;

import engineBase.graphics.Graphics;
import engineBase.main.BaseGame;

import valneRen.PageMain;

public class GameMain extends BaseGame {
	
	public void init(){
		PageMain.init();
	}
	
	public void start(){
		PageMain.start();
	}
	
	public void pause(){
		PageMain.pause();
	}
	public void runAPI() {
		PageMain.runAPI();
	}
	public void run(){
		PageMain.run();
	}

	public void draw(Graphics g){
		PageMain.draw();
	}
}
