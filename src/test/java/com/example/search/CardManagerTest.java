/*
 * Drives the card manager screen with a start intent that names two cards, then uses its switches
 * and drag callback and checks what the screen returns and stores on finish. The list is laid out
 * by hand so that view holders exist. After a move the looper is idled and the list is laid out
 * again, so positions refer to the new order. The result holds only the cards left on, in list
 * order: once as the "list" extra and once as a ';'-terminated string under "search_card_list" in
 * the "card" preferences.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {

    @Test
    public void turningACardOffAndDraggingAnotherUpSavesAndReturnsTheNewOrder() {
        Intent start = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("hot_site", "recent")));
        ActivityController<CardManager> controller = Robolectric.buildActivity(CardManager.class, start).setup();
        CardManager activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without measure and layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // The passed cards come first, in the passed order.
        assertEquals(activity.getString(R.string.hot_site), title(list, 0));
        assertEquals(activity.getString(R.string.recently_visit), title(list, 1));
        // The card that was not in the passed list follows the passed ones.
        assertEquals(activity.getString(R.string.hot_search_words), title(list, 2));

        // Turn "recent" off, then drag "hot_word" above "hot_site".
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_icon).performClick();
        // "hot_word" was not passed, yet the result holds it, so this click is what turns it on.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_icon).performClick();
        activity.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        // Runs the adapter's posted updates; the layout after it binds the holders to the order
        // produced by the first move.
        ShadowLooper.idleMainLooper();
        list.layout(0, 0, 1080, 1920);
        // Moves "hot_word", now at position 1, to position 0 above "hot_site".
        activity.dragCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));

        // Finishing sets the result and saves the order.
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertNotNull(result);
        // "recent" was switched off, so only two cards come back, and the stored string ends each
        // name with ';'.
        assertEquals(Arrays.asList("hot_word", "hot_site"), result.getStringArrayListExtra("list"));
        assertEquals("hot_word;hot_site;", activity.getSharedPreferences("card", Context.MODE_PRIVATE)
                .getString("search_card_list", null));
    }

    private static String title(RecyclerView list, int position) {
        // Reads the title text from the bound holder at the given adapter position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }
}
