// Stand-in for AndEngine GLES1's HorizontalAlign, with no renderer.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
