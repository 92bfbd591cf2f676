/*
 * Shows the user's profile. onCreate fills in the phone number and user id from the ConfigStore,
 * and when the launching intent carries both USERNAME and PASSWORD it starts a SyncActionTask
 * running GetBalanceAction with a ProfileInfoCallback. A new portrait comes either from takePhoto,
 * whose camera result under request 3023 is sent on to a crop screen, or from pickPhoto, which
 * asks for an 80 by 80 cropped picture directly. Both paths end in request 3021, which saves the
 * bitmap as PNG to photoFile under photoDir and shows it in avatarView. photoFile is the state
 * shared between takePhoto and the camera result.
 */
package com.jaltalin.microchat.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.GetBalanceAction;
import com.jaltalin.microchat.action.SyncActionTask;
import com.jaltalin.microchat.activity.base.MicroChatBaseActivity;
import com.jaltalin.microchat.config.ConfigStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileActivity extends MicroChatBaseActivity
{

    public ProfileActivity()
    {
    }

    // Lets the user choose between the camera and the photo album for a new portrait
    static void showPortraitChooser(ProfileActivity activity)
    {
        // Reads activity.context, which onCreate sets, so this works only after onCreate has run.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity.context, android.R.style.Theme_Light);
        String backLabel = activity.getResources().getString(R.string.key_back);
        // The camera entry is at position 0 and the album entry at position 1.
        String items[] = {
            activity.getString(R.string.profile_inflater_photograph), activity.getString(R.string.profile_inflater_photoalblum)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setTitle(R.string.profiles_changeportrait);
        builder.setItems(items, new PortraitSourceListener(activity));
        builder.setNegativeButton(backLabel, new PortraitCancelListener(activity));
        builder.create().show();
    }

    @Override
    protected final void initData()
    {
        // Must run after setContentView, since each lookup searches the current layout; onCreate
        // calls it right after.
        changePortraitButton = (Button)findViewById(R.id.profiles_button_changeportrait);
        backButton = (Button)findViewById(R.id.profiles_button_back);
        balanceView = (TextView)findViewById(R.id.profile_textView_balance);
        cellNumView = (TextView)findViewById(R.id.profile_textView_celnum);
        nameView = (TextView)findViewById(R.id.profile_edt_name);
        avatarView = (ImageView)findViewById(R.id.profile_imageView_accountimg);
        backButton.setOnClickListener(clickListener);
        changePortraitButton.setOnClickListener(clickListener);
    }

    protected final void takePhoto()
    {
        try
        {
            // photoFile is set before the camera starts because the 3023 branch reads this same
            // file back.
            photoDir.mkdirs();
            photoFile = new File(photoDir, "vitime.png");
            File file = photoFile;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT asks the camera to write the full picture to that file instead of
            // returning it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 3023);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            // Reached when no installed app handles the capture intent.
            showToast(context, getString(R.string.profiles_nosdcard), Toast.LENGTH_SHORT);
        }
    }

    protected final void pickPhoto()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            // The crop extras ask for a square 1:1 picture scaled to 80 by 80 and returned as a
            // Bitmap in the "data" extra, which the 3021 branch reads.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3021);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            showToast(context, getString(R.string.profiles_nosdcard), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // i is the request code and j the result code. The 3021 branch never checks j; it relies
        // on the intent and a bitmap being present.
        switch(i)
        {
        case 3021:
            if(intent != null)
            {
                Bitmap bitmap = (Bitmap)intent.getParcelableExtra("data");
                // Many album and crop apps return only a link to the picture.
                if(bitmap == null && intent.getData() != null)
                {
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(intent.getData()));
                    }
                    catch(FileNotFoundException filenotfoundexception)
                    {
                        filenotfoundexception.printStackTrace();
                    }
                }
                // A result with neither a bitmap nor a decodable link leaves the portrait
                // unchanged.
                if(bitmap == null)
                    break;
                // The picked or cropped picture overwrites the same vitime.png that the camera
                // writes.
                photoDir.mkdirs();
                photoFile = new File(photoDir, "vitime.png");
                FileOutputStream fileoutputstream;
                try
                {
                    fileoutputstream = new FileOutputStream(photoFile);
                }
                catch(FileNotFoundException filenotfoundexception)
                {
                    // The portrait can't be stored (no writable storage): it is left as it was.
                    filenotfoundexception.printStackTrace();
                    showToast(context, getString(R.string.profiles_nosdcard), Toast.LENGTH_SHORT);
                    break;
                }
                // Failures in flush and close are only printed, and the avatar is updated
                // afterwards even if the file was not fully written.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                try
                {
                    fileoutputstream.flush();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                try
                {
                    fileoutputstream.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
                Log.d("ProfileActivity", "photo:" + bitmap);
                avatarView.setImageBitmap(bitmap);
            }
            break;

        case 3023:
            File file = photoFile;
            // A cancelled camera took nothing new, so an older picture in the file is not used.
            if(j != RESULT_OK)
                break;
            // A missing file only shows a toast, so the crop runs only on a file that exists.
            if(!file.exists())
                showToast(context, "\u56fe\u7247\u672a\u627e\u5230\uff0c\u662f\u5426\u62cd\u7167\u540e\u4fdd\u5b58\u4e86\uff1f", Toast.LENGTH_SHORT);
            else
                try
                {
                    Uri uri = Uri.fromFile(file);
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(uri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 80);
                    cropIntent.putExtra("outputY", 80);
                    cropIntent.putExtra("return-data", true);
                    // The crop result returns under 3021, so the photo is saved and shown by the
                    // same branch as an album pick.
                    startActivityForResult(cropIntent, 3021);
                }
                catch(Exception exception)
                {
                    // Any failure to start the crop, such as no app handling the crop action,
                    // shows the has_saveimg toast instead.
                    Toast.makeText(context, getResources().getString(R.string.has_saveimg), Toast.LENGTH_SHORT).show();
                }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.more_profiles_layout);
        // Must be set before anything calls showToast or showPortraitChooser, since both use it.
        context = this;
        initData();
        balanceView.setText(getResources().getString(R.string.profiles_balance) + ": \u5143");
        settings = AppContext.getInstance().getConfigStore();
        // Returns null when the key was never stored.
        String tel = settings.getString("IDENTITY_TEL.gaohongvitime", null);
        cellNumView.setText(tel);
        Intent intent = getIntent();
        String userName = intent.getStringExtra("USERNAME");
        String password = intent.getStringExtra("PASSWORD");
        Log.d("ProfileActivity", "\u4fee\u6539\u7684\u7528\u6237\u540d:" + userName + " \u5bc6\u7801\u4e3a:");
        // Both extras must be non-empty. Otherwise no balance request is made and a toast reports
        // the missing user name. The task receives userName, password and the callback in that
        // order.
        if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
        {
            // nameView gets the stored user id, not the USERNAME extra, and only in this branch.
            String userId = settings.getString("IDENTITY_USERID.gaohongvitime", "");
            nameView.setText(userId);
            Log.d("ProfileActivity", "\u663e\u793a\u7684\u540d\u5b57\u4e3a\uff1a'" + userId + "'");
            (new SyncActionTask(context, new GetBalanceAction(), getResources().getString(R.string.profileinfoprogress))).execute(new Object[] {
                userName, password, new ProfileInfoCallback(this)
            });
        } else
        {
            Log.d("ProfileActivity", "\u67e5\u8be2\u7684\u7528\u6237\u540d\u4e3a\u7a7a.");
            showToast(context, getResources().getString(R.string.username_is_null), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("ProfileActivity", "onResume");
    }

    /**
     * Built once, when the class loads, from the external storage root; every saved portrait is
     * vitime.png inside it.
     */
    private static final File photoDir = new File(Environment.getExternalStorageDirectory() + "/Vitime");
    private Button backButton;
    TextView balanceView;
    private Button changePortraitButton;
    Context context;
    private View.OnClickListener clickListener = new ProfileClickListener(this);
    private TextView cellNumView;
    private ImageView avatarView;
    /**
     * Null until takePhoto or a 3021 result sets it.
     */
    private File photoFile;
    private ConfigStore settings;
    private TextView nameView;

}
