/*
 * Runs the general game on the code of CategorysearchGridFragment by overriding its storage hooks.
 * key renames the preference names the base class uses. The row methods read levels from the
 * bundled wordsearch table and progress from the local Best table, and the mark and save methods
 * write to Best. levelList sends the player back to Activity_GenSubCategory, and onSetFinished
 * handles the end of a grid size. gridcount keeps a static copy of the grid size once the base
 * class has set category.
 */
package brinoria.letter.word.search.General;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brinoria.letter.word.search.Activities.Activity_GenCategory;
import brinoria.letter.word.search.Activities.Activity_GenSubCategory;
import brinoria.letter.word.search.Categories.CategorysearchGridFragment;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.TinyDB.TinyDB;

/**
 * One general word-search level: level LEVEL of the GRID x GRID board, played as the category
 * game plays, with the words of the bundled wordsearch table and progress in the Best table.
 * Finishing a grid's last level opens the next grid size.
 */
public class WordsearchGridFragment extends CategorysearchGridFragment {

    /**
     * Set in onActivityCreated from category, after the base class has filled it in.
     */
    public static int gridcount;

    public interface MyInterface extends CatMyInterface {
        void reCall();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridcount = category;
    }

    @Override
    protected TinyDB store() {
        return new TinyDB(getActivity());
    }

    @Override
    protected String key(String name) {
        // Maps each preference name the base class uses to this game's own name, so general
        // progress is kept apart from category progress; for example, ctimer becomes wtimer. Names
        // not listed pass through unchanged.
        switch (name) {
            case "CatExit":
                return "Exit";
            case "ctimer":
                return "wtimer";
            case "catretry":
                return "retry";
            case "cfinished":
                return "finished";
            case "catsolutions":
                return "solutions";
            case "catfound":
                return "found";
            case "CHints":
                return "Hints";
            case "catcurscore":
                return "curscore";
            case "category":
                return "grid";
            case "Category":
                return "GRID";
            default:
                return name;
        }
    }

    @Override
    protected Class<?> levelList() {
        return Activity_GenSubCategory.class;
    }

    @Override
    protected Cursor levelRow(int set, int level) {
        // levelId is renamed Level, so the row's columns are Words and Level.
        return dataBaseHelper.getReadableDatabase().rawQuery("select Words, levelId as Level from wordsearch where gameId=? and levelId=?",
                new String[]{"" + set, "" + level});
    }

    @Override
    protected Cursor completeRow(int set, int level) {
        // Only a completed row matches, so an empty cursor means the level is not done.
        return loginDataBaseAdapter.getReadableDatabase().rawQuery("select Complete from Best where Cat=? and Level=? and Complete='1'",
                new String[]{"" + set, "" + level});
    }

    @Override
    protected Cursor scoreRow(int set, int level) {
        // Scores is renamed Score.
        return loginDataBaseAdapter.getReadableDatabase().rawQuery("select Scores as Score from Best where Cat=? and Level=?",
                new String[]{"" + set, "" + level});
    }

    @Override
    protected void saveScore(int set, int level, int score, String time, int isfinish, int complete) {
        loginDataBaseAdapter.update_best_score(set, level, score, time, isfinish, complete);
    }

    @Override
    protected void markComplete(int set, int level) {
        loginDataBaseAdapter.update_complete(set, level, 1);
    }

    @Override
    protected void markOpen(int set, int level) {
        loginDataBaseAdapter.update_best(set, level, 1);
    }

    /**
     * After a grid's last level the next grid size opens, and the player goes back to the grid
     * sizes. The board stays on the level just played.
     */
    @Override
    protected void onSetFinished() {
        levelId = levelId - 1;
        // Passes "1" and the next grid size to update_completeTab; after the 8x8 set that size is
        // 9.
        loginDataBaseAdapter.update_completeTab("1", "" + (category + 1));
        chronometerView.stop();
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.levellayout);
        dialog.setCancelable(false);
        TextView say = dialog.findViewById(R.id.say);
        Button next = dialog.findViewById(R.id.next);
        // For category 8 this says all 8x8 levels are done and the 9x9 grid is open; at 12 the
        // second part is left off.
        say.setText("You have successfully completed all " + category + "x" + category + " levels"
                + (category < 12 ? ", the " + (category + 1) + "x" + (category + 1) + " grid is open" : ""));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This screen finishes before Activity_GenCategory starts, so it is not left
                // behind the grid sizes.
                getActivity().finish();
                startActivity(new Intent(getContext(), Activity_GenCategory.class));
            }
        });
        dialog.show();
    }
}
