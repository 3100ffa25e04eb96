/*
 * Holds one ordered list of 82 names, looked up by position alone: the four groups of 20 and the
 * last two must keep their order, since adding or removing a name shifts every later index. The
 * battle and results tests compare the shown names against nameList.get(enemyName).
 */
package com.velravia.pirateslife2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The enemy captains' names, indexed by EnemyObject.enemyName: 0-19 traders, 20-39 British,
 * 40-59 VOC, 60-79 Spanish, 80 Bones and 81 Blackbeard.
 */
public class NameHelper {

	/**
	 * Copied from Arrays.asList into an ArrayList, so entries can be added or replaced at run
	 * time; being public and static, such a change is seen by every screen that reads it.
	 */
	public static ArrayList<String> nameList = new ArrayList<String>(Arrays.asList(
			// Traders
			"Tom Tallow", "Ned Barrow", "Silas Pike", "Jonas Cole", "Amos Reed",
			"Walter Finch", "Caleb Marsh", "Hugh Penny", "Giles Crane", "Otis Bell",
			"Percy Hale", "Rufus Wicks", "Abel Stone", "Luke Farrow", "Barnaby Cask",
			"Simon Tarr", "Eli Wade", "Matthew Lark", "Roger Pell", "Isaac Brine",
			// British
			"Captain Ashford", "Captain Whitby", "Captain Hollis", "Captain Grafton", "Captain Pembroke",
			"Captain Radley", "Captain Thorne", "Captain Keswick", "Captain Harrow", "Captain Dunmore",
			"Captain Elton", "Captain Fairfax", "Captain Lyle", "Captain Beckett", "Captain Colby",
			"Captain Stanhope", "Captain Wexley", "Captain Marlow", "Captain Ingram", "Captain Talbot",
			// VOC
			"Kapitein de Vries", "Kapitein Bakker", "Kapitein Visser", "Kapitein Smit", "Kapitein Mulder",
			"Kapitein de Boer", "Kapitein Dekker", "Kapitein Brouwer", "Kapitein Hendriks", "Kapitein Kok",
			"Kapitein Jansen", "Kapitein de Wit", "Kapitein Vos", "Kapitein Peeters", "Kapitein Koster",
			"Kapitein Prins", "Kapitein Blom", "Kapitein Kuiper", "Kapitein Schouten", "Kapitein Post",
			// Spanish
			"Capitan Ortega", "Capitan Navarro", "Capitan Herrera", "Capitan Molina", "Capitan Rubio",
			"Capitan Castillo", "Capitan Serrano", "Capitan Morales", "Capitan Delgado", "Capitan Vega",
			"Capitan Ramos", "Capitan Cortes", "Capitan Iglesias", "Capitan Medina", "Capitan Aguilar",
			"Capitan Pascual", "Capitan Lozano", "Capitan Soler", "Capitan Fuentes", "Capitan Prieto",
			// Bones and Blackbeard
			"Captain Bones", "Blackbeard"));
}
