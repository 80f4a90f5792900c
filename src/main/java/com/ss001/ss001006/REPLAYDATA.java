/*
 * Holds a single int value d, initially zero.
 */
package com.ss001.ss001006;

public class REPLAYDATA {

	public int d = 0;

}
