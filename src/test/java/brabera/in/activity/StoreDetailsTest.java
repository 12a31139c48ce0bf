/*
 * Opens the details screen for store 3 and waits until its title and both images are shown. It
 * then checks the text fields, the text that share sends through a chooser, and the call icon,
 * which asks for CALL_PHONE until it is granted and only then dials the store's number.
 */
package brabera.in.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import brabera.in.R;
import brabera.in.WithStoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailsTest extends WithStoreService {
    private StoreDetails start() throws Exception {
        // storeId is the extra that StoreList passes on when View Details is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetails.class).putExtra("storeId", "3");
        StoreDetails activity = Robolectric.buildActivity(StoreDetails.class, intent).setup().get();
        // The wait also covers both image views, so no test runs against a half-loaded screen.
        await(() -> text(activity, R.id.txTitle).equals("Spice Route")
                && ((ImageView) activity.findViewById(R.id.back_img)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.front_img)).getDrawable() != null);
        return activity;
    }

    private static String text(StoreDetails activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreAndBothImages() throws Exception {
        StoreDetails activity = start();
        assertEquals("8 Baner Road", text(activity, R.id.txtAddress));
        assertEquals("020555666", text(activity, R.id.txtPhoneNo));
        assertEquals("411045", text(activity, R.id.txtZip));
        assertEquals("Thali and curries", text(activity, R.id.txtDescription));
    }

    @Test
    public void theShareIconSendsNameAndPhoneThroughAChooser() throws Exception {
        StoreDetails activity = start();
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, so the text is read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Name - Spice Route\nPhone No: 020555666", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theCallIconAsksForThePermissionWhileItIsMissingElseDials() throws Exception {
        StoreDetails activity = start();
        activity.findViewById(R.id.imgCall).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code 10 is checked as the value the activity passes when it asks for the
        // permission.
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Without the permission, the first click must not have started a call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());

        // Granting through the shadow application makes the permission check pass, so the second
        // click dials tel: plus the store's phone number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020555666", call.getDataString());
    }
}
