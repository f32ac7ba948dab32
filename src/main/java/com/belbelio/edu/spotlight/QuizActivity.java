/*
 * Runs a multiple-choice quiz in an ExpandableListView. In each question JSON from
 * DatabaseIO.getQuestions, QUESTION is the group text, the ANSWERS array supplies the children and
 * CORRECT is the answer text to match. A tapped child writes its index into the question as
 * CHOSEN, and the adapter colors only that child, with answerRight or answerWrong.
 * GetQuestionsAsyncTask replaces the whole set in questions, the list the adapter reads directly,
 * at start and on each FAB tap, which drops earlier choices.
 */
package com.belbelio.edu.spotlight;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A vocabulary quiz over TABLE_INDEX: each question a group, its answers the children. A tapped
 * answer is marked right or wrong; the FAB loads a new set.
 */
public class QuizActivity extends BASEActivity {

    @BindView(android.R.id.list)
    ExpandableListView listView;
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.adsView)
    LinearLayout adsView;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    private final ArrayList<JSONObject> questions = new ArrayList<>();
    private final QuizAdapter quizAdapter = new QuizAdapter();
    private int tableIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);
        // 99 is used when no table is passed.
        tableIndex = getIntent().getIntExtra("TABLE_INDEX", 99);
        // The progress bar shows while there are no questions, i.e. until the first load lands.
        listView.setEmptyView(progressBar);
        listView.setAdapter(quizAdapter);
        listView.setOnChildClickListener((parent, view, group, child, id) -> {
            try {
                // A later tap on another answer overwrites CHOSEN, so only the latest choice is
                // colored.
                questions.get(group).put("CHOSEN", child);
            } catch (Exception e) {
                e.printStackTrace();
            }
            quizAdapter.notifyDataSetChanged();
            // Returning true marks the click as handled.
            return true;
        });
        floatingActionButton.setOnClickListener(view -> new GetQuestionsAsyncTask().execute());
        admobBanner(getApplicationContext(), adsView);
        new GetQuestionsAsyncTask().execute();
    }

    private class GetQuestionsAsyncTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Void... voids) {
            return DatabaseIO.database(getApplicationContext()).getQuestions(tableIndex);
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> result) {
            // The swap happens in onPostExecute on the UI thread, because the adapter reads
            // questions directly while drawing.
            questions.clear();
            questions.addAll(result);
            quizAdapter.notifyDataSetChanged();
        }
    }

    private class QuizAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return questions.size();
        }

        @Override
        public int getChildrenCount(int group) {
            // Each question needs an ANSWERS array. optJSONArray gives null otherwise, and
            // length() would then throw.
            return questions.get(group).optJSONArray("ANSWERS").length();
        }

        @Override
        public JSONObject getGroup(int group) {
            return questions.get(group);
        }

        @Override
        public String getChild(int group, int child) {
            return questions.get(group).optJSONArray("ANSWERS").optString(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, and a reload puts different questions at the same
            // positions, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            return true;
        }

        @Override
        public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
            return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(group).optString("QUESTION"));
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
            String answer = getChild(group, child);
            TextView view = text(android.R.layout.simple_list_item_1, convertView, parent, answer);
            JSONObject question = getGroup(group);
            // Unanswered questions have no CHOSEN, so the default -1 matches no child index. With
            // CHOSEN 2, only child 2 is colored and every other child has its background cleared,
            // which also resets recycled views.
            if (question.optInt("CHOSEN", -1) != child) {
                view.setBackgroundColor(0);
            } else {
                // Correctness compares the answer text with CORRECT, not indexes, so any child
                // with the same text as CORRECT counts as right.
                view.setBackgroundResource(answer.equals(question.optString("CORRECT")) ? R.color.answerRight : R.color.answerWrong);
            }
            return view;
        }

        private TextView text(int layout, View convertView, ViewGroup parent, String text) {
            // ExpandableListView recycles group and child views separately, so a reused view comes
            // from the layout this row needs, and both layouts are a bare TextView.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(QuizActivity.this).inflate(layout, parent, false));
            view.setText(text);
            return view;
        }
    }
}
