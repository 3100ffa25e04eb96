package com.velravia.pirateslife2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * This class contains all the necessary data about the current SaveGame
 */
public class SaveGame extends Activity {
	
	/**
	 * Static so other classes can reach the store and the active save without holding a reference;
	 * initSaveGame and the constructor set these.
	 */
	public static SharedPreferences sharedPreferences;
	public static Context context;
	public static SaveGame currentSaveGame;
	
	public boolean playerHasToStartNewGame;
	
	//Cannon upgrades
	public ArrayList<CannonStruct> playerCannons;
	public ArrayList<SavePlayerShip> playerShips;
	
	//Fort cooldown numbers
	public ArrayList<Integer> playerFortCooldown;

	//Which tutorials have been shown
	public ArrayList<Boolean> playerShownTutorial;
	public boolean playerActivatedTutorials;
	
	//Arraylists with all the obtained customization items
	public ArrayList<Boolean> playerObtainedHats;
	public ArrayList<Boolean> playerObtainedEarring;
	public ArrayList<Boolean> playerObtainedEyepatch;
	public ArrayList<Boolean> playerObtainedTattoo;
	public ArrayList<Boolean> playerObtainedTitle;
	
	//Player Ship and Fear status:
	public int playerFreeSampleState;
	public int playerCurrentShip;
	public int playerCurrentGold; //How much gold the player has
	public int playerTotalGold; //How much gold the player has obtained
	public int playerCurrentFear; //How much fear the player has
	public int playerCurrentChapter; //What chapter the player has reached

	public boolean playerActivatedFullGame;

	//Pirate values:
	public int pirateSkin; 		//Pirates skincolor
	public int pirateMouth;
	public int pirateScars;
	public int pirateEyes;
	public int pirateNose;
	public int pirateBeard;
	public int pirateHat; 		//What Pirate Hat the Player has
	public int pirateEarring; 	//What Pirate Earring the Player has
	public int pirateEyepatch; 	//What Pirate Eyepatch the Player has
	public int pirateTattoo; 	//What Pirate Tattoo the Player has
	public int pirateTitle; 	//What Pirate Title the Player has
	public String pirateName;
    public int playerScore;

    //Magic Gunpowder and Davy Jones:
    public int playerMagicGunpowder;
    public int playerDavyJones;

	/**
	 * Each new instance replaces currentSaveGame, so the most recently constructed one is the one
	 * shared.
	 */
	public SaveGame(){
		currentSaveGame = this;
	}
	
	/**
	 * playerCurrentShip must be 0 to 4. After newSaveGame or loadSaveGame, playerShips holds
	 * exactly 5 ships, so any other index throws.
	 */
	public SavePlayerShip getPlayerShip(){
		return playerShips.get(playerCurrentShip);
	}
	
	/**
	 * Must run before any other method here, because newSaveGame, loadSaveGame and saveGame all
	 * use the static sharedPreferences set below.
	 */
	public void initSaveGame(Context ctx){
		context = ctx;
		sharedPreferences = context.getSharedPreferences("PL2Save", MODE_PRIVATE);
		
		//If its a new game, create it!
		if(!sharedPreferences.getBoolean("hasCreated", false)){
			newSaveGame();
			saveGame();
			// hasCreated is committed only after the full save. If the app stops in between, the
			// next start builds a fresh game again instead of loading partial data.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("hasCreated", true);
			editor.commit();		
		}else{ //load it!
			loadSaveGame();
		}
	}
	
