// Stand-in for RongCloud's IM kit (ImagePlugin): the "图片" button of the input panel. It opens the
// system picture picker (after the storage permission, see PermissionCheckUtil) and sends the
// picked picture as an ImageMessage whose content carries the picture's bytes.
package io.rong.imkit.conversation.extension.component.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

public class ImagePlugin implements IPluginModule {
    private static final String TAG = "ImagePlugin";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_PERMISSION = 100;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private Context context;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new PluginIcon("图片", "#4CAF50");
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        context = currentFragment.requireContext().getApplicationContext();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        if (!PermissionCheckUtil.requestPermissions(currentFragment, PERMISSIONS, REQUEST_PERMISSION)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        extension.startActivityForPluginResult(intent, REQUEST_PICK, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        byte[] bytes;
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            bytes = buffer.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "can't read " + uri, e);
            Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageMessage imageMessage = ImageMessage.obtain(uri, Base64.getEncoder().encodeToString(bytes));
        IMCenter.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, imageMessage), null, null, null);
    }
}
