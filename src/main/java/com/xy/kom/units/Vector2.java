/*
 * A mutable two-component float point with public x and y fields.
 */
package com.xy.kom.units;

public class Vector2 {
	public float x, y;
}