	/**
	 * Resets every list and value to first-play defaults in memory only; nothing is written until
	 * saveGame runs. The list sizes (3 forts, 10 tutorials, 10 cannons, 5 ships, 5 hats, 6
	 * earrings, eyepatches and tattoos, 14 titles) must match loadSaveGame and saveGame, which
	 * index up to them.
	 */
	public void newSaveGame(){
		playerCannons = new ArrayList<CannonStruct>();
		playerShips = new ArrayList<SavePlayerShip>();
		playerFortCooldown = new ArrayList<Integer>();
		playerShownTutorial = new ArrayList<Boolean>();
		playerObtainedHats = new ArrayList<Boolean>();
		playerObtainedEarring = new ArrayList<Boolean>();
		playerObtainedEyepatch = new ArrayList<Boolean>();
		playerObtainedTattoo = new ArrayList<Boolean>();
		playerObtainedTitle = new ArrayList<Boolean>();
		
		//Inititate everything, used for when player opens game for the first time
		
		//Player information and current gold
		playerFreeSampleState = 0;
		playerCurrentShip = 0;
		playerCurrentGold = 300;
		playerTotalGold = 300;
        playerScore = 0;
		
		//Fort timeout:
		for(int i = 0; i < 3; ++i){
			playerFortCooldown.add(i, 0);
		}
		
		//Current fear:
		playerCurrentFear = 0;
		
		//Current Chapter
		playerCurrentChapter = 1;

        //Activate tutorials when starting a new game
		playerActivatedTutorials = true;
		
		//ShownTutorials
		for(int i = 0; i < 10; ++i){
			playerShownTutorial.add(i, false);
		}
		
		//Cannons:
		for(int i = 0; i < 10; ++i){
			CannonStruct tempCannon = new CannonStruct(1,1); //Create cannon with speed 1 and power 1 
			tempCannon.broken = false;
			playerCannons.add(tempCannon);
		}
		//Ships:
		for(int i = 0; i < 5; ++i){
			playerShips.add(i, new SavePlayerShip(i));
		}
		//Hats and items:
		for(int i = 0; i < 5; ++i){
			playerObtainedHats.add(i, false);
		}
		for(int i = 0; i < 6; ++i){
			playerObtainedEarring.add(i, false);
		}
		for(int i = 0; i < 6; ++i){
			playerObtainedEyepatch.add(i, false);
		}
		for(int i = 0; i < 6; ++i){
			playerObtainedTattoo.add(i, false);
		}
		for(int i = 0; i < 14; ++i){
			playerObtainedTitle.add(i, false);
		}

		//Pirate values:
		pirateSkin = 1;
		pirateMouth = 1;
		pirateScars = 1;
		pirateEyes = 1;
		pirateNose = 1;
		pirateBeard = 1;
		
		//What Pirate Items the Player has
		pirateHat = 0;
		pirateEarring = 0;
		pirateEyepatch = 0;
		pirateTattoo = 0;
		pirateTitle = 0;
		
		pirateName = "";

		playerHasToStartNewGame = true;
		
		//Keep the full game activation state
		playerActivatedFullGame = sharedPreferences.getBoolean("playerActivatedFullGame", false);
		
	}

