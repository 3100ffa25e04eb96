/*
 * Turns a title number into the display text of that pirate title, one fixed string for each
 * number from 0 to 13.
 */
package com.velravia.pirateslife2;

public class TitleHelper {

    /**
     * The 14 cases match the 14 indexes of SaveGame's playerObtainedTitle list.
     */
    public static String getTitleForInt(int titleNumber) {
        String title;
        switch (titleNumber) {
        case 0:
            title = "Scurfy Bastard";
            break;
        case 1:
            title = "Seadog";
            break;
        case 2:
            title = "Booty Master";
            break;
        case 3:
            title = "The Oceans Terror";
            break;
        case 4:
            title = "King of Plunder";
            break;
        case 5:
            title = "Admiral Destruction";
            break;
        case 6:
            title = "Captain Cruel";
            break;
        case 7:
            title = "Naval Nightmare";
            break;
        case 8:
            title = "The Conqueror of All";
            break;
        case 9:
            title = "Bandit Lord";
            break;
        case 10:
            title = "Blackheart";
            break;
        case 11:
            title = "Legend of the Seas";
            break;
        case 12:
            title = "The Rage";
            break;
        case 13:
            title = "Devil Spawn";
            break;
        // Negative numbers and numbers above 13 fall through to this string, so the method never
        // returns null.
        default:
            title = "Scurvy Bastard";
            break;
        }
        return title;
    }
}
