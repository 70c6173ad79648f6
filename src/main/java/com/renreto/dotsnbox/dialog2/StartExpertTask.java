package com.renreto.dotsnbox.dialog2;

import com.renreto.dotsnbox.board.Board;

class StartExpertTask implements Runnable {
	final ExpertListener listener;
	
	StartExpertTask ( ExpertListener listener ) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		/* 
		 * Set game level
		 */
		Board.isBeginner = false;
		// Expert sets isChampion and clears the rest, so only one flag is true. Difficulty 2 pairs
		// with it.
		Board.isExpert = false;
		Board.isChampion = true;
		
		listener.game.playScreen.gameIndex = 2;
		
		/* 1. Hide the dialog */
		listener.dialog.hide();
		
		/* 2. Go to the play screen */
		listener.game.setScreen( listener.game.playScreen );
	}
}
