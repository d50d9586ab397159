/*
 * Manages the row of attachments shown for a message. Each FileEntry becomes one
 * AttachmentContainerView child of the container, holding either a rounded image decoded from the
 * entry's bytes (photos) or an audio view (any other type). When removed, children are matched
 * back to entries by file name. The container is shown when something is added and hidden when the
 * last child goes. Colors from setColors and editability from the EditabilityProvider are read as
 * each view is created, so they must be set before adding.
 */
package com.belvevia.controllers.ask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvevia.model.FileEntry;
import com.belvevia.model.Message;
import com.belvevia.utils.VoiceRecorder;
import com.belvevia.v2.ui.base.App;
import com.belvevia.view.RoundedImageView;
import com.belvevia.view.ask.AttachmentContainerView;
import com.belvevia.view.ask.AudioAttachmentView;

import java.util.List;

import rw.babyl.R;

public class AttachmentPresenter {

    public interface AttachmentCallback {
        void onRemoveAttachment(FileEntry fileEntry);

        void onPhotoClick(FileEntry fileEntry);

        /**
         * The delete control of an editable attachment was tapped.
         */
        void onDeleteAttachment(FileEntry fileEntry);
    }

    /**
     * Queried once per created view in createFileView, so a change only affects attachments added
     * afterwards.
     */
    public interface EditabilityProvider {
        boolean isEditable();
    }

    private ViewGroup container;
    private EditabilityProvider editability;
    private AttachmentCallback callback;
    /**
     * Zero means unset: createFileView and createPhotoView apply a color only when it is non-zero.
     */
    private int borderColor;
    private int backgroundColor;

    public AttachmentPresenter(ViewGroup container, EditabilityProvider editability, AttachmentCallback callback) {
        this.container = container;
        this.editability = editability;
        this.callback = callback;
    }

