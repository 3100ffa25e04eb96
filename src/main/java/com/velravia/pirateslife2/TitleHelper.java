package com.velravia.pirateslife2;

public class TitleHelper {

    /**
     * Cases 0 to 13 line up with the 14 entries of SaveGame.playerObtainedTitle. Any other number
     * returns a default title rather than failing.
     */
    public static String getTitleForInt(int titleNumber) {
        String string;
        switch (titleNumber) {
        case 0:
            string = "Scurfy Bastard";
            break;
        case 1:
            string = "Seadog";
            break;
        case 2:
            string = "Booty Master";
            break;
        case 3:
            string = "The Oceans Terror";
            break;
        case 4:
            string = "King of Plunder";
            break;
        case 5:
            string = "Admiral Destruction";
            break;
        case 6:
            string = "Captain Cruel";
            break;
        case 7:
            string = "Naval Nightmare";
            break;
        case 8:
            string = "The Conqueror of All";
            break;
        case 9:
            string = "Bandit Lord";
            break;
        case 10:
            string = "Blackheart";
            break;
        case 11:
            string = "Legend of the Seas";
            break;
        case 12:
            string = "The Rage";
            break;
        case 13:
            string = "Devil Spawn";
            break;
        default:
            string = "Scurvy Bastard";
            break;
        }
        return string;
    }
}
