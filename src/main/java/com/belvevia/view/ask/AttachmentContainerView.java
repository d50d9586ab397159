/*
 * Wraps one attachment's content view in an inflated frame with a delete control. setContent
 * remembers the file entry and reports it to the callback when the delete button is tapped.
 * setIsEditable shows or hides that control, and setBorderColor swaps the frame background.
 */
package com.belvevia.view.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvevia.controllers.ask.AttachmentPresenter;
import com.belvevia.model.FileEntry;
import com.belvevia.utils.ViewUtils;

import rw.babyl.R;

public class AttachmentContainerView extends RelativeLayout {


    private FileEntry mFileEntry;

    public AttachmentContainerView(final Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_attacment_container, this);
    }

    public FileEntry getFileEntry() {
        return mFileEntry;
    }

    public void setContent(View contentView, FileEntry entry, final AttachmentPresenter.AttachmentCallback callback) {
        mFileEntry = entry;

        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.attachment_container);
        // Each call appends another child, but getChildView returns only the first one.
        contentContainer.addView(contentView);
        View control = findViewById(R.id.attachment_container_delete_image_btn);
        control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFileEntry is read at click time, so a later setContent changes which entry is
                // reported; with a null callback the tap is ignored.
                if (callback != null)
                    callback.onDeleteAttachment(mFileEntry);
            }
        });
    }

    public View getChildView() {
        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.attachment_container);
        return contentContainer.getChildAt(0);
    }

    public void setIsEditable(boolean isRemovable) {
        if (isRemovable) {
            findViewById(R.id.attachment_container_delete_control).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.attachment_container_delete_control).setVisibility(View.GONE);
            // Margins are set only when the control is hidden; making it visible again leaves them
            // as they were.
            ViewUtils.setMargins(findViewById(R.id.attachment_container), 8, 12, 8, 0);
        }
    }

    public void setBorderColor(int attachmentBorder) {
        // The argument is a drawable resource id, not a color value.
        findViewById(R.id.attachment_container).setBackground(getResources().getDrawable(attachmentBorder));
    }
}