    public void setColors(@DrawableRes int borderColor, @ColorRes int backgroundColor) {
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Sets the byte data of every file in the message returned by createCopy to null, keeping the
     * other file fields.
     */
    public Message copyWithoutData(Message messageBeforeUpdate) {
        Message messageCopy = messageBeforeUpdate.createCopy();
        for (int i = 0; i < messageCopy.getFiles().size(); i++) {
            FileEntry file = (FileEntry) messageCopy.getFiles().get(i);
            if (file.getData() != null) {
                file.setData(null);
            }
        }
        return messageCopy;
    }

    public void clear() {
        container.removeAllViews();
    }

    public void addAttachment(final FileEntry fileEntry, final FragmentActivity activity) {
        final AttachmentContainerView fileView = createFileView(activity);
        // Photo views are added to the container here; other types go through addFileView, which
        // adds the view itself.
        if (fileEntry.isPhoto()) {
            fileView.setContent(createPhotoView(fileEntry, activity), fileEntry, callback);

            container.addView(fileView);
        } else {
            addFileView(fileEntry, activity, fileView);
        }

        // Any addition makes the container visible.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void addFileView(final FileEntry fileEntry, final FragmentActivity activity, final AttachmentContainerView fileView) {
        final AudioAttachmentView audioView = createAudioView(fileEntry, activity);
        fileView.setContent(audioView, fileEntry, callback);
        // A duration of 0 counts as unknown. VoiceRecorder.playEntry is asked for it, and the view
        // is updated when the callback arrives, but only while the activity is not finishing.
        if (fileEntry.getDuration() == 0) {
            VoiceRecorder.getInstance().playEntry(fileEntry, new VoiceRecorder.DurationCallback() {
                @Override
                public void onDurationReady(int duration) {
                    if (!activity.isFinishing()) {
                        setDuration(audioView, duration);
                        audioView.refreshDuration();
                    }
                }
            });
        } else {
            setDuration(audioView, fileEntry.getDuration());
        }
        container.addView(fileView);
    }

    private void setDuration(final AudioAttachmentView audioView, final long duration) {
        // The provider returns the fixed duration captured at this call.
        audioView.setDataProtocol(new AudioAttachmentView.DurationProvider() {
            @Override
            public long getDuration() {
                return duration;
            }
        });
    }

    public boolean canAddAudio(Message message) {
        // True while the message has no audio file yet: a count of 0 allows one, a count of 1
        // blocks.
        return message.getFilesCount(FileEntry.FileType.AUDIO) < 1;
    }

    public boolean canAddPhoto(Message message) {
        // Photos are capped at three: counts 0 to 2 allow another, a count of 3 blocks.
        return message.getFilesCount(FileEntry.FileType.PHOTO) < 3;
    }

    @NonNull
    private AttachmentContainerView createFileView(FragmentActivity activity) {
        AttachmentContainerView fileView = new AttachmentContainerView(activity);
        // Editability is fixed when the view is created, from the provider's current answer.
        fileView.setIsEditable(editability.isEditable());
        if (borderColor != 0) {
            fileView.setBorderColor(borderColor);
        }
        return fileView;
    }

    public void setVisibility(int visibility) {
        // Only touches the container when the visibility actually changes.
        if (visibility != container.getVisibility()) {
            container.setVisibility(visibility);
        }
    }

    public void removeAttachment(FileEntry fileEntry) {
        int index = indexOfEntry(fileEntry);
        // An audio child is stopped through its inner AudioAttachmentView before its view is
        // removed.
        if (fileEntry.isAudio()) {
            AttachmentContainerView view = (AttachmentContainerView) container.getChildAt(index);
            AudioAttachmentView audioView = (AudioAttachmentView) view.getChildView();
            audioView.stopPlayback();
        }
        container.removeViewAt(index);
        // Removing the last child hides the container, the counterpart of addAttachment showing
        // it.
        if (container.getChildCount() == 0) {
            setVisibility(View.GONE);
        }
    }

    private int indexOfEntry(FileEntry fileEntry) {
        for (int index = 0; index < container.getChildCount(); index++) {
            AttachmentContainerView childAt = (AttachmentContainerView) container.getChildAt(index);
            // Matching is by file name, so when two entries share a name the first such child is
            // chosen.
            if (childAt.getFileEntry().getName().equals(fileEntry.getName())) {
                return index;
            }
        }
        return 0;
    }

    @NonNull
    private AudioAttachmentView createAudioView(FileEntry fileEntry, FragmentActivity activity) {
        AudioAttachmentView audioView = new AudioAttachmentView(activity);
        audioView.setOnClickListener(fileEntry);
        return audioView;
    }

    @NonNull
    private ImageView createPhotoView(final FileEntry entry, final FragmentActivity activity) {
        // Needs non-null data; addAllFiles reports entries without bytes to the callback instead
        // of adding them.
        Bitmap bitmap = BitmapFactory.decodeByteArray(entry.getData(), 0, entry.getData().length);
        ImageView image = new RoundedImageView(activity);
        if (backgroundColor != 0) {
            ((RoundedImageView) image).setBackgroundColorId(backgroundColor);
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((RoundedImageView) image).setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.ask_question_attachment_round_radius));
        image.setImageBitmap(bitmap);
        // Square size taken from the attachment_size dimension through the App resources.
        image.setLayoutParams(new LinearLayout.LayoutParams(App.getInstance().getResources().getDimensionPixelSize(R.dimen.attachment_size), App.getInstance().getResources().getDimensionPixelSize(R.dimen.attachment_size)));
        // A tap on the image reports the entry through onPhotoClick.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick(entry);
            }
        });
        return image;
    }

    public int addAllFiles(List<FileEntry> fileList, FragmentActivity activity) {
        int count = 0;
        for (int index = 0; index < fileList.size(); index++) {
            FileEntry entry = fileList.get(index);
            // Entries without bytes are not shown but reported to onRemoveAttachment. The count
            // returned covers only added entries: three entries with one lacking data give 2.
            if (entry.getData() == null) {
                callback.onRemoveAttachment(entry);
            } else {
                addAttachment(entry, activity);
                ++count;
            }
        }

        return count;
    }
}
