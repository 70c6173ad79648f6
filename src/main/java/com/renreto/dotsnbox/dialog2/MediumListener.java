package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;

/**
 * Holds the dialog and game for StartMediumTask. Unlike easy, it plays the select sound before the
 * fade.
 */
class MediumListener extends ClickListener {

	final DifficultyDialog dialog;
	final DotsGame game;
	
	MediumListener( final DifficultyDialog dialog, final DotsGame game	) {
		this.dialog = dialog;
		this.game = game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		
		/*
		 * NOTE: Handle event to stop
		 * propagation 
		 */
		event.handle();
		
		AudioManager.playSelect();
		
		/* Fade the option, then start the game in medium mode */
		game.fadeInOut( event.getTarget(), new StartMediumTask( this ) );
	}
}
