/*
 * Holds one shared Random, replaced whenever createGenerator runs.
 */
package com.velravia.pirateslife2;

import java.util.Random;

public class RandomGenerator {

	public static Random generator;
	
	public static void createGenerator()
	{
		generator = new Random();
	}
}
