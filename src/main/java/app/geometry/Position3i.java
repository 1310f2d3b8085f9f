/*
 * Holds three public int coordinates. toString prints them comma-separated inside parentheses, so
 * 1, 2 and 3 print as "(1,2,3)".
 */
package app.geometry;

import app.util.StringUtils;

public final class Position3i {
	public int coordX;
	public int coordY;
	public int coordZ;

	@Override
	public String toString() {
		return StringUtils.appendAndBuild(StringUtils.builderOf("(")
		.append(coordX).append(",").append(coordY).append(","), coordZ, ")");
	}
}
