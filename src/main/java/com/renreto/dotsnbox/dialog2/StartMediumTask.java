package com.renreto.dotsnbox.dialog2;

import com.renreto.dotsnbox.board.Board;

class StartMediumTask implements Runnable{

	final MediumListener listener;

	StartMediumTask ( MediumListener listener ) {
		this.listener = listener;
	}

	@Override
	public void run() {

		/* 
		 * Set Medium Mode
		 */
		Board.isBeginner = false;
		// Medium sets isExpert, not isChampion. The other two flags are cleared so only one is
		// true.
		Board.isExpert = true;
		Board.isChampion = false;

		// 1 pairs with isExpert.
		listener.game.playScreen.gameIndex = 1;
		
		/* 1. Hide the dialog */
		listener.dialog.hide();
		
		/* 2. Go to the play screen */
		listener.game.setScreen( listener.game.playScreen );
		
	}
}
