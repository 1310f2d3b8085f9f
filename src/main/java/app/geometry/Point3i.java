/*
 * Holds three public ints. toString prints the TooltipIds.nameOf text for coordX, followed by
 * coordY and coordZ in parentheses.
 */
package app.geometry;

import app.constants.TooltipIds;
import app.util.StringUtils;

public final class Point3i {
	public int coordX;
	public int coordY;
	public int coordZ;

	@Override
	public String toString() {
		return StringUtils.appendAndBuild(new StringBuilder().append(TooltipIds.nameOf(coordX)).append("(")
		.append(coordY).append(","), coordZ, ")");
	}
}
