/*
 * The download states of a region; clicks in Unknown do nothing.
 */
package com.jaltavio.itaka.region;

public enum RegionState
{
	Unknown,
	Downloaded,
	Downloading,
	Downloadable
}
