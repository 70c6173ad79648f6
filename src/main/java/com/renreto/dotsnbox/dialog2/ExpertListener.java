package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;

/**
 * Plays the select sound, then fades the tapped image. StartExpertTask reads dialog and game from
 * here.
 */
class ExpertListener extends ClickListener {

	final DifficultyDialog dialog;
	final DotsGame game;
	
	ExpertListener (final DifficultyDialog dialog, final DotsGame game	) {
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
		
		/* Button clicked */
		AudioManager.playSelect();
		
		/* Fade the option, then start the game in expert mode */
		game.fadeInOut( event.getTarget(), new StartExpertTask( this ) );
	}
}
