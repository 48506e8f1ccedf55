/*
 * Forwards logout to GfanAPI. Loading the class first calls TipDialog.getItemHeight for items 1
 * and 2.
 */
package valneRen.game.charge;

import scriptAPI.extAPI.GfanAPI;

import valneRen.game.TipDialog;

public class LogoutHelper {
	static {
		TipDialog.getItemHeight(1);
		TipDialog.getItemHeight(2);
	}
	
	public static void logout() {
		GfanAPI.logout();
	}
	
}
