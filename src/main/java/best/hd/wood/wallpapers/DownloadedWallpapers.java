/*
 * Shows the image files kept in a named folder under the public Pictures directory as a
 * three-column grid. The user can delete a file or hand it to the system "set as" chooser. Ekle
 * reads the folder into model_list, the list the adapter draws from. Yeniler empties that list and
 * calls Ekle again, and onRefresh runs Yeniler only after Dexter reports the write permission as
 * granted. setUserVisibleHint reloads only when MainActivity.indirmeSayisi differs from the copy
 * kept here. The beklesinmi flag spaces deletes at least 500 ms apart so the list can settle.
 */
package best.hd.wood.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedWallpapers extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Empty-state text: Ekle shows it when the folder listing has no entries and hides it
     * otherwise.
     */
    private TextView yuklenmedi;
    private Activity ctx;
    /**
     * True for 500 ms after a delete; a second delete tap in that window only shows a toast.
     */
    private boolean beklesinmi = false;
    ConstraintLayout activity_main;
    RecyclerView recycler_view;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar yukleniyor;
    private Adapter_Downloaded adapter_items;
    private List<Model_Downloaded> model_list;

    /**
     * Last value of MainActivity.indirmeSayisi this fragment reloaded for.
     */
    private int indirmeSayisi = 0;

    /**
     * ctx is used for resources, the window manager, permissions and toasts, so the host must be
     * an Activity or this cast throws.
     */
    public void onAttach(Context context) {
        this.ctx = (Activity) context;
        super.onAttach(context);
    }


    /**
     * Reloads only when the fragment is already shown, is becoming visible and the counter has
     * moved: with MainActivity at 3 and the copy at 2, the copy becomes 3 and onRefresh runs once,
     * and later calls do nothing until the counter changes again.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            if (isVisibleToUser) {
                if (indirmeSayisi != MainActivity.indirmeSayisi) {
                    indirmeSayisi = MainActivity.indirmeSayisi;
                    onRefresh();
                }

            }
        }
    }


    /**
     * Deletes every regular file directly inside the folder, then empties the grid and shows the
     * empty-state text.
     */
    private void silmeIslemiUygula() {

        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle(ctx.getResources().getString(R.string.pleasewait));
        progressDialog.setCancelable(false);


        File appCacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ctx.getResources().getString(R.string.klasor));
        // mkdirs creates the folder when missing; if neither check succeeds no file is deleted,
        // but the list is still cleared below.
        if (appCacheDir.exists() || appCacheDir.mkdirs()) {

            String[] children = appCacheDir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    File file = new File(appCacheDir, children[i]);
                    // Subdirectories are skipped, so only plain files are removed.
                    if (file.isFile()) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }


                }
            }
        }


        progressDialog.cancel();
        yuklenmedi.setVisibility(View.VISIBLE);
        model_list.clear();
        adapter_items.notifyDataSetChanged();


        // Runs after the list is cleared, with the activity as its context.
        new AbonelikIptalGoster(ctx);

    }


    private static final String ARG_SECTION_NUMBER = "section_number";

    private PageViewModel pageViewModel;

    /**
     * The index goes into the arguments so that onCreate can read it back.
     */
    public static DownloadedWallpapers newInstance(int index) {
        DownloadedWallpapers fragment = new DownloadedWallpapers();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        // Default index when the fragment was built without arguments.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_downloaded, container, false);

        activity_main = root.findViewById(R.id.constraintLayout);

        yukleniyor = root.findViewById(R.id.yukleniyor);
        // Visible until Ekle finishes or the permission check below hides it.
        yukleniyor.setVisibility(View.VISIBLE);
        swipeRefreshLayout = root.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        recycler_view = root.findViewById(R.id.recycler_view);

        yuklenmedi = root.findViewById(R.id.yuklenmedi);


        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);

        // Screen size in pixels, passed to the adapter with height before width.
        Display display = ctx.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        recycler_view.setLayoutManager(mLayoutManager);

        // Shared with the adapter by reference, so every change below must be followed by a notify
        // call.
        model_list = new ArrayList<>();
        adapter_items = new Adapter_Downloaded(model_list, new Adapter_Downloaded.DetailsAdapterListener() {
            @Override
            public void onClick(View v, int position) {
                // A tap on the sil view deletes the entry; a tap anywhere else in the row opens
                // the chooser for that file.
                if (v.getId() == R.id.sil) {


                    if (!beklesinmi) {
                        beklesinmi = true;
                        // The path stored in the model is the absolute path Ekle read from the
                        // folder.
                        File fDelete = new File(model_list.get(position).getFile());
                        fDelete.delete();
                        adapter_items.notifyItemRemoved(position);
                        model_list.remove(position);



                       // After 500 ms the flag is cleared and the whole list is rebound, so the
                       // rows after the removed one pick up their new positions.
                       Handler handler = new Handler();
                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               beklesinmi=false;
                               adapter_items.notifyDataSetChanged();

                           }
                       },500);

                    } else {
                        Toast.makeText(ctx, ""+ctx.getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
                    }


                }else{
                    uygula(model_list.get(position).getFile());

                }
            }

            @Override
            public void onLongClick(View v, int position) {


            }

        }, height, width);

        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());


        // The folder is read only if the write permission is already held; otherwise the spinner
        // is hidden and the grid stays empty until a swipe refresh asks for the permission.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Ekle();

        } else {
            yukleniyor.setVisibility(View.INVISIBLE);


        }

        return root;
    }

    @Override
    public void onRefresh() {
        // The toast appears on every refresh, before the permission result is known.
        Toast.makeText(ctx, ""+ctx.getResources().getString(R.string.yenilendi), Toast.LENGTH_SHORT).show();

        Dexter.withActivity(ctx).withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // A denied permission leaves the current list as it is.
                if (report.areAllPermissionsGranted()) {
                    Yeniler();


                }


            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Lets the system permission dialog appear again after a rationale is due.
                token.continuePermissionRequest();
            }


        }).check();


        // The swipe indicator is stopped after a fixed 500 ms, whatever the permission outcome.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

            }
        }, 500);


    }

    private void Yeniler() {
        // Clearing first keeps Ekle's appends from duplicating the entries already shown.
        model_list.clear();
        adapter_items.notifyDataSetChanged();

        Ekle();


    }


    /**
     * Adds one entry per child of the folder, files and subdirectories alike, after any entries
     * already in the list. If the Pictures folder can neither be found nor created, it reads a
     * same-named folder at the root of external storage. When listFiles returns null the
     * empty-state text is left as it was.
     */
    private void Ekle() {

        File appCacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ctx.getResources().getString(R.string.klasor));
        if (appCacheDir.exists() || appCacheDir.mkdirs()) {

            File[] children = appCacheDir.listFiles();


            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    model_list.add(new Model_Downloaded(String.valueOf(children[i])));


                }
                if (children.length < 1) {
                    yuklenmedi.setVisibility(View.VISIBLE);
                } else {
                    yuklenmedi.setVisibility(View.INVISIBLE);
                }


            }
        } else {


            File myDir = new File(Environment.getExternalStorageDirectory() + "/" + ctx.getResources().getString(R.string.klasor));

            File[] children = myDir.listFiles();

            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    model_list.add(new Model_Downloaded(String.valueOf(children[i])));


                }
                if (children.length < 1) {
                    yuklenmedi.setVisibility(View.VISIBLE);
                } else {
                    yuklenmedi.setVisibility(View.INVISIBLE);
                }


            }
        }


        adapter_items.notifyDataSetChanged();

        yukleniyor.setVisibility(View.GONE);
    }


    /**
     * Divides by the system density and truncates: 90 px at density 3.0 gives 30.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * Shows the spinner, opens a chooser with ACTION_ATTACH_DATA for the file's MediaStore URI,
     * and hides the spinner 1500 ms later regardless of what the user picks.
     */
    void uygula(String path) {
        yukleniyor.setVisibility(View.VISIBLE);
        Uri uri = getImageContentUri(ctx, new File(path));
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        Intent i = Intent.createChooser(intent, ctx.getResources().getString(R.string.setas) + "");
        // Needed for a context that may not be an activity task; here it starts the chooser as a
        // new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                yukleniyor.setVisibility(View.INVISIBLE);
            }
        }, 1500);


    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path. If a row is
     * found, the URI is built from its _ID (id 42 gives .../images/media/42). If no row exists, a
     * new row holding only the path is inserted when the file exists. Null is returned when the
     * file is gone.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Closed before returning so the cursor is released on both branches.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
