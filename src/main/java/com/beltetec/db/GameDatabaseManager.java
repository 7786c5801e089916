/*
 * Single access point for the game databases. After init builds the three stores from a Context,
 * it records a game in both the user table and the game list table, and it passes raw SQL through
 * to the game list store. init must run first, because every store field starts as null.
 */
package com.beltetec.db;

import android.content.Context;

import org.json.JSONArray;

public class GameDatabaseManager{
	/*
	 * Singleton pattern.
	 */
	private static volatile GameDatabaseManager instance = new GameDatabaseManager();
	
	public static GameDatabaseManager getInstance(){
		return instance;
	}
	
	
	private GameUserDao gameUserDao = null;
	
	private GameListStore gameListDao = null;
	
	private UserGameManager userGameManager = null;
	
	
	public void init(Context context){
		gameListDao = new GameListStore(context);
		gameUserDao = new GameUserDao(context);
		userGameManager = new UserGameManager(context);
	}
	
	
	public Boolean recordGame(String game_id){
		synchronized (this) {
			Boolean ret = false;
			try{
				// The user-table result is ignored, so the returned value comes only from the game
				// list save. Any exception, including one from calling before init, yields false.
				gameUserDao.saveGameUser(game_id);
				ret = gameListDao.saveGameRecord(game_id);
			}catch(Exception e){
				ret = false;
			}
			return ret;
		}
	}

	public JSONArray queryGames(String sql){
		return gameListDao.queryJson(sql);
	}
	
	public void executeSql(String sql){
		gameListDao.executeSql(sql);
	}
	
}
