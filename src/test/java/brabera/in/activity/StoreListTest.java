/*
 * Starts the store list with the four ids that a subcategory row sends, then checks the rows it
 * shows, the details intent from a row's button, and the "No Record found" toast for an empty
 * answer. It also checks that the list and details screens show their toolbar titles and close on
 * home or back.
 */
package brabera.in.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brabera.in.R;
import brabera.in.WithStoreService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest extends WithStoreService {
    private StoreList start(String areaId, String subcatId) {
        // These extras use the same keys that CategoryListTest reads from the intent a tapped
        // subcategory starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreList.class)
                .putExtra("areaId", areaId).putExtra("categoryId", "1").putExtra("subcatId", subcatId).putExtra("cityId", "1");
        return Robolectric.buildActivity(StoreList.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStoresOfTheSubcategoryAndOpensTheirDetails() throws Exception {
        StoreList activity = start("1", "1");
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The wait includes the second row's image, so the rows' text and images have both arrived
        // before any assertion.
        await(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.storeImage)).getDrawable() != null);
        View row = list.getChildAt(1);
        assertEquals("Sunrise Bakery", text(list.getChildAt(0), R.id.textName));
        assertEquals("Golden Crust", text(row, R.id.textName));
        assertEquals("020333444", text(row, R.id.textPhnNo));

        // The second row's View Details button passes that store's id, "2", on to StoreDetails.
        row.findViewById(R.id.btnViewDetails).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("storeId"));
    }

    @Test
    public void anAnswerWithNoStoresShowsNoRecordFound() throws Exception {
        // Area 2 has no stores in subcategory 1, so the answer's msg array is empty.
        start("2", "1");
        // The wait is met by any toast, and the assertion that follows checks its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Record found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theToolbarShowsTheTitleAndHomeOrBackCloses() {
        String[] titles = {"List", "Details"};
        // titles and screens are paired by index: List goes with StoreList and Details with
        // StoreDetails.
        List<Class<? extends AppCompatActivity>> screens = Arrays.asList(StoreList.class, StoreDetails.class);
        for (int i = 0; i < titles.length; i++) {
            // Built with no extras, so the title and home handling are checked without any store
            // ids.
            AppCompatActivity activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            // clickMenuItem returns true only when the activity handled the home item.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(activity.isFinishing());

            // A fresh activity is built because the one before is already finishing after the home
            // click.
            activity = Robolectric.buildActivity(screens.get(i)).setup().get();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }
}
