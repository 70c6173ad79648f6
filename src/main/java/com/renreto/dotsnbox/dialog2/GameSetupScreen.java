/*
 * Lets the player enter names and pick a board size, then builds the board and moves to the next
 * screen. setGridSize turns the chosen size string into a pair of origin coordinates, and
 * applyGridSettings later reads that same pair back to set GameScreen's static grid width, height,
 * cell size and stick layout, so the two methods must stay in step. startGame hides the dialog,
 * applies those settings, creates and lays out the Board, and derives the players' initials and
 * names from the text fields. It then opens the difficulty dialog, the play screen or the online
 * dialog, depending on GameScreen's mode flags.
 */
package com.renreto.dotsnbox.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.dotsnbox.DotsGame;
import com.renreto.dotsnbox.n.AudioManager;
import com.renreto.dotsnbox.board.Board;
import com.renreto.dotsnbox.menu.GameScreen;

public class GameSetupScreen extends ModalDialog {

    /**
     * Together with originY this pair encodes the selected grid size. applyGridSettings matches on
     * both values, and a pair it doesn't recognise leaves the grid settings as they were.
     */
    public static int originX;
    public static int originY;
    /**
     * Overwritten with "4*3" whenever the dialog is built.
     */
    public static String selectedGridSize = "6*5";
    private DotsGame game;
    private TextButton selectedButton;
    /**
     * Null only when the game is online. In vs-Android mode it is created with a hint but never
     * added to the dialog, so its text stays empty.
     */
    private TextField player2Field;

