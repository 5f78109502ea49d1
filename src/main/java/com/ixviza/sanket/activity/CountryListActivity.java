/*
 * Shows a sorted list of country codes grouped under single-letter separators, with a vertical
 * letter index beside it that jumps the list to a group. onCreate builds the adapter items, a
 * sections list of {letter, first index, last index} and a map from header to separator position,
 * then buildSideIndex fills the index with labels. Touches on the index set the shared static
 * touch coordinates, the gesture listener adjusts them while dragging, and both call
 * updateSelectionFromTouch to turn the Y position into a section and scroll the list there.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixviza.sanket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.CountryCodes;
import app.util.AppUtils;

import app.adapter.CountryCodeAdapter;

public class CountryListActivity  extends AppCompatActivity{

    private TextView titleText;
    private LinearLayout sideIndex;

    private ListView listView;

    /**
     * Number of sections, set by buildSideIndex and used by updateSelectionFromTouch to divide the
     * index height into equal slots.
     */
    private int itemCount;

    private GestureDetector gestureDetector;

    /**
     * Static, so the touch listener and ScrollGestureListener work on the same coordinates; the
     * touch listener overwrites them after each event.
     */
    private static float touchY, touchX;
    /**
     * Each entry is {uppercased header, index of its first item, index of its last item} within
     * the adapter items.
     */
    private List < Object[] > sections = new ArrayList < Object[] > ();
    /**
     * Maps each header to the adapter index of its separator, the row the list scrolls to.
     */
    private HashMap < String, Integer > sectionPositions = new HashMap < String, Integer > ();

    private HashMap < String, String > codeMap;
    private int sideIndexHeight;
    private Toolbar toolbar;
    /**
     * Handles tracking of where in the list the user is touching.
     */


    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * distanceX and distanceY are the previous position minus the current one, so subtracting
         * them moves the stored point along with the finger.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // gets an estimated touch Y because the onScroll event does not provide it.
            touchX -= distanceX;
            touchY -= distanceY;

            // don't bother trying to move the selection if it won't move.
            if (touchX >= 0 && touchY >= 0)
                updateSelectionFromTouch();

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Each section gets an equal slot of the index height; e.g. a 520px index with 26 sections
     * gives 20px slots, so touchY 65 gives 3.25, section 3, and the list jumps to that section's
     * separator.
     */
    private void updateSelectionFromTouch() {
        sideIndexHeight = sideIndex.getHeight();
        double pointerPosition = touchY / ((double) sideIndexHeight / itemCount);
        int sectionPosition = (int) pointerPosition;

        // A touch below the last slot gives an index past the end and is ignored.
        if (sectionPosition < sections.size()) {
            Object[] sectionObj = sections.get(sectionPosition);
            int position = sectionPositions.get(sectionObj[0]);
            listView.setSelection(position);
        }

    }
    /**
     * The toolbar title is cleared so only titleText shows the heading, and the home-as-up arrow
     * is handled in onOptionsItemSelected.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        titleText.setText("Select Country Code");
    }
    private void bindViews(){
        sideIndex = findViewById(R.id.sideIndex);
        listView = findViewById(R.id.list);
        toolbar = findViewById(R.id.toolbar);

        titleText = findViewById(R.id.toolbar_title);
        titleText.setTypeface(AppUtils.getTypeface(this));
        codeMap = new HashMap<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        bindViews();
        setupToolbar();


        gestureDetector = new GestureDetector(this,
                new ScrollGestureListener());


        // Sorting first keeps each letter's countries together, which the header loop below relies
        // on.
        ArrayList<String> countryList = CountryCodes.getCountryCodeList();

        Collections.sort(countryList);

         List items = new ArrayList();
        String lastHeader = null;
        int size = countryList.size();

        int headerCount = 0;
        int headerSection = 0;
        // A first character that is a single digit is grouped under "#".
        Pattern p = Pattern.compile("[0-9]");


        // Example with "Albania", "Angola", "Belgium": A's separator goes to index 0 with items at
        // 1 and 2; when B starts, section {"A", 0, 2} is closed, B's separator goes to 3 and its
        // item to 4, and the final section after the loop is {"B", 3, 4}.
        for (int i = 0; i < size; i++) {
            String country = countryList.get(i);
            String header = country.substring(0, 1);

            Matcher m = p.matcher(header);
            if (m.matches()) {
                header = "#";
            }
            if (lastHeader != null && !header.equals(lastHeader)) {
                // Insert the separator between the sections.
                int headerPosition = items.size() - 1;
                Object[] section = {
                        lastHeader.toUpperCase(Locale.UK),
                        new Integer(headerSection),
                        new Integer(headerPosition)
                };
                sections.add(section);
                headerSection = headerPosition + 1;
                headerCount++;
            }
            if (!header.equals(lastHeader)) {
                // Insert the separator before this item.
             items.add(new CountryCodeAdapter.SeparatorItem(header));
                // headerCount is the number of separators already added before this one, so
                // headerCount + i is the index this new separator takes in items.
                sectionPositions.put(header, headerCount + i);
            }
            items.add(new CountryCodeAdapter.CountryItem(country));
            lastHeader = header;
        }
        // The loop closes a section only when the next header begins, so the last one is closed
        // here; an empty country list adds none.
        if (lastHeader != null) {
            Object[] section = {
                    lastHeader.toUpperCase(Locale.UK),
                    new Integer(headerSection),
                    new Integer(items.size() - 1)
            };
            sections.add(section);
        }

        CountryCodeAdapter mAdapter = new CountryCodeAdapter(this);
        mAdapter.setItems(items);

        // Must follow the loop above, because it reads sections to size and label the index.
        buildSideIndex();

        listView.setAdapter(mAdapter);
        listView.setSmoothScrollbarEnabled (true);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caps the labels so each gets about 20px; e.g. 26 sections on a 300px index gives a cap of
     * 15, halving 26 to 13 gives delta 2, and the labels show sections 1, 3, 5 and so on up to 25.
     */
    public void buildSideIndex() {

        sideIndex.removeAllViews();


        itemCount = sections.size();
        if(itemCount<1)
            return;
        // When the index has no height yet, e.g. before layout, the cap is 0, the halving loop
        // ends at 0 and delta falls back to 1, so every section gets a label.
        int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);

        int tmpIndexItemCount = itemCount;
        while (tmpIndexItemCount > indexMaxSize) {
            tmpIndexItemCount = tmpIndexItemCount / 2;
        }
        double delta;
        if (tmpIndexItemCount > 0) {
            // itemCount / tmpIndexItemCount is integer division done before widening to double, so
            // 27 sections over 13 slots still gives a step of 2.
            delta = itemCount / tmpIndexItemCount;
        } else {
            delta = 1;
        }
        TextView tmpTV;
        for (double i = 1; i <= itemCount; i = i + delta) {
            String ch = sections.get((int) i - 1)[0].toString();
            tmpTV = new TextView(this);
            tmpTV.setText(ch);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            tmpTV.setTextColor(0xffffffff);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }

        sideIndexHeight = sideIndex.getHeight();

        sideIndex.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event goes to the gesture detector first so scroll tracking continues, then
                // the raw coordinates replace the estimate and the list is moved.
                gestureDetector.onTouchEvent(event);
                // now you know coordinates of touch
                touchX = event.getX();
                touchY = event.getY();

                updateSelectionFromTouch();

                return true;
            }
        });

    }

}
