/*
 * Starts whichever activity the manifest resolves for a launcher intent in this package, waits for
 * its lists to come in, and checks both the spinners' rows and the StoreList intent a tapped
 * subcategory sends. JUnit makes a new instance for each test, so each test builds its own
 * activity on the first startAndAwait call and reuses it after changing picks.
 */
package brabera.in.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import brabera.in.R;
import brabera.in.WithStoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends WithStoreService {
    private Activity activity;
    private Spinner city, area, category;
    private RecyclerView list;

    /** Starts the launcher that the manifest names, as a phone does, and waits for its lists. */
    private void startAndAwait(String firstSubcategory, int subcategories) throws Exception {
        // Later calls skip building and only wait again, on the same screen, for the new
        // subcategories.
        if (activity == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("brabera.in");
            // Resolving the intent through the package manager ties the test to the activity the
            // manifest marks as launcher, not to a named class.
            String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
            activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
            city = activity.findViewById(R.id.spnCity);
            area = activity.findViewById(R.id.spnArea);
            category = activity.findViewById(R.id.spnCategory);
            list = activity.findViewById(R.id.my_recycler_view);
        }
        // Checking the first title as well as the count means the wait is met only by rows for the
        // current picks, not by rows left from earlier ones.
        await(() -> list.getChildCount() == subcategories
                && ((TextView) list.getChildAt(0).findViewById(R.id.texttitle)).getText().toString().equals(firstSubcategory));
    }

    private void assertTapOpensStoreList(String subcatId, String areaId, String categoryId, String cityId) {
        // This clicks the first row; Robolectric records the intent it starts, and
        // getNextStartedActivity takes that intent.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreList.class.getName(), next.getComponent().getClassName());
        assertEquals(subcatId, next.getStringExtra("subcatId"));
        assertEquals(areaId, next.getStringExtra("areaId"));
        assertEquals(categoryId, next.getStringExtra("categoryId"));
        assertEquals(cityId, next.getStringExtra("cityId"));
    }

    @Test
    public void theLauncherFillsThePicksAndATappedSubcategoryOpensItsStores() throws Exception {
        startAndAwait("Bakery", 2);
        // Each spinner starts on row 0, so every id passed on is "1": Pune, Kothrud and Food are
        // the first rows.
        assertEquals(2, city.getAdapter().getCount());
        assertEquals(2, area.getAdapter().getCount());
        assertEquals(2, category.getAdapter().getCount());
        assertEquals("Pune", city.getSelectedItem().toString());
        assertEquals("Kothrud", area.getSelectedItem().toString());
        assertEquals("Food", category.getSelectedItem().toString());
        assertTapOpensStoreList("1", "1", "1", "1");
    }

    @Test
    public void pickingAnotherCityAndCategoryLoadsTheirAreasAndSubcategories() throws Exception {
        startAndAwait("Bakery", 2);
        // Each setSelection fires onItemSelected: the city pick reloads areas and the category
        // pick reloads subcategories, as two separate requests.
        city.setSelection(1);
        category.setSelection(1);
        startAndAwait("Pharmacy", 1);
        // The tap waits for the area answer, because each answer rebuilds the list adapter with
        // the spinners' ids at that moment; before it arrives, the row would still carry area 1.
        await(() -> area.getAdapter().getCount() == 1 && area.getSelectedItem().toString().equals("College Road"));
        assertTapOpensStoreList("3", "3", "2", "2");
    }
}