    public GameSetupScreen(final DotsGame game) {
        this.game = game;
        Actor box = new Image(game.uiSkin.getDrawable("box"));
        box.setPosition(360, 700, Align.center);
        addActor(box);
        // Both name fields tint their cursor and hint text with the field's font color.
        TextField.TextFieldStyle player1Style = new TextField.TextFieldStyle(game.messageFont, Color.valueOf("#6db3e9"), game.uiSkin.getDrawable("cursor"), null, null);
        player1Style.cursor = game.uiSkin.newDrawable("cursor", player1Style.fontColor);
        player1Style.messageFontColor = player1Style.fontColor;
        final TextField nameField = new TextField("", player1Style);
        nameField.setPosition(box.getX() + 20, box.getTop() - 100);
        addActor(nameField);
        // The field takes at most eight characters and shows the previously saved name if there is
        // one, otherwise a "Player 1" hint.
        nameField.setMaxLength(8);
        if (game.getLastSavedName().length() > 0) {
            nameField.setText(game.getLastSavedName());
        } else nameField.setMessageText("Player 1");
        Actor nameLine = new Image(game.uiSkin.getDrawable("name-line"));
        nameLine.setPosition(nameField.getX(), nameField.getY() - 10);
        nameLine.setColor(player1Style.fontColor);
        // The field is sized to the underline image so the typed text stays above that line.
        nameField.setWidth(nameLine.getWidth());
        addActor(nameLine);

        if (!game.playScreen.online) {

            TextField.TextFieldStyle player2Style = new TextField.TextFieldStyle(game.messageFont, Color.valueOf("#6de9bf"), game.uiSkin.getDrawable("cursor"), null, null);
            player2Style.cursor = game.uiSkin.newDrawable("cursor", player2Style.fontColor);
            player2Style.messageFontColor = player2Style.fontColor;
            player2Field = new TextField("", player2Style);
            // Only two-player mode shows the second field, with a vs image between the two names.
            if (GameScreen.vsAndroid) {
                player2Field.setMessageText("Android");
            } else if (GameScreen.twoPlayerMode) {
                player2Field.setMessageText("Player 2 name");
                player2Field.setMaxLength(8);

                Actor vs = new Image(game.uiSkin.getDrawable("vs2"));
                vs.setPosition(nameLine.getRight() + 20, nameLine.getTop());
                addActor(vs);

                player2Field.setPosition(vs.getRight() + 20, box.getTop() - 100);
                addActor(player2Field);

                Actor nameLine2 = new Image(game.uiSkin.getDrawable("name-line"));
                nameLine2.setPosition(player2Field.getX(), player2Field.getY() - 10);
                nameLine2.setColor(player2Style.fontColor);
                player2Field.setWidth(nameLine2.getWidth());


                addActor(nameLine2);
            }
        }
        Actor selectLabel = new Image(game.uiSkin.getDrawable("selcet-your-grid"));
        selectLabel.setPosition(360, box.getTop() - 200, Align.center);
        addActor(selectLabel);

        Array<String> gridSizes = new Array<String>();

        gridSizes.add("4*3");
        gridSizes.add("5*4");
        gridSizes.add("6*5");
        gridSizes.add("7*6");
        gridSizes.add("8*7");
        gridSizes.add("9*8");

        // The first size, "4*3", is always preselected and its origin is stored at once, so
        // starting without a tap uses it.
        selectedGridSize = gridSizes.get(0);
        setGridSize(selectedGridSize);
        Table gridTable = new Table();
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(game.uiSkin.getDrawable("gride-size"), null, game.uiSkin.getDrawable("grid-size-select"), game.messageFont);
        btnStyle.up.setTopHeight(15);
        btnStyle.checked.setTopHeight(15);
        // i is incremented before the row check, so a row break follows every third button and the
        // six sizes form two rows of three.
        for (int i = 0; i < gridSizes.size; ) {
            TextButton gridButton = new TextButton(gridSizes.get(i), btnStyle);
            gridButton.setName(gridSizes.get(i));
            gridTable.add(gridButton).pad(20);
            if (gridSizes.get(i).equals(selectedGridSize)) {
                gridButton.setChecked(true);
                selectedButton = gridButton;
            }
            i++;
            if (i % 3 == 0) gridTable.row();
        }
        gridTable.setPosition(360, selectLabel.getY() - 30 - 170, Align.center);
        addActor(gridTable);
        gridTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Clicks land on the button's inner label, so the enclosing TextButton is looked
                // up. Clicks in the table's gaps find none and are ignored.
                Group parent = event.getTarget().firstAscendant(TextButton.class);
                if (parent instanceof TextButton) {
                    // The button toggles its own checked state before this table listener runs. A
                    // newly tapped button is therefore already checked, and a re-tapped selected
                    // button has just unchecked itself, so checking it again keeps exactly one
                    // size selected.
                    if (selectedButton != parent) {
                        if (selectedButton != null) {
                            selectedButton.setChecked(false);
                        }
                        selectedButton = (TextButton) parent;
                        selectedButton.setChecked(true);
                        // The button's name is its size string, which becomes the new selection
                        // and origin pair.
                        setGridSize(selectedGridSize = selectedButton.getName());
                    } else {
                        selectedButton.setChecked(true);
                    }
                }
            }
        });
        Actor startBtn = new Image(game.uiSkin.getDrawable("start-game"));
        startBtn.setPosition(360, box.getY() + 80, Align.center);
        addActor(startBtn);
        startBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                AudioManager.playSelect();
                startGame(nameField.getText(), player2Field == null ? "" : player2Field.getText());
            }
        });
    }

    /**
     * Looks up the running game through Gdx and converts the origin pair into GameScreen's grid
     * dimensions, cell size and stick setup. Example: "4*3" stores 130 and 830, which match the
     * first branch and give a 5 by 4 grid with 150-pixel cells.
     */
    public static void applyGridSettings() {
        final DotsGame game = (DotsGame) Gdx.app.getApplicationListener();
        if (originX == 130 && originY == 830) {
            GameScreen.gridWidth = 5;
            GameScreen.gridHeight = 4;
            GameScreen.cellSize = 150;
            game.playScreen.setupSticks(GameScreen.colorScheme, 150, 29);
        } else if (originX == 60 && originY == 900) {
            GameScreen.gridWidth = 6;
            GameScreen.gridHeight = 5;
            GameScreen.cellSize = 150;
            // This branch and the next three pass colour scheme 1 through and send any other
            // scheme as 0, while the first and last branches pass the scheme as it is.
            if (GameScreen.colorScheme == 1)
                game.playScreen.setupSticks(1, 150, 29);
            else
                game.playScreen.setupSticks(0, 150, 29);
        } else if (originX == 90 && originY == 870) {
            GameScreen.gridWidth = 7;
            GameScreen.gridHeight = 6;
            GameScreen.cellSize = 110;
            if (GameScreen.colorScheme == 1)
                game.playScreen.setupSticks(1, 100, 29);
            else
                game.playScreen.setupSticks(0, 100, 29);
        } else if (originX == 65 && originY == 880) {
            GameScreen.gridWidth = 8;
            GameScreen.gridHeight = 7;
            GameScreen.cellSize = 100;
            // Here the stick size also depends on the scheme: 95 for scheme 1, 90 otherwise.
            if (GameScreen.colorScheme == 1)
                game.playScreen.setupSticks(1, 95, 29);
            else
                game.playScreen.setupSticks(0, 90, 29);
        } else if (originX == 50 && originY == 870) {
            GameScreen.gridWidth = 9;
            GameScreen.gridHeight = 8;
            GameScreen.cellSize = 90;
            if (GameScreen.colorScheme == 1)
                game.playScreen.setupSticks(1, 80, 29);
            else
                game.playScreen.setupSticks(0, 80, 29);
        } else if (originX == 45 && originY == 870) {
            GameScreen.gridWidth = 10;
            GameScreen.gridHeight = 9;
            GameScreen.cellSize = 80;
            game.playScreen.setupSticks(GameScreen.colorScheme, 70, 29);
        }
    }

    /**
     * An unknown string leaves the previous origin in place.
     */
    public static void setGridSize(String gridSize) {
        if (gridSize.equals("4*3")) {
            originX = 130;
            originY = 830;
        } else if (gridSize.equals("5*4")) {
            originX = 60;
            originY = 900;
        } else if (gridSize.equals("6*5")) {
            originX = 90;
            originY = 870;
        } else if (gridSize.equals("7*6")) {
            originX = 65;
            originY = 880;
        } else if (gridSize.equals("8*7")) {
            originX = 50;
            originY = 870;
        } else if (gridSize.equals("9*8")) {
            originX = 45;
            originY = 870;
        }
    }

    /**
     * applyGridSettings must run before the Board is built, because the constructor and setLayout
     * read the grid fields it sets. The board is placed 20 pixels above the stored origin.
     */
    private void startGame(String name1, String name2) {
        hide();
        if (selectedGridSize != null) {
            game.showAlert("STARTING_GAME_WITH_GRID_SIZE", selectedGridSize);
        }
        applyGridSettings();
        GameScreen.board = new Board(GameScreen.gridWidth, GameScreen.gridHeight, originX, originY + 20);
        GameScreen.board.clearLines();
        GameScreen.board.setLayout(originX, originY + 20, GameScreen.cellSize);
        String offlineName2 = null;
        if (name1 != null && name1.length() > 0) {
            // Spaces are stripped, and the first remaining letter in upper case becomes the
            // player's initial, e.g. " ann" gives 'A'.
            name1 = name1.replaceAll(" ", "");
            if (name1.length() > 0) {
                GameScreen.firstChar = name1.toUpperCase().charAt(0);
            }
        }
        if (!game.playScreen.online) {
            if (name2 != null && name2.length() > 0) {
                name2 = name2.replaceAll(" ", "");
                if (name2.length() > 0) GameScreen.secondChar = name2.toUpperCase().charAt(0);
            }
        }

        // A name that was empty, or only spaces, resets the initial to char 0.
        if (name1 != null && name1.length() == 0) GameScreen.firstChar = 0;
        if (!game.playScreen.online) {
            if (name2 != null && name2.length() == 0) GameScreen.secondChar = 0;
        }

        if (!game.playScreen.online) {
            // Holds the cleaned second name offline and stays null online.
            offlineName2 = name2 != null ? name2 : "";
        }
        // The spaces added below are removed again by replaceAll, so each stored name ends up as
        // the cleaned input in upper case, e.g. "bob" becomes "BOB". An empty input leaves the
        // name as "".
        if (GameScreen.twoPlayerMode) {
            GameScreen.firstPlayerName = GameScreen.player2Name = "";
            if (name1 != null && name1.length() > 0) {
                String space = "";
                if (name1.length() < 15 && !"".equals(name1)) {
                    int spaces = 10 - name1.length();
                    for (int i = 0; i <= spaces; i++)
                        space = " " + space;
                }
                GameScreen.firstPlayerName = space + name1;
                GameScreen.firstPlayerName = GameScreen.firstPlayerName.replaceAll(" ", "");
                GameScreen.firstPlayerName = GameScreen.firstPlayerName.toUpperCase();
            }
            if (name2 != null && name2.length() > 0) {
                String space = "";
                if (name2.length() < 15 && !"".equals(name2)) {
                    int spaces = 10 - name2.length();
                    for (int i = 0; i <= spaces; i++)
                        space = " " + space;
                }
                // The second name is taken from offlineName2, which offline is the same cleaned
                // name2.
                GameScreen.player2Name = space + offlineName2;
                GameScreen.player2Name = GameScreen.player2Name.replaceAll(" ", "");
                GameScreen.player2Name = GameScreen.player2Name.toUpperCase();
            }
        } else if (GameScreen.vsAndroid) {
            GameScreen.singlePlayerName = name1;
        }
        ModalDialog dialog;
        // vs-Android goes to a difficulty choice and offline two-player starts play directly.
        // Online mode records the local name, marks an invite as sent and opens the online dialog.
        if (GameScreen.vsAndroid) {
            dialog = new DifficultyDialog(game);
            dialog.showCentered(game.menuScreen.getStage());
        } else if (!game.playScreen.online) {
            game.setScreen(game.playScreen);
        } else {
            if (name1 != null && name1.length() > 0) {
                GameScreen.onlinePlayerName = game.playScreen.localPlayerName = name1.replaceAll(" ", "").toUpperCase();
                game.playScreen.inviteSent = true;
            }
            dialog = new OnlineGameDialog(game.playScreen);
            dialog.showCentered(game.menuScreen.getStage());
        }
        // name1 has already had its spaces removed if it was non-empty.
        game.saveLastName(name1);
    }

    @Override
    protected void onBack() {
        // Back hides the dialog without starting a game.
        AudioManager.playSelect();
        hide();
    }
}
