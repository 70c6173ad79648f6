package com.renreto.dotsnbox.dialog2;

import com.renreto.dotsnbox.board.Board;

/**
 * Runs after the option's fade. Exactly one Board flag ends up true.
 */
class StartEasyTask implements Runnable {

	final EasyListener listener;

	StartEasyTask ( EasyListener listener ) {
		this.listener = listener;
	}

	@Override
	public void run() {

		/* 
		 * Set Easy Mode
		 */
		Board.isBeginner = true;
		Board.isExpert = false;
		Board.isChampion = false;

		// 0 pairs with isBeginner.
		listener.game.playScreen.gameIndex = 0;
		
		/* 1. Hide the dialog */
		listener.dialog.hide();

		/* 2. Go to the play screen */
		listener.game.setScreen( listener.game.playScreen );
	}
}