	/**
	 * Rebuilds every list from sharedPreferences. Fallbacks for missing keys follow newSaveGame's
	 * starting values (300 gold, chapter 1, cannons at 1), except that item 0 of each
	 * customization list counts as obtained.
	 */
	public void loadSaveGame(){
		playerCannons = new ArrayList<CannonStruct>();
		playerShips = new ArrayList<SavePlayerShip>();
		playerObtainedHats = new ArrayList<Boolean>();
		playerObtainedEarring = new ArrayList<Boolean>();
		playerObtainedEyepatch = new ArrayList<Boolean>();
		playerObtainedTattoo = new ArrayList<Boolean>();
		playerObtainedTitle = new ArrayList<Boolean>();
		playerFortCooldown = new ArrayList<Integer>();
		playerShownTutorial = new ArrayList<Boolean>();
		
		playerFreeSampleState = sharedPreferences.getInt("playerFreeSampleState", 0);
		
		playerCurrentShip = sharedPreferences.getInt("playerCurrentShip", 0);
		playerCurrentGold = sharedPreferences.getInt("playerCurrentGold", 300);
		playerTotalGold = sharedPreferences.getInt("playerTotalGold", 300);
        playerScore = sharedPreferences.getInt("playerScore", 0);

		//Fort timeout:
		for(int i = 0; i < 3; ++i){
			playerFortCooldown.add(i, sharedPreferences.getInt("playerFortCooldown"+i, 0));
		}
		
		//Current fear:
		playerCurrentFear = sharedPreferences.getInt("playerCurrentFear", 0);

		//Current Chapter
		playerCurrentChapter = sharedPreferences.getInt("playerCurrentChapter", 1);
		
		//Tutorials are activated by default
		playerActivatedTutorials = sharedPreferences.getBoolean("playerActivatedTutorials", true);
		
		//ShownTutorials
		for(int i = 0; i < 10; ++i){
			playerShownTutorial.add(i, sharedPreferences.getBoolean("playerShownTutorial"+i, false));
		}

		//Davy Jones and Magic Gunpowder:
		playerDavyJones = sharedPreferences.getInt("playerDavyJones", 0);
		playerMagicGunpowder = sharedPreferences.getInt("playerMagicGunpowder", 0);

		//Cannons:
		for(int i = 0; i < 10; ++i){
			// The Speed key is passed first and the Power key second. saveGame stores reloadValue
			// under Speed and damageValue under Power, so both places must keep this pairing.
			playerCannons.add(new CannonStruct(sharedPreferences.getInt("playerCannonSpeed"+i, 1), sharedPreferences.getInt("playerCannonPower"+i, 1)));
			playerCannons.get(i).broken = sharedPreferences.getBoolean("playerCannonBroken"+i, false);
		}
		//Ships:
		for(int i = 0; i < 5; ++i){
			// The slot number has to go through the constructor before loadShip runs, because
			// loadShip picks its preferences file by shipNumber.
			SavePlayerShip tempShip = new SavePlayerShip(i);
			tempShip.loadShip(context);
			playerShips.add(i, tempShip);
		}
		//Hats and items:
		for(int i = 0; i < 5; ++i){
			if(i == 0)
				playerObtainedHats.add(i, sharedPreferences.getBoolean("playerObtainedHats"+i, true));
			else
				playerObtainedHats.add(i, sharedPreferences.getBoolean("playerObtainedHats"+i, false));
		}
		for(int i = 0; i < 6; ++i){
			if(i == 0)
				playerObtainedEarring.add(i, sharedPreferences.getBoolean("playerObtainedEarring"+i, true));
			else
				playerObtainedEarring.add(i, sharedPreferences.getBoolean("playerObtainedEarring"+i, false));
		}
		for(int i = 0; i < 6; ++i){
			if(i == 0)
				playerObtainedEyepatch.add(i, sharedPreferences.getBoolean("playerObtainedEyepatch"+i, true));
			else
				playerObtainedEyepatch.add(i, sharedPreferences.getBoolean("playerObtainedEyepatch"+i, false));
		}
		for(int i = 0; i < 6; ++i){
			if(i == 0)
				playerObtainedTattoo.add(i, sharedPreferences.getBoolean("playerObtainedTattoo"+i, true));
			else
				playerObtainedTattoo.add(i, sharedPreferences.getBoolean("playerObtainedTattoo"+i, false));
		}
		for(int i = 0; i < 14; ++i){
			if(i == 0)
				playerObtainedTitle.add(i, sharedPreferences.getBoolean("playerObtainedTitle"+i, true));
			else
				playerObtainedTitle.add(i, sharedPreferences.getBoolean("playerObtainedTitle"+i, false));
		}

		//Pirate values:
		pirateSkin = sharedPreferences.getInt("pirateSkin", 1);
		pirateMouth = sharedPreferences.getInt("pirateMouth", 1);
		pirateScars = sharedPreferences.getInt("pirateScars", 1);
		pirateEyes = sharedPreferences.getInt("pirateEyes", 1);
		pirateNose = sharedPreferences.getInt("pirateNose", 1);
		pirateBeard = sharedPreferences.getInt("pirateBeard", 1);
		
		//What Pirate Items the Player has
		pirateHat = sharedPreferences.getInt("pirateHat", 0);
		pirateEarring = sharedPreferences.getInt("pirateEarring", 0);
		pirateEyepatch = sharedPreferences.getInt("pirateEyepatch", 0);
		pirateTattoo = sharedPreferences.getInt("pirateTattoo", 0);
		pirateTitle = sharedPreferences.getInt("pirateTitle", 0);
		
		pirateName = sharedPreferences.getString("pirateName", "");
		
		//Whether the full game has been activated
		playerActivatedFullGame = sharedPreferences.getBoolean("playerActivatedFullGame", false);
		
		// A store without this key is treated as needing a new game.
		playerHasToStartNewGame = sharedPreferences.getBoolean("playerHasToStartNewGame", true);
	}
	
