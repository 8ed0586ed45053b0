/*
 * Lets the user build a layered character picture from seven kinds of drawable parts, preview it,
 * save it as a PNG and share a text message. Seven tab buttons each set code_selected to a value
 * from 0 to 6, highlight themselves through changeBgSelected, and load a string array of drawable
 * names into a six-column grid. sendpathIMG then decodes the picked name into that layer's bitmap
 * field and redraws the preview from all seven layer bitmaps via getCombinedBitmap. The download
 * button requests storage permissions and, once they are granted, hands the preview's bitmap to
 * saveBitmap.
 */
package com.sydalix.newamongusmod.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.a.RecyclerAdapter;
import com.sydalix.newamongusmod.e.Helper;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class UIMakeSkin extends AppCompatActivity {

    Button btn_share, btn_download;
    ImageView img_result;
    TextView txt_title;
    RecyclerView recy_list_item;

    /**
     * The seven tab buttons in layer order. Their position in changeBgSelected matches the value
     * they put in code_selected.
     */
    RelativeLayout btn_bg, btn_character, btn_backspack, btn_hats, btn_bottom, btn_pets, btn_sign;

    /**
     * Index of the active tab: 0 background, 1 character, 2 backpack, 3 hat, 4 bottom, 5 pet, 6
     * sign. sendpathIMG reads it to pick both the array to index and the bitmap to replace. It
     * starts at 0 to match the background tab that setImageRolesDefault highlights.
     */
    int code_selected = 0;
    /**
     * One array of drawable names per tab, indexed like code_selected: list for 0, list1 for 1,
     * through list6 for 6. Each handler sets code_selected and loads its own array together, so
     * the index in use always points at an array that has been assigned.
     */
    String[] list, list1, list2, list3, list4, list5, list6;

    /**
     * Current bitmap for each layer, in the order getCombinedBitmap paints them from bottom to
     * top, so background is first and sign is last. setImageRolesDefault fills all seven, and
     * sendpathIMG replaces them one at a time.
     */
    Bitmap bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or each lookup returns null.
        setContentView(R.layout.layout_makeskin);

        // A failure anywhere in this block stops setup at that point, and the exception is
        // discarded without a message.
        try {

            btn_share = findViewById(R.id.btn_share);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareApp();
                }
            });

            btn_download = findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving always goes through the permission request first; saveBitmap is
                    // reached only from its granted branch.
                    checkPermission();
                }
            });

            txt_title = findViewById(R.id.txt_title);
            img_result = findViewById(R.id.img_result);

            recy_list_item = findViewById(R.id.recy_list_item);

            btn_bg = findViewById(R.id.btn_bg);
            btn_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the new adapter is built, so a pick in the new grid is read
                    // against this tab's array and bitmap.
                    code_selected = 0;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_bg_skin));
                    // Reset first, so that if reading the resource array fails, list holds zero
                    // names.
                    list = new String[0];
                    try {
                        list = getResources().getStringArray(R.array.backgrounds);
                        // Each click builds a fresh layout manager and adapter, replacing whatever
                        // grid the previous tab showed.
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        // Every tab uses a six-column grid.
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_character = findViewById(R.id.btn_character);
            btn_character.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the background tab, using index 1 and list1 so character picks
                    // replace bitmap_charecter.
                    code_selected = 1;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_character_skin));
                    list1 = new String[0];
                    try {
                        list1 = getResources().getStringArray(R.array.characters);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list1));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_backspack = findViewById(R.id.btn_backspack);
            btn_backspack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 2 ties this tab to list2 and bitmap_backpack in sendpathIMG.
                    code_selected = 2;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_backpack_skin));
                    list2 = new String[0];
                    try {
                        list2 = getResources().getStringArray(R.array.backpacks);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list2));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_hats = findViewById(R.id.btn_hats);
            btn_hats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 3 ties this tab to list3 and bitmap_hat.
                    code_selected = 3;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_hat_skin));
                    list3 = new String[0];
                    try {
                        list3 = getResources().getStringArray(R.array.hats);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list3));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_bottom = findViewById(R.id.btn_bottom);
            btn_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 4 ties this tab to list4 and bitmap_bottom.
                    code_selected = 4;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_bottom_skin));
                    list4 = new String[0];
                    try {
                        list4 = getResources().getStringArray(R.array.bottoms);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list4));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_pets = findViewById(R.id.btn_pets);
            btn_pets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 5 ties this tab to list5 and bitmap_pet.
                    code_selected = 5;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_pet_skin));
                    list5 = new String[0];
                    try {
                        list5 = getResources().getStringArray(R.array.pets);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list5));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            btn_sign = findViewById(R.id.btn_sign);
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 6 ties this tab to list6 and bitmap_sign, the topmost layer.
                    code_selected = 6;
                    changeBgSelected(code_selected);
                    txt_title.setText(getString(R.string.txt_sign_skin));
                    list6 = new String[0];
                    try {
                        list6 = getResources().getStringArray(R.array.signs);
                        recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
                        recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list6));
                    } catch (Exception EE) {
                        EE.printStackTrace();
                    }
                }
            });

            // Runs last because it uses every view reference found above. It draws the first
            // preview and opens the background tab.
            setImageRolesDefault();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an ACTION_SEND intent carrying a plain-text message with a store link, and lets the
     * system choose the receiving app. Helper.FullScreencall is called with this activity first.
     * Any exception, such as startActivity finding no app for the intent, is swallowed.
     */
    private void shareApp() {
        try {
            Helper.FullScreencall(this);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.sydalix.newamongusmod");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } catch (Exception es) {

        }
    }

    /**
     * Replaces the active layer's bitmap with the drawable named at pos in that layer's array,
     * then rebuilds and shows the composite. For example, with code_selected 3 and pos 2, the name
     * in list3[2] is resolved with getIdentifier as a drawable of this package and decoded into
     * bitmap_hat; the other six layers stay as they were. A pos outside the array throws before
     * any assignment, so the catch leaves both the layer and the preview unchanged.
     */
    public void sendpathIMG(int pos) {
        try {
            switch (code_selected) {
                case 0:
                    bitmap_bg = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list[pos], "drawable", getPackageName()));
                    // All seven layers are passed on every call, so picks made earlier on other
                    // tabs stay in the picture.
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 1:
                    bitmap_charecter = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list1[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 2:
                    bitmap_backpack = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list2[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 3:
                    bitmap_hat = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list3[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 4:
                    bitmap_bottom = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list4[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 5:
                    bitmap_pet = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list5[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;
                case 6:
                    bitmap_sign = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(list6[pos], "drawable", getPackageName()));
                    img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));
                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives the button at index code_s the bg_selected background and the other six
     * bg_no_selected, so exactly one tab looks active. The indices match those used for
     * code_selected. A value outside 0 to 6 matches no case and changes nothing.
     */
    public void changeBgSelected(int code_s) {
        switch (code_s) {
            case 0:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_no_selected);
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    btn_bg.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_character.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
                    btn_sign.setBackgroundResource(R.drawable.bg_selected);
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Gives every layer a starting drawable, shows their composite, and puts the screen in the
     * background-tab state that the background button also produces. All seven bitmaps are set
     * before the first getCombinedBitmap call, because that method draws each one.
     */
    private void setImageRolesDefault() {
        bitmap_bg = BitmapFactory.decodeResource(getResources(), R.drawable.background_11);
        bitmap_charecter = BitmapFactory.decodeResource(getResources(), R.drawable.base);
        bitmap_backpack = BitmapFactory.decodeResource(getResources(), R.drawable.backpacks_0);
        bitmap_hat = BitmapFactory.decodeResource(getResources(), R.drawable.hats_0);
        bitmap_bottom = BitmapFactory.decodeResource(getResources(), R.drawable.bottoms_0);
        bitmap_pet = BitmapFactory.decodeResource(getResources(), R.drawable.pets_0);
        bitmap_sign = BitmapFactory.decodeResource(getResources(), R.drawable.signs_0);

        // The composite takes its size from the starting background bitmap.
        img_result.setImageBitmap(getCombinedBitmap(bitmap_bg, bitmap_charecter, bitmap_backpack, bitmap_hat, bitmap_bottom, bitmap_pet, bitmap_sign));

        // These are the same backgrounds changeBgSelected(0) would set, matching code_selected's
        // initial 0.
        btn_bg.setBackgroundResource(R.drawable.bg_selected);
        btn_character.setBackgroundResource(R.drawable.bg_no_selected);
        btn_backspack.setBackgroundResource(R.drawable.bg_no_selected);
        btn_hats.setBackgroundResource(R.drawable.bg_no_selected);
        btn_bottom.setBackgroundResource(R.drawable.bg_no_selected);
        btn_pets.setBackgroundResource(R.drawable.bg_no_selected);
        btn_sign.setBackgroundResource(R.drawable.bg_no_selected);

        // Loads the background names, so picks made while code_selected is still 0 index a filled
        // list.
        list = new String[0];
        try {
            list = getResources().getStringArray(R.array.backgrounds);
            recy_list_item.setLayoutManager(new GridLayoutManager(UIMakeSkin.this, 6));
            recy_list_item.setAdapter(new RecyclerAdapter(UIMakeSkin.this, list));
        } catch (Exception EE) {
            EE.printStackTrace();
        }
    }

    /**
     * Creates an ARGB_8888 bitmap the size of background and paints the seven bitmaps onto it at
     * the top-left corner in argument order, so later ones cover earlier ones wherever they are
     * opaque. Layers larger than the background are clipped at its edges, and smaller ones stay
     * anchored at (0,0). For example, a 512 by 512 background gives a 512 by 512 result whatever
     * the layer sizes. If a draw throws, the exception is printed and the partly painted bitmap is
     * still returned. If background is null, the result stays null.
     */
    public Bitmap getCombinedBitmap(Bitmap background, Bitmap foreground, Bitmap foreground2, Bitmap foreground3, Bitmap foreground4, Bitmap foreground5, Bitmap foreground6) {
        Bitmap cs = null;
        try {
            // The alpha channel in ARGB_8888 lets transparent parts of each layer show the layers
            // beneath it.
            cs = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas comboImage = new Canvas(cs);

            comboImage.drawBitmap(background, 0f, 0f, null);
            comboImage.drawBitmap(foreground, 0f, 0f, null);
            comboImage.drawBitmap(foreground2, 0f, 0f, null);
            comboImage.drawBitmap(foreground3, 0f, 0f, null);
            comboImage.drawBitmap(foreground4, 0f, 0f, null);
            comboImage.drawBitmap(foreground5, 0f, 0f, null);
            comboImage.drawBitmap(foreground6, 0f, 0f, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Writes bitmap as a PNG named fileName into a folderName subfolder of DCIM and returns its
     * Uri, or null on any failure after showing the exception text in a toast. On API level Q (29)
     * and later it inserts a MediaStore row and writes through the content resolver without a file
     * path. Before that it writes a File directly and then asks the media scanner to index it. A
     * success toast is shown on both paths.
     */
    public Uri saveBitmap(Bitmap bitmap, String folderName, String fileName) {
        try {
            Uri imageUri = null;
            OutputStream fos = null;
            File file = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // RELATIVE_PATH places the entry under DCIM/folderName; checkPermission passes the
                // app name as the folder and a millisecond timestamp plus .png as the name.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + folderName);
                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // On this path the Uri returned by insert is the value the method returns.
                fos = contentResolver.openOutputStream(imageUri);
            } else {
                // Older versions build the same DCIM/folderName path on shared external storage as
                // a plain directory.
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString() + File.separator + folderName;

                File file1 = new File(imagesDir);
                if (!file1.exists()) {
                    // mkdir makes only the last path level. If it cannot, the failure surfaces
                    // when FileOutputStream opens the file and lands in the outer catch.
                    file1.mkdir();
                }
                file = new File(imagesDir, fileName);
                fos = new FileOutputStream(file);
            }
            try {
                // compress reports a failed write by returning false, not by throwing.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
                    throw new IOException("The image could not be written");
                // Pushes any buffered bytes to the target before the stream is closed.
                fos.flush();
            } finally {
                // Closed on failure too, so the stream is not left open.
                fos.close();
            }
            // file is set only on the pre-Q path, so only there is the scanner called and a file
            // Uri built.
            if (file != null) {
                MediaScannerConnection.scanFile(UIMakeSkin.this, new String[]{file.toString()}, null, null);
                imageUri = Uri.fromFile(file);
            }
            // Reached only when compress returned true and the stream closed without throwing.
            FancyToast.makeText(this, "Saved to photos successfully !", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
            return imageUri;
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Requests both storage permissions through Dexter and, once all are granted, saves the
     * picture currently shown in img_result. If any permission is denied, nothing is saved and no
     * message appears.
     */
    private void checkPermission() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The preview was set with setImageBitmap, so its drawable is a
                            // BitmapDrawable, and the cast yields the composite built by
                            // getCombinedBitmap.
                            Bitmap bitmap = ((BitmapDrawable) img_result.getDrawable()).getBitmap();
                            String FolderName = getString(R.string.app_name);
                            long currentime = System.currentTimeMillis();
                            // The current time in milliseconds gives each save a new name, so
                            // separate saves do not collide.
                            String fName = currentime + ".png";
                            saveBitmap(bitmap, FolderName, fName);
                        }
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system prompt
                        // appears directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Helper.FullScreencall is applied again each time the activity resumes, and any
            // failure is ignored.
            Helper.FullScreencall(this);
        } catch (Exception e) {
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so these fade animations replace
        // the default exit transition.
        overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
    }
}
