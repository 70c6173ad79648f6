package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Generic Dialog for scene2D
 */
public class ModalDialog extends BaseDialog {

	/**
	 * The static initializer reads these once, so changing them later does not resize the "bg"
	 * texture. initialize() still uses the current values.
	 */
	static int screenWidth = 720;
	static int screenHeight = 1280;
	

	/* Shared skin holding the background texture */
	private static Skin defaultSkin = new Skin();
	static {
		/* Pixmap surface */
		Pixmap pmap = new Pixmap( ModalDialog.screenWidth, 
				ModalDialog.screenHeight, Pixmap.Format.Alpha) ;

		// bgColor is the shared Color.BLACK instance, not a copy, so writing its alpha writes the
		// constant for every user.
		Color bgColor = Color.BLACK;

		pmap.setBlending( Pixmap.Blending.SourceOver );
		bgColor.a = 1.0f;
		pmap.setColor( bgColor );
		pmap.fill();

		// Creating a Texture needs a GL context, so this class must first load on the render
		// thread after the app has started.
		Texture texture = new Texture( pmap );
		// Pixels are already uploaded to the texture, so the pixmap can be freed.
		pmap.dispose();

		texture.setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );
		defaultSkin.add( "bg", texture );
	}

	/** the skin used to style the inner tables */
	private Skin skin;
	/** the top row of the dialog */
	Table contentTable;
	/** the bottom row of this dialog, holding the option actors */
	Table optionTable;
	/** the map of option actors to their result values */
	ObjectMap<Actor, Object> resultsByActor = new ObjectMap<Actor, Object>();
	/** Allows a dialog to prevent itself from closing. */
	boolean keepOpen;
	/** focus owners saved in {@link #attachTo(Stage, Action)} and restored in {@link #hide(Action)}. */
	Actor savedKeyboardFocus, savedScrollFocus;
	/** true if showing and hiding are faded */
	private boolean animated;
	FocusListener focusGuard;
	
	/** to prevent clicking on elsewhere while in-dialog */
	protected InputListener touchBlocker = new InputListener() {
		// Added as a capture listener while a hide action runs. Cancelling each touch stops taps
		// on the dialog and its children until it is removed.
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};

	public ModalDialog() {
		super("", new Style( new BitmapFont(), Color.BLACK, defaultSkin.getDrawable( "bg" ) ));
		this.setWidth( 800 );
		this.setHeight( 480 );

		initialize();
	}

	public ModalDialog( BitmapFont bitmapFont, Color fontColor ) {
		super("", new Style( bitmapFont, fontColor, defaultSkin.getDrawable( "bg" ) ));
		this.setWidth( 800 );
		this.setHeight( 480 );

		initialize();
	}

	private void initialize() {

		// Black at 60% opacity.
		this.setBackgroundAlpha( 0.6f );
		// Replaces the 800x480 set by the constructors, so the dialog covers the whole 720x1280
		// screen.
		this.setSize( ModalDialog.screenWidth,  ModalDialog.screenHeight );

		/*
		 * To prevent input messages from reaching elsewhere
		 */
		setModal( true );

		/* Content table and option table */
		defaults().space( 6 );

		// The content row takes the spare height, while the option row keeps its own size.
		add( contentTable = new Table( skin ) ).expand().fill();
		row();
		add( optionTable = new Table( skin) );

		contentTable.defaults().space( 6 );
		optionTable.defaults().space( 6 );

		/* Button listener */
		optionTable.addListener( new ChangeListener() {
			public void changed( ChangeEvent event, Actor actor ) {
				/* Only react to registered option actors */
				if ( !resultsByActor.containsKey(actor) ) {
					return;
				}

				// Climbs to the direct child of optionTable, and the result is looked up by that
				// child.
				while ( actor.getParent() != optionTable ) {
					actor = actor.getParent();
				}
				result( resultsByActor.get( actor ) );

				/* Stay open if requested */
				if ( !keepOpen ) {
					hide();
				}
				/* default to false for next run */
				keepOpen = false;
			}
		});

		/* Prevent dialog input events from leaking. */
		focusGuard = new FocusListener() {
			private void focusChanged( FocusEvent event ) {
				Stage stage = getStage();
				// Acts only while this dialog is the last child of the stage root, that is, drawn
				// on top.
				if ( isModal() && stage != null && stage.getRoot().getChildren().size > 0 
						&& stage.getRoot().getChildren().peek() == ModalDialog.this ) {
					/* Dialog is top actor */
					Actor newFocusedActor = event.getRelatedActor();
					// Cancels focus moving to an actor outside the dialog. Cleared focus (null)
					// and the saved owners are let through so hide can restore them.
					if ( newFocusedActor != null && !newFocusedActor.isDescendantOf( ModalDialog.this ) 
							&& !newFocusedActor.equals( savedKeyboardFocus) && !newFocusedActor.equals( savedScrollFocus ) ) {
						/* if outside dialog, cancel */
						event.cancel();
					}
				}
			}

			public void keyboardFocusChanged( FocusEvent event, Actor actor, boolean focused ) {
				// Only focus loss is guarded.
				if ( !focused ) focusChanged( event );
			}

			public void scrollFocusChanged( FocusEvent event, Actor actor, boolean focused ) {
				if ( !focused ) focusChanged( event );
			}
		};

		addListener( new InputListener() {
			public boolean keyUp( InputEvent event, int keycode) {
				// Keys reach this listener only while the dialog or a child holds keyboard focus,
				// which attachTo sets.
				if ( keycode == Keys.ESCAPE || keycode == Keys.BACK ) {
					onBack();
					return true;
				}
				return super.keyUp( event, keycode );
			}
		});
	}

	/* Called when escape or back is released */
	protected void onBack() {
	}

	/**
	 * Sets a translucent background with the given alpha
	 * @param alpha
	 */
	public void setBackgroundAlpha( float alpha ) {
		// A copy of the skin sprite, so the alpha affects only this dialog's background.
		Sprite sprite = new Sprite( defaultSkin.getSprite( "bg" ) );
		sprite.setAlpha( alpha );
		Drawable drawable = new SpriteDrawable( sprite );
		this.setBackground( drawable );
	}

	public ModalDialog showCentered( Stage stage ) {
		// Attach first, then centre, since attachTo packs and may change the size. With a
		// 1280-wide stage and a 720-wide dialog, x = (1280-720)/2 = 280.
		this.attachTo( stage, this.animated ? Actions.sequence( Actions.alpha ( 0 ),
				Actions.fadeIn( 0.4f, Interpolation.fade ) ) : null );
		/* This makes our window to be perfectly aligned in the middle */
		this.setPosition( Math.round( (stage.getWidth() - getWidth()) / 2 ),
				Math.round( (stage.getHeight() - getHeight()) / 2 ));
		return this;
	}

	/**
	 * Adds this dialog to the stage, saving the current focus owners
	 * and taking focus
	 * @return this {@code ModalDialog }
	 */
	public ModalDialog attachTo( Stage stage, Action action ) {
		// Cancels a pending hide sequence so it cannot remove the dialog just re-attached. The
		// touch blocker is dropped in case that hide was cut short.
		this.clearActions();
		this.closing = false;
		removeCaptureListener( touchBlocker );
		this.savedKeyboardFocus = null;
		Actor actor = stage.getKeyboardFocus();

		// Focus already inside this dialog is not saved, so hide never hands focus back to one of
		// its own children.
		if ( actor != null && !actor.isDescendantOf(this) ) {
			this.savedKeyboardFocus = actor;
		}

		this.savedScrollFocus = null;
		actor = stage.getScrollFocus();
		if ( actor != null && !actor.isDescendantOf( this ) ) {
			savedScrollFocus = actor;
		}

		this.pack();

		/* let's display our dialog */
		stage.addActor( this );
		// Taking keyboard focus lets the ESCAPE/BACK listener receive keys.
		stage.setKeyboardFocus( this );
		stage.setScrollFocus( this );

		if ( action != null ) {
			this.addAction( action );
		}

		return this;
	}

	/**
	 * Hides the dialog, fading it out when animated
	 */
	public void hide() {
		// animated is false unless set, so by default this removes the dialog at once.
		this.hide( this.animated ? Actions.sequence( Actions.fadeOut( 0.4f, Interpolation.fade ),
				Actions.removeListener( touchBlocker, true ), Actions.removeActor() ) : null );
	}

	public void hide( Action action) {
		// When the dialog is not on a stage, focus is left alone and only removal happens.
		Stage stage = getStage();
		if ( stage != null ) {
			this.removeListener( focusGuard );
			// A saved owner that has left the stage is dropped rather than restored.
			if ( this.savedKeyboardFocus != null && this.savedKeyboardFocus.getStage() == null ) {
				this.savedKeyboardFocus = null;
			}
			Actor actor = stage.getKeyboardFocus();
			// Focus is restored only if it is empty or still inside the dialog. Focus that an
			// outside actor took meanwhile is kept.
			if ( actor == null || actor.isDescendantOf( this ) ) {
				stage.setKeyboardFocus( this.savedKeyboardFocus );
			}
			if ( this.savedScrollFocus != null && this.savedScrollFocus.getStage() == null ) {
				savedScrollFocus = null;
			}
			actor = stage.getScrollFocus();
			if ( actor == null || actor.isDescendantOf( this ) ) {
				stage.setScrollFocus( savedScrollFocus );
			}
		}
		if ( action != null ) {
			// Touches are blocked for the length of the action, then the sequence removes the
			// blocker and the dialog.
			addCaptureListener( touchBlocker );
			this.addAction( Actions.sequence( action, Actions.removeListener( touchBlocker, true), Actions.removeActor() ) );
		} else {
			// Without an action the dialog leaves the stage at once.
			this.remove();
		}
	}

	protected void result( Object object) {
	}

	@Override
	protected void setStage( Stage stage ) {
		if ( stage != null ) {
			this.addListener( focusGuard );
		} else {
			this.removeListener( focusGuard );
		}
		super.setStage( stage );
	}

}
