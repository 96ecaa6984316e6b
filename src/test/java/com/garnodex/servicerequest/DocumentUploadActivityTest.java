/*
 * Drives DocumentUploadActivity under Robolectric through choosing a document type, permission
 * requests, picker and camera results, and a failed upload. Each test then checks the newest entry
 * the StubServer recorded under "documents". open() registers outside handlers for the capture and
 * open-document intents before it builds the activity, and answer() hands the next intent started
 * for a result back with a URI. Each step ends in rule.idle(), so background reads, uploads and
 * their main-thread callbacks finish before anything is asserted. file() writes real bytes under
 * the activity's pictures folder and serves them through a FileProvider content URI, and setUp
 * empties FileProvider's static cache so each test's new folders are resolved afresh.
 */
package com.garnodex.servicerequest;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.garnodex.servicerequest.presentation.ui.documentupload.DocumentUploadActivity;
import com.garnodex.stub.StubServer;
import com.garnodex.stub.StubState;
import com.garnodex.testing.AppServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocumentUploadActivityTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The authority must be one the app declares for FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.legalshield.MembersOnly.fileprovider";

    /**
     * The rule's before() runs ahead of setUp, so rule.app and rule.server are ready there;
     * unreachableServerOffersRetry replaces rule.server, so after() stops the live one.
     */
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static map, which would hold an earlier test's folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field name must match the androidx version on the classpath, or getDeclaredField
        // throws NoSuchFieldException and every test fails in setUp.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * open() replaces it on each call; the camera test uses it to save the live activity's state
     * before rebuilding the activity.
     */
    private ActivityController<DocumentUploadActivity> host;

    private DocumentUploadActivity open(boolean snap) {
        Testing.handledOutside(rule.app, new Intent("android.media.action.IMAGE_CAPTURE"));
        Testing.handledOutside(rule.app, new Intent("android.intent.action.OPEN_DOCUMENT")
                .addCategory("android.intent.category.OPENABLE").setType(snap ? "image/*" : "*/*"));
        host = Robolectric.buildActivity(DocumentUploadActivity.class,
                new Intent(rule.app, DocumentUploadActivity.class).putExtra("is_snap", snap)).setup();
        rule.idle();
        return host.get();
    }

    // a file handed over as a content URI; its stream comes through Robolectric's resolver
    private Uri file(Activity activity, String name, byte[] bytes) throws Exception {
        // The folder is the one the activity itself uses, so getUriForFile can map the path under
        // a FileProvider root. The registered supplier then serves these bytes for the URI, while
        // a URI with no supplier, like gone.pdf below, is expected to fail on read.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Files.write(file.toPath(), bytes);
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /**
     * The activity must have started an intent for a result, or .intent throws a
     * NullPointerException. That intent is taken off the queue and answered with RESULT_OK and the
     * URI as data, or with no data intent when uri is null; idle() then lets the read and upload
     * run.
     */
    private void answer(Activity activity, Uri uri) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
        rule.idle();
    }

    // Robolectric starts a permission request as an activity
    private static int askedFor(Activity activity) {
        // A permission request leaves an entry in both the started and the started-for-result
        // queues. Both are dropped so that a later answer() or null check sees the camera or
        // picker intent, not the request.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).getNextStartedActivityForResult();
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    /**
     * The cast needs the shown dialog to be an androidx AlertDialog; when no dialog was shown this
     * gives null and the caller fails on first use.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Only the last element is checked, so each call sees the newest upload, and an empty array
     * makes get(-1) throw. The data field is Base64-decoded and compared byte for byte, so the
     * five photo bytes must arrive unchanged. The object is returned so the caller can check the
     * name.
     */
    private JsonObject assertSent(String mimeType, String documentType, byte[] bytes) {
        JsonArray documents = StubState.array(rule.server, "documents");
        JsonObject sent = documents.get(documents.size() - 1).getAsJsonObject();
        assertEquals(mimeType, sent.get("mimeType").getAsString());
        assertEquals(documentType, sent.get("documentType").getAsString());
        assertArrayEquals(bytes, Base64.getDecoder().decode(sent.get("data").getAsString()));
        return sent;
    }

    @Test
    public void pickedDocumentGoesWithItsTypeAndName() throws Exception {
        rule.signIn("1001");
        DocumentUploadActivity activity = open(false);
        activity.findViewById(R.id.documentTypeButton).performClick();
        // Position 2 is the third list item, which the label assertion below expects to read Lease
        // once the positive button confirms it and idle() runs.
        dialog().getListView().performItemClick(null, 2, 2);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        assertEquals("Type: Lease", ((TextView) activity.findViewById(R.id.documentTypeButton)).getText().toString());

        // storage is asked for first; the picker opens once it is granted
        activity.findViewById(R.id.pickFileButton).performClick();
        // Nothing is granted yet, so the click requests storage instead of opening the picker, and
        // askedFor clears that request's intents.
        assertEquals(4, askedFor(activity));
        shadowOf(rule.app).grantPermissions(STORAGE);
        // Robolectric never answers a request by itself, so the grant is made in the shadow
        // application and the callback is called with the same request code the activity used.
        activity.onRequestPermissionsResult(4, new String[]{STORAGE}, new int[]{PERMISSION_GRANTED});
        // a document that can no longer be read is reported; trying again opens the picker again
        answer(activity, FileProvider.getUriForFile(activity, AUTHORITY, new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.pdf")));
        assertEquals("The document could not be read.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        byte[] lease = "%PDF-1.4 lease".getBytes();
        answer(activity, file(activity, "lease.pdf", lease));
        // The type chosen in the dialog is expected to arrive as LEASE, and the name sent must be
        // the picked file's own name.
        assertEquals("lease.pdf", assertSent("application/pdf", "LEASE", lease).get("name").getAsString());
        // texts walks the list's views and keeps visible text only, so the new document has to be
        // shown once the upload is done.
        assertTrue(Testing.texts(activity.findViewById(R.id.recyclerView)).contains("lease.pdf"));
    }

    @Test
    public void snappedTicketIsSentFromTheCameraFileOrItsUri() throws Exception {
        rule.signIn("1001");
        // Both permissions are granted before the activity opens, so the take-photo click goes
        // straight to the camera and askedFor is not needed.
        shadowOf(rule.app).grantPermissions(CAMERA, STORAGE);
        DocumentUploadActivity activity = open(true);
        activity.findViewById(R.id.takePhotoButton).performClick();
        rule.idle();
        // the camera writes the photo into the file behind the output URI
        File[] taken = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(taken[0].toPath(), photo);
        // the app is ended while the camera is in front, and started again for its result
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera intent is taken from the old activity, its state is saved, and a new activity
        // is built from the same launch intent with setup(saved). The result then comes with null
        // data, so the output file can only be known from the saved bundle.
        Bundle saved = new Bundle();
        host.saveInstanceState(saved);
        activity = Robolectric.buildActivity(DocumentUploadActivity.class, activity.getIntent()).setup(saved).get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        rule.idle();
        assertEquals(taken[0].getName(), assertSent("image/jpeg", "TRAFFIC_TICKET", photo).get("name").getAsString());

        // a camera that answers with a content URI: its content is sent, not a media row id
        activity.findViewById(R.id.takePhotoButton).performClick();
        rule.idle();
        byte[] second = {(byte) 0xFF, (byte) 0xD8, 9};
        answer(activity, file(activity, "ticket.jpg", second));
        // The sent name is the URI's file name, ticket.jpg, so it must not come from the camera
        // output file that this click created.
        assertEquals("ticket.jpg", assertSent("image/jpeg", "TRAFFIC_TICKET", second).get("name").getAsString());
    }

    @Test
    public void cameraNeedsBothPermissions() {
        DocumentUploadActivity snap = open(true);
        snap.findViewById(R.id.takePhotoButton).performClick();
        // No permission is granted, so the click asks for them. askedFor removes that request's
        // intents, so the null check below sees only a camera launch.
        assertEquals(3, askedFor(snap));
        // the camera is allowed but storage is not: no photo can be taken
        shadowOf(rule.app).grantPermissions(CAMERA);
        // The callback is called by hand with camera granted and storage denied, matching the
        // shadow state just set.
        snap.onRequestPermissionsResult(3, new String[]{CAMERA, STORAGE}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        rule.idle();
        assertNull(shadowOf(snap).getNextStartedActivityForResult());
        assertEquals("Snapping a ticket needs the camera.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button is expected to end the activity rather than ask again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rule.idle();
        assertTrue(snap.isFinishing());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        shadowOf(rule.app).grantPermissions(STORAGE);
        DocumentUploadActivity activity = open(false);
        byte[] letter = "Dear member".getBytes();
        Uri uri = file(activity, "letter.txt", letter);
        // The port comes from the app's base URL and is read before stop(), so a new StubServer
        // can listen where the app connects.
        int port = Uri.parse(rule.app.getString(com.legalshield.MembersOnly.R.string.api_base_url)).getPort();
        // With no server listening the upload fails, and the activity is expected to offer a retry
        // as its positive button.
        rule.server.stop();
        activity.findViewById(R.id.pickFileButton).performClick();
        answer(activity, uri);
        assertEquals("Try again", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Assigning rule.server makes after() stop this new server; signIn comes after the restart
        // because it asks the running server for a token.
        rule.server = StubServer.start(port);
        rule.signIn("1001");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rule.idle();
        // No type was chosen, so OTHER is expected, and the .txt file is expected to go as
        // text/plain.
        assertSent("text/plain", "OTHER", letter);
    }
}
