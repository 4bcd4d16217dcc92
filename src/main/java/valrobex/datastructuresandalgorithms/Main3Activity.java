/*
 * Builds the main screen's topic list by appending the string arrays of TOPIC_LISTS one after
 * another and shows it in a ListView. Tapping a row starts ScrollingActivity2 with that row's text
 * as the "product" extra. The followMe view starts FollowMeActivity.
 */
package valrobex.datastructuresandalgorithms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: lists the topics of every topic list and opens the one tapped, or the follow
 * page.
 */
public class Main3Activity extends AppCompatActivity {
    // In the order that ScrollingActivity2.setFileToWebView searches them.
    private static final int[] TOPIC_LISTS = {R.array.algorithmsDetailList, R.array.dataStructuresDetialList,
            R.array.searchingTechniques, R.array.sortingTechniques, R.array.linkedListQuestions,
            R.array.arraysquestions, R.array.stringquestions, R.array.treequestions, R.array.graphquestions,
            R.array.dynamicprogrammingquestions};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Final so the click listener can read it; the adapter shows this same list, so a row
        // position indexes it directly.
        final List<String> topics = new ArrayList<>();
        for (int list : TOPIC_LISTS) {
            // Arrays are appended in order. If the first held 3 names and the second 2, positions
            // 0 to 2 come from the first and 3 to 4 from the second. A name found in two arrays is
            // listed twice.
            topics.addAll(Arrays.asList(getResources().getStringArray(list)));
        }
        ListView topicsList = findViewById(R.id.topicsList);
        topicsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, topics));
        topicsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Main3Activity.this, ScrollingActivity2.class);
                // The topic's name is sent, not its position, so the receiving page must find the
                // content by that text.
                intent.putExtra("product", topics.get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.followMe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main3Activity.this, FollowMeActivity.class));
            }
        });
    }
}
