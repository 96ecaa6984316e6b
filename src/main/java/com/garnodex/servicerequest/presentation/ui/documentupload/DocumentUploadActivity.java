/*
 * Drives a screen that attaches documents or photos in one of two modes, chosen by the is_snap
 * extra. The view model emits DocumentUploadState values, and observeViewModel turns each one into
 * an alert dialog, a document-type choice, a permission request, a camera or picker launch, or
 * finish. Launch and permission results come back with request codes 1 and 2 for camera and
 * picker, and 3 and 4 for camera plus storage and storage only. Readable content becomes an
 * UploadRequest for the attachment view model; failures and denials are reported back to the view
 * model. pendingPhotoPath links a camera launch to its result and is kept across activity
 * recreation.
 */
package com.garnodex.servicerequest.presentation.ui.documentupload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnodex.presentation.BindingHelper;
import com.garnodex.presentation.ScreenTracker;
import com.garnodex.presentation.adapter.ConsentAdapter;
import com.garnodex.presentation.components.ProgressView;
import com.garnodex.servicerequest.BR;
import com.garnodex.servicerequest.R;
import com.garnodex.servicerequest.common.android.Injector;
import com.garnodex.servicerequest.data.model.UploadRequest;
import com.garnodex.servicerequest.di.ViewModelFactory;
import com.garnodex.servicerequest.ui.viewmodel.AttachmentViewModel;
import com.garnodex.servicerequest.ui.viewmodel.DocumentType;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.CameraState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.ChoiceState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.CloseState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.DeniedState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.ErrorState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.FinishState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.PermissionState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.PickFileState;
import com.garnodex.servicerequest.ui.viewmodel.DocumentUploadViewModel.DocumentUploadState.RetryState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Ref;

public final class DocumentUploadActivity extends AppCompatActivity {
    /**
     * Absolute path of the temp file handed to the camera. It is set just before launch and
     * cleared once a path-based upload is made. It is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private String pendingPhotoPath;
    /**
     * Read once from the intent in onCreate. It selects the tracked screen name, the layout and
     * its title, and the picker's image-only MIME filter.
     */
    private boolean isSnap;
    /**
     * Read by the lazy view model initializer, so Injector.inject must set it before getViewModel
     * is first called.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Not assigned in this class; the isBusy observer dereferences it, so it must be set before
     * that LiveData emits.
     */
    public ProgressView progressView;

    private HashMap<Integer, View> viewCache;

    /**
     * Created on first access through the injected factory and then reused for the life of the
     * activity scope.
     */
    private final Lazy<DocumentUploadViewModel> viewModelLazy = LazyKt.lazy(
            () -> ViewModelProviders.of(this, getViewModelFactory()).get(DocumentUploadViewModel.class));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate and every view model access, since the lazy
        // initializer needs viewModelFactory.
        Injector.inject(this);
        super.onCreate(savedInstanceState);
        // The camera may outlive this process; the photo's file is kept for its result.
        if (savedInstanceState != null) {
            this.pendingPhotoPath = savedInstanceState.getString("pending_photo_path");
        }
        this.isSnap = this.getIntent().getBooleanExtra("is_snap", false);
        ScreenTracker.track(this, this.isSnap ? "Traffic Ticket" : "Document Upload");
        // init runs before the layout is bound and before observeViewModel, so the view model
        // knows its mode first.
        getViewModel().init(this.isSnap);
        ViewDataBinding binding;
        if (this.isSnap) {
            binding = BindingHelper.bind(this, R.layout.layout_snap, R.string.snapTitle);
        } else {
            binding = BindingHelper.bind(this, R.layout.layout_document_upload, R.string.documentTitle);
        }

