package com.qualadex.android;

import static com.qualadex.android.TestContent.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.fragment.ChecklistFragment;
import com.qualadex.android.fragment.TodoListFragment;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TodoListAsset;
import com.qualadex.android.model.TodoListItemAsset;
import com.qualadex.android.model.TodoListItemState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The "AddOn" checklist the splash starts for the user, completed by the actions ChecklistHelper
 * handles and shown on its "internal_checklist" screen, and the "main" to-do list TodoListHelper
 * keeps, shown on its "todo_list" screen; both screens opened in ViewActivity the way
 * FragmentFactory starts a navigation item.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // User 7's classification_id is 2; checklist 1 carries 0 and checklist 2 carries 3, and
        // only checklist 1 is expected to get a state.
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\",\"classification_id\":2}");
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Apps.CONTENT_URI))
                .withValue("id", 1).withValue("product_name", "Qualadex").withValue("purchase_order_type_name", "Subscription").build());
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrderTypes.CONTENT_URI))
                .withValue("id", 1).withValue("name", "Free").build());
        // Free order 10 lists all four items of group 8, so the user owns each of them through the
        // free order alone.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[81,82,83,84]}");
        // The two screens and the screens their items open.
        add(operations, NavigationGroupAsset.class, "{\"id\":8,\"name\":\"more\"}");
        // resource_id matches the ids of the checklist and to-do list seeded below: 1 here, and 5
        // for item 82.
        add(operations, NavigationItemAsset.class, "{\"id\":81,\"name\":\"Getting started\",\"navigation_group_id\":8,\"order\":1,"
                + "\"navigation_destination\":\"internal_checklist\",\"resource_id\":1}");
        add(operations, NavigationItemAsset.class, "{\"id\":82,\"name\":\"My to-do list\",\"navigation_group_id\":8,\"order\":2,"
                + "\"navigation_destination\":\"todo_list\",\"resource_id\":5}");
        add(operations, NavigationItemAsset.class, "{\"id\":83,\"name\":\"Search\",\"navigation_group_id\":8,\"order\":3,\"navigation_destination\":\"about\"}");
        add(operations, NavigationItemAsset.class, "{\"id\":84,\"name\":\"Bookmarks\",\"navigation_group_id\":8,\"order\":4,\"navigation_destination\":\"about\"}");
        // Checklist 1 for everyone, stored out of item order; checklist 2 for another classification.
        add(operations, ChecklistAsset.class, "{\"id\":1,\"name\":\"Getting started\",\"context\":\"AddOn\",\"classification_id\":0}");
        // Each item's action string is the text a test later passes to completedChecklistAction,
        // as View Bookmarks is for item 13; sort_order 3 puts this item last on screen.
        add(operations, ChecklistItemAsset.class, "{\"id\":13,\"checklist_id\":1,\"display_name\":\"Save a bookmark\",\"action\":\"View Bookmarks\","
                + "\"navigation_item_id\":84,\"sort_order\":3}");
        add(operations, ChecklistItemAsset.class, "{\"id\":11,\"checklist_id\":1,\"display_name\":\"Create your account\",\"action\":\"Create Account\","
                + "\"navigation_item_id\":83,\"sort_order\":1}");
        add(operations, ChecklistItemAsset.class, "{\"id\":12,\"checklist_id\":1,\"display_name\":\"Search a topic\",\"action\":\"Search for a Topic\","
                + "\"navigation_item_id\":83,\"sort_order\":2}");
        add(operations, ChecklistAsset.class, "{\"id\":2,\"name\":\"Brokers\",\"context\":\"AddOn\",\"classification_id\":3}");
        add(operations, ChecklistItemAsset.class, "{\"id\":21,\"checklist_id\":2,\"display_name\":\"Create your account\",\"action\":\"Create Account\","
                + "\"navigation_item_id\":83,\"sort_order\":1}");
        // To-do list 5: answer a question, then open the checklist screen.
        add(operations, TodoListAsset.class, "{\"id\":5,\"name\":\"Main\",\"todo_list_type\":\"main\"}");
        add(operations, TodoListItemAsset.class, "{\"id\":51,\"todo_list_id\":5,\"name\":\"Answer a question\",\"todo_item_type\":\"answer_question\","
                + "\"navigation_item_id\":83,\"time\":\"2 min\",\"sort_order\":1}");
        // Item 52 points at navigation item 81 and, through asset_type and asset_id, at checklist
        // 1; opening that checklist screen is expected to complete it.
        add(operations, TodoListItemAsset.class, "{\"id\":52,\"todo_list_id\":5,\"name\":\"Open your checklist\",\"todo_item_type\":\"view_navigation_item\","
                + "\"asset_type\":\"internal_checklist\",\"asset_id\":1,\"navigation_item_id\":81,\"sort_order\":2}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Runs after applyBatch, so the orders and items above are already in the store when it
        // does its work.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds in all, sleeping so background loads
        // can finish and then running queued main-thread work. It returns silently on timeout and
        // leaves the caller's asserts to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle, even when the condition held at once, so that work posted before the last
        // check still runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the stored navigation item's screen in ViewActivity as FragmentFactory starts it, and
     * returns its list once the given number of rows show.
     */
    private RecyclerView open(int navigationItemId, Class<? extends Fragment> screenType, int rows) throws InterruptedException {
        NavigationItemAsset item = AssetHelper.loadNavigationItem(mContext, navigationItemId);
        Intent intent = new Intent(mContext, ViewActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        // setup runs the activity through create, start and resume, so the fragment is attached
        // before polling begins.
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.recycler_view) != null);
        assertTrue(screenType.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both the adapter count and the attached child count must reach rows; the adapter count
        // alone can be reached before the rows are bound.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows && list.getChildCount() >= rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Measuring unspecified and laying out 5000 px tall fits every row as a child, so
        // getChildAt(row) reaches each row at its adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // row is a child index, and it equals the adapter position because open laid the whole
        // list out from the top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private ChecklistState storedChecklistState(int checklistId) {
        // Read fresh from the store on each call; a checklist with no state gives null, as
        // checklist 2 does.
        return AssetHelper.loadChecklist(mContext, checklistId).getChecklistState();
    }

    @Test
    public void addOnChecklistStartsWithAccountDoneAndShowsActionsCompleted() throws Exception {
        // What the splash runs, then the user searches a topic.
        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");
        // The initial create is expected to count item 11 as done already; this call adds item 12
        // by its action text.
        ChecklistHelper.completedChecklistAction(mContext, "Search for a Topic");

        assertEquals(List.of(11, 12), storedChecklistState(1).getCompletedChecklistItemIds());
        assertFalse(storedChecklistState(1).isCompleted());

        RecyclerView list = open(81, ChecklistFragment.class, 3);
        // Row order follows sort_order. A done row shows a selected status view and hides its
        // arrow, while an open row keeps the arrow visible.
        boolean[] done = {true, true, false};
        String[] names = {"Create your account", "Search a topic", "Save a bookmark"};
        for (int row = 0; row < 3; row++) {
            assertEquals(names[row], text(list, row, R.id.name));
            assertEquals(names[row], done[row], list.getChildAt(row).findViewById(R.id.status).isSelected());
            assertEquals(names[row], done[row] ? View.INVISIBLE : View.VISIBLE, list.getChildAt(row).findViewById(R.id.arrow).getVisibility());
        }

        // The last action finishes the checklist.
        ChecklistHelper.completedChecklistAction(mContext, "View Bookmarks");
        // The check runs against the freshly loaded checklist after the last action; with 13 done,
        // the state is expected to read completed.
        ChecklistHelper.checkForCompletedState(mContext, AssetHelper.loadChecklist(mContext, 1));
        assertEquals(List.of(11, 12, 13), storedChecklistState(1).getCompletedChecklistItemIds());
        assertTrue(storedChecklistState(1).isCompleted());
    }

    @Test
    public void startedChecklistIsKeptAndOtherClassificationsGetNone() {
        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");
        ChecklistHelper.completedChecklistAction(mContext, "Search for a Topic");
        // The splash runs again on the next launch.
        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");

        assertEquals(List.of(11, 12), storedChecklistState(1).getCompletedChecklistItemIds());
        assertNull(storedChecklistState(2));
    }

    @Test
    public void todoListShowsDoneItemsAndOpeningTheChecklistTicksItsItem() throws Exception {
        // Generated without the reset flag; marking answer_question then completes item 51, whose
        // row shows the completed icon below.
        TodoListHelper.generateTodoList(mContext, "main", false);
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "answer_question");

        RecyclerView list = open(82, TodoListFragment.class, 2);
        assertEquals("Answer a question", text(list, 0, R.id.item_name));
        assertEquals("2 min", text(list, 0, R.id.time));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon_completed).getVisibility());
        assertEquals("Open your checklist", text(list, 1, R.id.item_name));
        // GONE, not INVISIBLE, so an open item's icon takes no space.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.icon_completed).getVisibility());

        // Opening the checklist screen is what item 52 asks for.
        ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");
        // The screen is only opened here; the loop below expects item 52's state to be completed
        // as well as 51's.
        open(81, ChecklistFragment.class, 3);
        List<Boolean> stored = new ArrayList<>();
        for (TodoListItemState state : TodoListHelper.loadActiveTodoListItemStatesForListId(mContext,
                TodoListHelper.loadTodoListAsset(mContext, 5), false, true, false)) {
            stored.add(state.isCompleted());
        }
        assertEquals(List.of(true, true), stored);
    }

    @Test
    public void resetOpensDoneItemsAgain() {
        TodoListHelper.generateTodoList(mContext, "main", false);
        TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "answer_question");
        // Regenerates with true after item 51 was completed; with these flags the loader is
        // expected to return both states of list 5.
        TodoListHelper.generateTodoList(mContext, "main", true);

        assertEquals(2, TodoListHelper.loadActiveTodoListItemStatesForListId(mContext,
                TodoListHelper.loadTodoListAsset(mContext, 5), false, false, false).size());
    }
}
