/*
 * Stand-in for the Cocos2d-x engine's renderer: only the screen orientation the game sets.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public static int gameScreenOrientation;
}