        // Two-column grid; SpanSizeFunction gives every item the document_holder layout.
        ConsentAdapter adapter = new ConsentAdapter<>(BR.items, getViewModel().getAttachmentViewModel(), SpanSizeFunction.INSTANCE);
        // The grid has two columns; the adapter draws its items from the attachment view model.
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A lifecycle owner lets LiveData used in the layout expressions refresh the views while
        // the activity is active.
        binding.setLifecycleOwner(this);
        binding.setVariable(BR.viewModel, getViewModel());
        binding.setVariable(BR.attachmentViewModel, getViewModel().getAttachmentViewModel());
        BindingHelper.attach(this);
        // Observation starts last, after the view model and bindings are set up.
        this.observeViewModel();
    }

    private final DocumentUploadViewModel getViewModel() {
        return this.viewModelLazy.getValue();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up does not finish here; the view model decides and signals the outcome through its
        // state.
        getViewModel().onClose();
        return false;
    }

    /**
     * Queries all columns for the URI and returns the _display_name of the first row, or null when
     * the resolver returns no cursor. try-with-resources closes the cursor and skips a null one.
     */
    private final String queryDisplayName(Uri uri) {
        try (Cursor cursor = this.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
            }

            return cursor != null ? cursor.getString(cursor.getColumnIndex("_display_name")) : null;
        }
    }

    /**
     * Asks only for the _id column and returns the first row's value as a string. Returns null
     * when there is no cursor or the result has no rows.
     */
    private final String queryMediaId(Uri uri) {
        String[] columns = new String[]{"_id"};
        try (Cursor cursor = this.getContentResolver().query(uri, columns, null, null, null)) {
            Integer col = cursor != null ? cursor.getColumnIndex("_id") : null;
            if (col != null && cursor.moveToFirst()) {
                return cursor.getString(col);
            }

            return null;
        }
    }

    private final void observeViewModel() {
        // Each state is handled by its concrete type. ErrorState subclasses share one dialog
        // builder, and a later setPositiveButton call replaces the default button set first.
        getViewModel().getState().observe(this, new Observer<DocumentUploadState>() {
            @Override
            public final void onChanged(DocumentUploadState state) {
                if (state instanceof ErrorState) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DocumentUploadActivity.this, R.style.alertDialog);
                    ErrorState errorState = (ErrorState) state;
                    builder.setTitle(errorState.getTitle());
                    builder.setMessage(errorState.getMessage());
                    // Default positive button with an empty listener. AlertDialog dismisses on any
                    // button click, so this button only closes the dialog.
                    builder.setPositiveButton(errorState.getButtonText(), NoOpPositiveListener.INSTANCE);
                    // Both the button and any other dismissal, such as back or a touch outside,
                    // finish the activity.
                    if (state instanceof FinishState) {
                        builder.setPositiveButton(errorState.getButtonText(), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                DocumentUploadActivity.this.finish();
                            }
                        });
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                DocumentUploadActivity.this.finish();
                            }
                        });
                    } else if (state instanceof RetryState) {
                        builder.setPositiveButton(errorState.getButtonText(), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                DocumentUploadActivity.this.getViewModel().retry();
                            }
                        });
                        builder.setNegativeButton(((RetryState) state).getNegativeText(), RetryCancelListener.INSTANCE);
                    } else if (state instanceof DeniedState) {
                        builder.setNegativeButton(((DeniedState) state).getNegativeText(), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                DocumentUploadActivity.this.finish();
                            }
                        });
                    } else if (state instanceof PermissionState) {
                        builder.setPositiveButton(errorState.getButtonText(), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", DocumentUploadActivity.this.getPackageName(), null));
                                // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                DocumentUploadActivity.this.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton(((PermissionState) state).getNegativeText(), SettingsCancelListener.INSTANCE);
                    }

                    builder.show();
                } else if (state instanceof ChoiceState) {
                    // Holds the tentative selection while the dialog is open; it is written to the
                    // view model only on confirm.
                    Ref.ObjectRef<DocumentType> typeRef = new Ref.ObjectRef<>();
                    typeRef.element = DocumentUploadActivity.this.getViewModel().getDocumentType().getValue();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DocumentUploadActivity.this, R.style.alertDialog);
                    ChoiceState choiceState = (ChoiceState) state;
                    builder.setTitle(choiceState.getTitle());
                    // Items and documentTypes are index-aligned. When the current type is not in
                    // the list, indexOf yields -1 and no item starts checked.
                    builder.setSingleChoiceItems(choiceState.getItems(), choiceState.getDocumentTypes().indexOf(typeRef.element), new ItemSelectListener(typeRef, state));
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Commits the selection, which may still be the original type if
                            // nothing was tapped.
                            DocumentUploadActivity.this.getViewModel().getDocumentType().setValue(typeRef.element);
                            dialog.dismiss();
                        }
                    });
                    // Cancel dismisses without committing, so the view model keeps its previous
                    // document type.
                    builder.setNegativeButton(DocumentUploadActivity.this.getString(R.string.cancel), DismissClickListener.INSTANCE);
                    builder.show();
                } else if (state instanceof CameraState) {
                    // Both camera and storage must be granted; otherwise both are requested with
                    // code 3.
                    if (ContextCompat.checkSelfPermission(DocumentUploadActivity.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DocumentUploadActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // When no app can handle image capture, nothing is launched and the state
                        // is silently dropped.
                        if (intent.resolveActivity(DocumentUploadActivity.this.getPackageManager()) != null) {
                            File photoFile = null;

                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.getDefault());
                                // The timestamp prefix and createTempFile's random suffix give
                                // each capture its own file in the app's external pictures
                                // directory.
                                photoFile = File.createTempFile("_image_" + format.format(new Date()), ".jpg", DocumentUploadActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                pendingPhotoPath = photoFile.getAbsolutePath();
                            } catch (IOException e) {
                                // photoFile stays null on failure, so the launch below is skipped.
                                DocumentUploadActivity.this.getViewModel().onCaptureFailed();
                            }

                            if (photoFile != null) {
                                Context applicationContext = DocumentUploadActivity.this.getApplicationContext();
                                // FileProvider needs a provider declared with exactly this
                                // authority, the package name plus .fileprovider, to map the file
                                // to a content URI.
                                Uri photoUri = FileProvider.getUriForFile(DocumentUploadActivity.this, applicationContext.getPackageName() + ".fileprovider", photoFile);
                                // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera
                                // writes the full image to the temp file instead of returning a
                                // thumbnail.
                                intent.putExtra("output", photoUri);
                                DocumentUploadActivity.this.startActivityForResult(intent, 1);
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(DocumentUploadActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
                    }
                } else if (state instanceof PickFileState) {
                    // A picker launch needs storage permission; without it, the request goes out
                    // with code 4 and the picker is not opened.
                    if (ContextCompat.checkSelfPermission(DocumentUploadActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DocumentUploadActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
                    } else {
                        String mimeType = DocumentUploadActivity.this.isSnap() ? "image/*" : "*/*";
                        // OPEN_DOCUMENT with CATEGORY_OPENABLE offers only items that
                        // openInputStream can read in onActivityResult.
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType(mimeType);
                        if (intent.resolveActivity(DocumentUploadActivity.this.getPackageManager()) != null) {
                            // When no app can handle the picker intent, nothing is launched.
                            DocumentUploadActivity.this.startActivityForResult(intent, 2);
                        }
                    }
                } else if (state instanceof CloseState) {
                    DocumentUploadActivity.this.finish();
                }

            }
        });
        getViewModel().isBusy().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isBusy) {
                // The progress view shows while the view model is busy and hides otherwise.
                if (isBusy.booleanValue()) {
                    getProgressView().show();
                } else {
                    getProgressView().hide();
                }

            }
        });
    }

    public final ProgressView getProgressView() {
        return this.progressView;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. The value is null when no capture is pending.
        outState.putString("pending_photo_path", this.pendingPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked document or photo that cannot be read is reported, with a retry.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled or failed results are ignored. pendingPhotoPath then stays set until the
            // next capture replaces it.
            if (resultCode == RESULT_OK) {
                // data may be null, as with a camera that wrote to the EXTRA_OUTPUT file.
                Uri uri = data != null ? data.getData() : null;
                // getType returns null for a URI the resolver has no type for, which sends a
                // camera result to the file-path branch.
                String mimeType = uri != null ? this.getContentResolver().getType(uri) : null;

                switch (requestCode) {
                    // Camera capture
                    case 1:
                        // If the camera returns a content URI with a known type, its content is
                        // uploaded. Otherwise the file at pendingPhotoPath is uploaded as
                        // image/jpeg.
                        if (uri != null && mimeType != null) {
                            AttachmentViewModel attachmentViewModel = getViewModel().getAttachmentViewModel();
                            try (InputStream stream = this.getContentResolver().openInputStream(uri)) {
                                // The whole stream is read into memory, and the display name is
                                // queried from the same URI.
                                attachmentViewModel.upload(new UploadRequest(null, mimeType, ByteStreamsKt.readBytes(stream), queryDisplayName(uri)));
                            }
                        } else {
                            AttachmentViewModel attachmentViewModel = getViewModel().getAttachmentViewModel();
                            String photoPath = this.pendingPhotoPath;
                            // Path-based request: the file itself is uploaded, with no bytes and
                            // no display name attached.
                            attachmentViewModel.upload(new UploadRequest(photoPath, "image/jpeg", null, null, 12, null));
                            // Cleared so that a later result cannot upload the same file again.
                            this.pendingPhotoPath = null;
                        }
                        break;
                    // Document picker
                    case 2:
                        // Picker results without a URI or a known type are skipped.
                        if (uri != null && mimeType != null) {
                            try (InputStream stream = this.getContentResolver().openInputStream(uri)) {
                                // A null stream is skipped without any error being reported.
                                if (stream != null) {
                                    AttachmentViewModel attachmentViewModel = getViewModel().getAttachmentViewModel();
                                    byte[] bytes = ByteStreamsKt.readBytes(stream);
                                    String displayName = this.queryDisplayName(uri);
                                    attachmentViewModel.upload(new UploadRequest(null, mimeType, bytes, displayName));
                                }
                            }
                        }
                        break;
                    default:
                }
            }
        } catch (IOException e) {
            // Any IOException from opening, reading or closing a stream ends up here; the flag
            // tells the view model whether the camera was the source.
            getViewModel().onReadFailed(requestCode == 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Camera and storage
            case 3:
                // Both the camera and the storage permission must be granted. Empty results, as
                // when the request is interrupted, count as denied.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getViewModel().onCameraPermissionGranted();
                } else {
                    getViewModel().onPermissionDenied();
                }
                break;
            // Storage only
            case 4:
                // Storage-only request: empty results count as denied, and only the first entry is
                // checked.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getViewModel().onStoragePermissionGranted();
                } else {
                    getViewModel().onPermissionDenied();
                }
                break;
            default:
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes directly; closing is left to the view
        // model's state.
        getViewModel().onClose();
    }

    /**
     * Each id is looked up once and then served from the cache; a null result is searched again on
     * later calls.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    /**
     * Read by the picker branch to choose the MIME filter.
     */
    public final boolean isSnap() {
        return this.isSnap;
    }
}
