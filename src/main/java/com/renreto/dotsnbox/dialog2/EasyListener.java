package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.dotsnbox.DotsGame;

/**
 * Holds the dialog and game for StartEasyTask, which reads both once the fade ends.
 */
class EasyListener extends ClickListener {

	final DifficultyDialog dialog;
	final DotsGame game;

	EasyListener ( final DifficultyDialog dialog, final DotsGame game	) {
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

		/* Fade the option, then start the game in easy mode */
		game.fadeInOut( event.getTarget(), new StartEasyTask( this ) );
	}

}
