/*
 * Builds modal rating and feedback dialogs out of scene2d actors. DialogBuilder collects a title,
 * a message, a content actor, up to three button actors and a background. build lays them out into
 * a Dialog: background first, then a separate button row, then a root table centred on the dialog.
 * RatingDialogBuilder sets a fresh StarRating as content, builds, and wires the buttons. A high
 * enough rating confirms through the DialogListener, a low one opens a second, plain feedback
 * dialog, and both the rating and the No path write a do-not-show flag to preferences.
 */
package com.renreto.dotsnbox.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.dialog2.ModalDialog;

/**
 * Actor-based dialog builder
 *
 */

public class Dialog
		extends ModalDialog {

	/**
	 * Static Builder
	 * Builds Dialog with correct sequence of attributes
	 */
	private static class DialogBuilder {

		/** Feedback Email*/
		String feedbackEmail = "support@studio.example";

		/** Feedback Message Title */
		String feedbackTitle = "Any Suggestions?";

		/** Feedback Message */
		String feedbackMessage = "We want to improve the App with your help. Do you want to send an email with your suggestions?";

		/** true to cancel on back button */
		boolean cancelOnBack = true;

		/** true to cancel on click outside background*/
		boolean dismissOnOutsideTouch = false;

		/** Title Label  */
		Actor titleLabel;

		/** Message body  */
		Actor messageLabel;

		/** Right button  */
		Actor rightItem;

		/** Center button  */
		Actor centerItem;

		/** Left button  */
		Actor leftItem;

		/** Background for Dialog  */
		Image background;

		/** Count of number of buttons  */
		int buttonCount = 0;

		/** Rating for Dialog (if any) */
		Actor content;

		/** Minimum rating required to confirm  */
		int minimumRating = 3;

		/**
		 * The default background is a plain 600x450 texture. The pixmap is disposed once the
		 * texture has been built from it.
		 */
		public DialogBuilder() {
			// Build background
			Pixmap pixmap = new Pixmap(600, 450, Pixmap.Format.RGB565);
			// RGB565 has no alpha channel, so the fill produces a fully opaque background.
			Color backgroundColor = Color.valueOf("#107896");
			pixmap.setBlending(Pixmap.Blending.SourceOver);
			pixmap.setColor(backgroundColor);
			pixmap.fill();
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			Texture.TextureFilter linearFilter = Texture.TextureFilter.Linear;
			texture.setFilter(linearFilter, linearFilter);
			// assign the background
			this.background = new Image(texture);
		}

		/**
		 * Builds the dialog
		 * @return dialog to be shown.
		 */
		public Dialog build() {

			/* Construct Modal Dialog for this builder */
			final Dialog dialog = new Dialog() {

				// The back action closes the dialog only when cancelOnBack is set, which is the
				// default.
				@Override
				protected void onBack() {
					if (DialogBuilder.this.cancelOnBack) {
						hide();
					}
				}

				@Override
				public ModalDialog attachTo(Stage stage, Action showAction) {
					// Always returns this dialog, whatever the superclass returns.
					super.attachTo(stage, showAction);
					return this;
				}

				@Override
				public void hide(Action hideAction) {
					super.hide(hideAction);
				}
			};

			// Root is 95% of the background, so 600x450 gives 570x427.5. Title and message take
			// their width from root, so root must be sized before they are added. Without a
			// background, root keeps width 0.
			Table root = new Table();

			if (background != null) {
				root.setSize(background.getWidth() * 0.95f, background.getHeight() * 0.95f);
				// Centred on the dialog's own size.
				background.setPosition(dialog.getWidth() / 2f, dialog.getHeight() / 2f, Align.center);
				dialog.addActor(background);
			}

			// Consumes every click on the dialog. A click closes it only when
			// dismissOnOutsideTouch is set and the point lies outside the background bounds. Both
			// use the dialog's local coordinates, because the background is a child of the dialog.
			dialog.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					if (dismissOnOutsideTouch && background != null) {
						// The comparisons are strict. For a background spanning x 60 to 660, a
						// click at x 680 closes the dialog, while a click exactly at 660 keeps it
						// open.
						if (
								x < background.getX()
										|| x > background.getRight()
										|| y < background.getY()
										|| y > background.getTop()
						) {
							dialog.hide();
						}
					}
				}
			});

			// add title label
			if (titleLabel != null)
				root.add(titleLabel).width(root.getWidth())
						.fill().row();

			// The 10 units of top padding are added only when a title sits above the message.
			if (messageLabel != null)
				root.add(messageLabel).width(root.getWidth())
						.fill().padTop(titleLabel != null ? 10 : 0).row();

			// Add content
			if (content != null) {
				// Content keeps its preferred size and sits centred in its row, unlike title and
				// message, which are stretched to the root width.
				root.add(content).align(Align.center).row();
			}
			// buttons table contains the buttons
			if (leftItem != null || rightItem != null || centerItem != null) {

				// A separate actor, not a row of root, 95% as wide as the background.
				Table buttonsTable = new Table();
				buttonsTable.align(Align.center);
				buttonsTable.setWidth(background.getWidth() * 0.95f);

				float height = 70;

				// Cells go left to right in the order right, center, left, so rightItem is placed
				// leftmost. Height ends up as the last added item's height, which is the left
				// item's when it exists.
				if (rightItem != null) {
					buttonsTable.add(rightItem)
							.height(rightItem.getHeight())
							.expandX().pad(5f);
					height = rightItem.getHeight();
				}

				if (centerItem != null) {
					buttonsTable.add(centerItem)
							.height(centerItem.getHeight())
							.expandX().pad(5f);
					height = centerItem.getHeight();
				}

				if (leftItem != null) {
					Cell<?> cell = buttonsTable.add(leftItem)
							.height(leftItem.getHeight())
							.expandX().pad(5f);
					// Each present item overwrites height. With right and left items 60 and 80
					// high, the row is placed using 80.
					height = leftItem.getHeight();
					// A lone left item is pushed to the right edge of its cell.
					if (centerItem == null && rightItem == null) {
						cell.align(Align.right);
					}
				}

				// shiftY is 415 only when the background height is exactly 1280, otherwise 25.
				// With a background at y=100 and buttons 60 high, the row is centred at y = 100 +
				// 25 + 30 = 155.
				float shiftY = background.getHeight() == 1280 ? 415 : 25;
				// The row's centre x is fixed at 360 and does not follow the background or dialog
				// width; y is measured from the background's bottom edge.
				buttonsTable.setPosition(360, background.getY() + shiftY + height / 2, Align.center);

				dialog.addActor(buttonsTable);

				if (centerItem == null && rightItem == null) {
					// This runs after setPosition, which used the table's size. Right alignment
					// moves a lone left item's contents to the table's right side without changing
					// that size or position.
					buttonsTable.align(Align.right);
				}
			}
			// Root is added last, so it draws above the background and the buttons.
			root.setPosition(dialog.getWidth() / 2f, dialog.getHeight() / 2f, Align.center);
			// Root and background are both centred on the dialog, so they share a centre. A
			// 600x450 background leaves root's 570x427.5 with a margin of 15 by 11.25 on each
			// side.
			dialog.addActor(root);
			return dialog;
		}

		/**
		 * Replaces the default background image made in the constructor.
		 */
		DialogBuilder setBackgroundImage(Drawable background) {
			// The new Image takes the drawable's minimum size, which build then uses to size root
			// and the button row.
			this.background = new Image(background);

			return this;
		}

		public DialogBuilder setContent(Actor actor) {
			// build reads content, so it has to be set before build to appear.
			this.content = actor;
			return this;
		}

		/**
		 * Wrapping takes its width from the root row set in build.
		 */
		public DialogBuilder setMessage(String msg, BitmapFont messageFont) {
			return this.setMessageColored(msg, messageFont, Color.valueOf("#ffffff"));
		}

		public DialogBuilder setMessageColored(String msg, BitmapFont messageFont, Color messageColor) {
			Label.LabelStyle labelStyle = new Label.LabelStyle(messageFont, messageColor);
			this.messageLabel = new Label(msg, labelStyle);
			((Label) messageLabel).setWrap(true);
			return this;
		}

		/**
		 * Every button setter adds to buttonCount, even when it replaces an item already set, so
		 * the count can exceed three.
		 */
		public DialogBuilder setRightSprite(Sprite sprite) {
			this.rightItem = new Image(sprite);
			++this.buttonCount;
			return this;
		}

		public DialogBuilder setRightImage(Drawable drawable) {
			this.rightItem = new Image(drawable);
			++this.buttonCount;
			return this;
		}

		public DialogBuilder setRightButtonStyled(String buttonMessage, BitmapFont messageFont, Color messageColor,
				Drawable upDrawable, Drawable downDrawable, Drawable checkedDrawable, ClickListener onRightButtonClick) {
			// Null drawables give a text-only button.
			TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(
					upDrawable,
					downDrawable,
					checkedDrawable,
					messageFont);
			textButtonStyle.fontColor = messageColor;

			return this.setRightTextButton(buttonMessage, textButtonStyle, onRightButtonClick);
		}

		public DialogBuilder setRightButton(
				String buttonMessage, BitmapFont messageFont,
				ClickListener onRightButtonClick) {
			// White text with no drawables gives a button made of bare text.
			return this.setRightButtonStyled(
					buttonMessage,
					messageFont,
					Color.valueOf("#ffffff"),
					null, null, null,
					onRightButtonClick);
		}

		public DialogBuilder setRightTextButton(
				String buttonMessage,
				TextButton.TextButtonStyle textButtonStyle,
				ClickListener onRightButtonClick) {
			// Replaces any earlier right item, and listeners on the old actor do not carry over to
			// the new one.
			this.rightItem = new TextButton(buttonMessage, textButtonStyle);
			++this.buttonCount;
			// The listener is optional; null adds none.
			if (onRightButtonClick != null) {
				this.rightItem.addListener(onRightButtonClick);
			}
			return this;
		}

		public DialogBuilder setLeftSprite(Sprite sprite) {
			this.leftItem = new Image(sprite);
			++this.buttonCount;
			return this;
		}

		public DialogBuilder setLeftImage(Drawable drawable) {
			this.leftItem = new Image(drawable);
			++this.buttonCount;
			return this;
		}

		public DialogBuilder setLeftButtonStyled(String buttonMessage, BitmapFont messageFont, Color messageColor,
				Drawable upDrawable, Drawable downDrawable, Drawable checkedDrawable, ClickListener onLeftButtonClick) {
			TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(
					upDrawable,
					downDrawable,
					checkedDrawable,
					messageFont);
			textButtonStyle.fontColor = messageColor;

			return this.setLeftTextButton(buttonMessage, textButtonStyle, onLeftButtonClick);
		}

		public DialogBuilder setLeftButton(String buttonMessage, BitmapFont messageFont,
				ClickListener onLeftButtonClick) {
			return this.setLeftButtonStyled(
					buttonMessage,
					messageFont,
					Color.valueOf("#ffffff"),
					null, null, null,
					onLeftButtonClick);
		}

		public DialogBuilder setLeftTextButton(
				String buttonMessage,
				TextButton.TextButtonStyle textButtonStyle,
				ClickListener onLeftButtonClick) {
			// As with the right variant, the new TextButton replaces leftItem, and only a non-null
			// listener is attached.
			this.leftItem = new TextButton(buttonMessage, textButtonStyle);
			++this.buttonCount;
			if (onLeftButtonClick != null) {
				this.leftItem.addListener(onLeftButtonClick);
			}
			return this;
		}

		public DialogBuilder setTitle(
				String titleString,
				BitmapFont titleFont) {
			return this.setTitleColored(titleString, titleFont, Color.valueOf("#ffffff"));
		}

		public DialogBuilder setTitleColored(
				String titleString,
				BitmapFont titleFont,
				Color titleTextColor) {
			Label.LabelStyle labelStyle = new Label.LabelStyle(titleFont, titleTextColor);
			// The text is centred inside the label. build stretches the label to the root width,
			// so the title ends up centred across the dialog.
			this.titleLabel = new Label(titleString, labelStyle);
			((Label) this.titleLabel).setAlignment(Align.center);
			return this;
		}
	}

	/** Builder for Rating*/
	public static class RatingDialogBuilder
			extends DialogBuilder {

		public RatingDialogBuilder(String productName, String dialogKey) {
			this(productName, dialogKey, null, null);
		}

		/**
		 * The feedback dialog gets "Yes" and "No" by default. Null fonts are replaced by new
		 * BitmapFont instances when the feedback dialog opens.
		 */
		public RatingDialogBuilder(String productName, String dialogKey, BitmapFont titleFont, BitmapFont messageFont) {
			// leftContent and rightContent become the feedback dialog's buttons, not the rating
			// dialog's. The rating dialog's own buttons come from setLeftImage, setCenterDrawable
			// and setRightImage.
			this.leftContent = "Yes";
			this.rightContent = "No";
			this.productName = productName;

			// dialogKey names the preferences file and is also the key passed to onConfirmed, so
			// one dialog must keep the same key across showings.
			this.dialogKey = dialogKey;
			this.titleFont = titleFont;
			this.messageFont = messageFont;
		}

		/**
		 * A String, Drawable or Sprite; showFeedbackDialog picks the kind of button from its type.
		 */
		private Object leftContent;

		private Object rightContent;

		/** the product name */
		private String productName;

		/** Feedback listener */
		private DialogListener listener;

		/** Dialog title font */
		private BitmapFont titleFont;

		/** Dialog messages font */
		private BitmapFont messageFont;

		/** Key for dialog */
		private String dialogKey;

		/** The Background for panel  */
		private Image panelImage;

		/**
		 * Sends a title of "Feedback " plus the product name and an empty body. Does nothing
		 * without a listener.
		 */
		protected void sendFeedback() {
			if (listener != null)
				listener.onFeedback(this.feedbackEmail, "Feedback " + productName, "");
		}

		/**
		 * A fresh StarRating is set before build, so each showing starts at rating 0. The click
		 * listeners are added after build to the same actors that build placed.
		 */
		private void showDialog(Stage stage) {
			// This cast needs the running application listener to be a DotsGame. The game is used
			// here only for the toast.
			final DotsGame game = (DotsGame) Gdx.app.getApplicationListener();

			this.setContent(new StarRating());

			final Dialog dialog = super.build();

			// The item actors live on in the builder, so each call to show adds one more listener
			// to the same actor.
			if (this.leftItem != null) {
				this.leftItem.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						event.handle();
						// A rating of 0 shows a toast and returns before suppressing or hiding, so
						// the dialog stays open. A rating at or above minimumRating (default 3) is
						// confirmed. A lower rating opens the feedback dialog on the same stage.
						if (RatingDialogBuilder.this.content != null
								&& RatingDialogBuilder.this.content instanceof StarRating) {
							StarRating content = (StarRating) RatingDialogBuilder.this.content;
							// Example with minimumRating 3: a rating of 3 or 4 calls confirmRating
							// with dialogKey, and 2 opens the feedback dialog. With feedbackEmail
							// null, a low rating is neither confirmed nor followed up, but the
							// dialog is still suppressed and hidden.
							if (content.getRating() == 0) {
								game.showToast("Please rate to confirm.");
								return;
							} else {
								// Confirm a high enough rating, otherwise ask for feedback
								if (content.getRating() >= RatingDialogBuilder.this.minimumRating)
									RatingDialogBuilder.this.confirmRating(RatingDialogBuilder.this.dialogKey);
								else if (RatingDialogBuilder.this.feedbackEmail != null)
									RatingDialogBuilder.this.showFeedbackDialog(
											RatingDialogBuilder.this.titleFont != null ? RatingDialogBuilder.this.titleFont : new BitmapFont(),
											RatingDialogBuilder.this.messageFont != null
													? RatingDialogBuilder.this.messageFont
													: new BitmapFont(),
											dialog.getStage());
							}
						} else
							RatingDialogBuilder.this.confirmRating(RatingDialogBuilder.this.dialogKey);
						// Records the first-shown time if it is not set yet, then stores the show
						// flag as false.
						new DayTracker().suppress();

						// Hiding comes last, after showFeedbackDialog has taken this dialog's
						// stage.
						dialog.hide();
					}
				});
			}

			// The center item only closes the dialog and writes no preference.
			if (this.centerItem != null) {
				this.centerItem.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						event.handle();

						dialog.hide();
					}
				});
			}

			// "No" stores the show flag as false before closing.
			if (this.rightItem != null) {
				this.rightItem.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						event.handle();
						// Constructing DayTracker also records the first-shown time when it is
						// unset, so No writes both keys.
						new DayTracker().suppress();
						dialog.hide();
					}
				});
			}

			// The dialog is shown only after every listener is attached.
			dialog.showCentered(stage);
		}

		/**
		 * Uses the preferences file dialogKey + "_dialog.prefs". "_dialog.days" holds the
		 * first-shown time in milliseconds, and -1 means not set yet. "_dialog.show" holds the
		 * show flag. Both writes are flushed at once.
		 */
		class DayTracker {
			/**
			 * Construction writes the first-shown time, so every use of DayTracker touches
			 * preferences, even before suppress.
			 */
			public DayTracker() {
				this.recordFirstShown();
			}

			private void recordFirstShown() {
				Preferences pref = Gdx.app.getPreferences(RatingDialogBuilder.this.dialogKey + "_dialog.prefs");
				// Example: dialogKey rate gives the file rate_dialog.prefs and the key
				// rate_dialog.days. The first call stores the current time; later calls find it
				// set and write nothing.
				long time = pref.getLong(RatingDialogBuilder.this.dialogKey + "_dialog.days", -1);
				if (-1 == time) {
					pref
							.putLong(RatingDialogBuilder.this.dialogKey + "_dialog.days", System.currentTimeMillis())
							.flush();
				}
			}

			void suppress() {
				Preferences pref = Gdx.app.getPreferences(RatingDialogBuilder.this.dialogKey + "_dialog.prefs");
				pref.putBoolean(RatingDialogBuilder.this.dialogKey + "_dialog.show", false).flush();
			}
		}

		public RatingDialogBuilder setPanelImage(Drawable drawable) {
			// Used only as the feedback dialog's background, never the rating dialog's.
			this.panelImage = new Image(drawable);
			return this;
		}

		/**
		 * Sets the feedback message
		 */
		public RatingDialogBuilder setMessageText(String message) {
			// A null message leaves the feedback dialog without a message label.
			this.feedbackMessage = message;
			return this;
		}

		public RatingDialogBuilder setRightContent(Object content) {
			this.rightContent = content;
			return this;
		}

		/**
		 * Sets the feedback title
		 */
		public RatingDialogBuilder setTitleText(String title) {
			// A null title leaves the feedback dialog without a title, and its message then loses
			// the top padding.
			this.feedbackTitle = title;
			return this;
		}

		public RatingDialogBuilder setLeftContent(Object content) {
			this.leftContent = content;
			return this;
		}

		public RatingDialogBuilder setListener(DialogListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * These overrides return RatingDialogBuilder so that chained calls keep the subclass type.
		 */
		@Override
		public RatingDialogBuilder setRightImage(Drawable drawable) {
			this.rightItem = new Image(drawable);
			++this.buttonCount;

			return this;
		}

		public RatingDialogBuilder setCenterDrawable(Drawable drawable) {
			this.centerItem = new Image(drawable);
			++this.buttonCount;

			return this;
		}

		@Override
		public RatingDialogBuilder setLeftImage(Drawable drawable) {
			this.leftItem = new Image(drawable);
			++this.buttonCount;

			return this;
		}

		@Override
		public RatingDialogBuilder setTitleColored(
				String titleString,
				BitmapFont titleFont,
				Color titleTextColor) {
			super.setTitleColored(titleString, titleFont, titleTextColor);
			return this;
		}

		/**
		 * Minimum rating needed to confirm the rating.
		 */
		public RatingDialogBuilder setMinimumRating(int minimumRating) {
			// The comparison is >=, and a rating of 0 returns earlier. So a minimum of 1 confirms
			// every non-zero rating.
			this.minimumRating = minimumRating;
			return this;
		}

		protected void confirmRating(String key) {
			// Without a listener, a confirmed rating does nothing beyond the suppress and hide
			// done by the caller.
			if (this.listener != null)
				this.listener.onConfirmed(key);
		}

		/**
		 * Listeners are added to leftItem and rightItem without a null check. leftContent and
		 * rightContent must therefore each be a String, a Drawable or a Sprite. A panel image,
		 * when set, replaces the default background.
		 */
		protected void showFeedbackDialog(BitmapFont titleFont, BitmapFont messageFont, final Stage stage) {
			// A plain DialogBuilder, so the feedback dialog has no StarRating and none of the
			// rating listeners; its own listeners are added below.
			final DialogBuilder feedbackBuilder = new DialogBuilder();

			if (this.panelImage != null)
				feedbackBuilder.background = this.panelImage;

			if (this.feedbackTitle != null)
				feedbackBuilder.setTitle(this.feedbackTitle, titleFont);

			if (this.feedbackMessage != null) {
				feedbackBuilder.setMessage(this.feedbackMessage, messageFont);
			}

			if (this.leftContent != null && this.leftContent instanceof String) {
				feedbackBuilder.setLeftButton(
						(String) this.leftContent,
						messageFont,
						null);
			} else if (this.leftContent != null && this.leftContent instanceof Drawable) {
				feedbackBuilder.setLeftImage((Drawable) this.leftContent);
			} else if (this.leftContent != null && this.leftContent instanceof Sprite) {
				feedbackBuilder.setLeftSprite((Sprite) this.leftContent);
			}

			if (this.rightContent != null && this.rightContent instanceof String) {
				feedbackBuilder.setRightButton(
						(String) this.rightContent,
						messageFont,
						null);
			} else if (this.rightContent != null && this.rightContent instanceof Drawable) {
				feedbackBuilder.setRightImage((Drawable) this.rightContent);
			} else if (this.rightContent != null && this.rightContent instanceof Sprite) {
				feedbackBuilder.setRightSprite((Sprite) this.rightContent);
			}

			final Dialog dialog = feedbackBuilder.build();

			dialog.showCentered(stage);

			// The text buttons were created with no listener, so this and the next listener are
			// their only actions. "Yes" sends feedback, "No" only closes.
			feedbackBuilder.leftItem.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					// sendFeedback uses this rating builder's productName and feedbackEmail, not
					// anything stored on feedbackBuilder.
					RatingDialogBuilder.this.sendFeedback();
					dialog.hide();
				}
			});
			feedbackBuilder.rightItem.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					event.handle();
					dialog.hide();
				}
			});
		}

		/**
		 * Shows the Rating Feedback Dialog
		 * @param stage
		 */

		public void show(Stage stage) {
			// Each call builds and shows a new dialog with a new StarRating.
			this.showDialog(stage);
		}

		/**
		 * Delegates to the base setter and returns the subclass type for chaining.
		 */
		public RatingDialogBuilder setBackground(Drawable drawable) {
			super.setBackgroundImage(drawable);
			return this;
		}

	}

	/** Interface to notify whether feedback is requested */
	public interface DialogListener {

		/** Callback asks for sending feedback */
		public void onFeedback(String email, String title, String message);

		/** Callback when the rating is confirmed */
		public void onConfirmed(String key);

	}

	/**
	 * Only the nested builders can create an instance, through the anonymous subclass in build.
	 */
	private Dialog() {
		// Construct Modal dialog frame
	}
}