	/**
	 * Expects every list to be at least the size newSaveGame gives it, since get(i) throws
	 * otherwise. Each ship is committed to its own file first, then the main store in one commit
	 * at the end. An interruption can therefore leave ship files newer than the main store.
	 * commit() writes synchronously on the calling thread.
	 */
	public void saveGame(){	
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt("playerFreeSampleState", playerFreeSampleState);
		editor.putInt("playerCurrentShip", playerCurrentShip);
		editor.putInt("playerCurrentGold", playerCurrentGold);
		editor.putInt("playerTotalGold", playerTotalGold);
        editor.putInt("playerScore", playerScore);

		//Fort timeout:
		for(int i = 0; i < 3; ++i){
			editor.putInt("playerFortCooldown"+i, playerFortCooldown.get(i));
		}
		
		//Current fear:
		editor.putInt("playerCurrentFear", playerCurrentFear);
		
		//Current Chapter
		editor.putInt("playerCurrentChapter", playerCurrentChapter);

        editor.putBoolean("playerActivatedTutorials", playerActivatedTutorials);
		
		//ShownTutorials
		for(int i = 0; i < 10; ++i){
			editor.putBoolean("playerShownTutorial"+i, playerShownTutorial.get(i));
		}

		//Cannons:
		for(int i = 0; i < 10; ++i){
			editor.putInt("playerCannonPower"+i, playerCannons.get(i).damageValue);
			editor.putInt("playerCannonSpeed"+i, playerCannons.get(i).reloadValue);
			editor.putBoolean("playerCannonBroken"+i, playerCannons.get(i).broken);
		}

		//Ships:
		for(int i = 0; i < 5; ++i){
			playerShips.get(i).saveShip(context, playerShips.get(i).shipNumber);
		}
		//Hats and items:
		for(int i = 0; i < 5; ++i){
			editor.putBoolean("playerObtainedHats"+i, playerObtainedHats.get(i));
		}
		for(int i = 0; i < 6; ++i){
			editor.putBoolean("playerObtainedEarring"+i, playerObtainedEarring.get(i));
		}
		for(int i = 0; i < 6; ++i){
			editor.putBoolean("playerObtainedEyepatch"+i, playerObtainedEyepatch.get(i));
		}
		for(int i = 0; i < 6; ++i){
			editor.putBoolean("playerObtainedTattoo"+i, playerObtainedTattoo.get(i));
		}
		for(int i = 0; i < 14; ++i){
			editor.putBoolean("playerObtainedTitle"+i, playerObtainedTitle.get(i));
		}
		
		//Pirate values:
		editor.putInt("pirateSkin", pirateSkin);
		editor.putInt("pirateMouth", pirateMouth);
		editor.putInt("pirateScars", pirateScars);
		editor.putInt("pirateEyes", pirateEyes);
		editor.putInt("pirateNose", pirateNose);
		editor.putInt("pirateBeard", pirateBeard);

		editor.putInt("pirateHat", pirateHat);
		editor.putInt("pirateEarring", pirateEarring);
		editor.putInt("pirateEyepatch", pirateEyepatch);
		editor.putInt("pirateTattoo", pirateTattoo);
		editor.putInt("pirateTitle", pirateTitle);

		//Davy Jones and Magic Gunpowder:
		editor.putInt("playerMagicGunpowder", playerMagicGunpowder);
		editor.putInt("playerDavyJones", playerDavyJones);
		
		editor.putString("pirateName", pirateName);
		
		editor.putBoolean("playerHasToStartNewGame", playerHasToStartNewGame);
		
		//Whether the full game has been activated
		editor.putBoolean("playerActivatedFullGame", playerActivatedFullGame);
		editor.commit();
		
	}
	
}
