/*
 * Models a message with its text, answer, state, timestamps, rating, read flag and attached files,
 * and derives display and rating rules from them. The state lives in a MessageState object whose
 * id getState and setState read and write. Several numeric fields are read through the inherited
 * getInt, getLongMills and getLongSec helpers. Files sit in a mutable list that addFile,
 * deleteFile and the lookups scan in insertion order. createNewMessage stamps both dates from one
 * clock reading. createCopy gives the copy its own file list but shares the state and consultant
 * objects with the original. Equality and hashing rest on id alone.
 */
package com.belvevia.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Message extends BaseModel {

    public static final String AUDIO_MIMETYPE = "audio";
    public static final String PHOTO_MIMETYPE = "image";
    /**
     * These state ids are compared with state.getId(). The numbers do not follow declaration
     * order: DONE is 3, REJECT is 6 and SUGGEST_APPOINTMENT is 7.
     */
    public static final int OPEN_STATE_ID = 1;
    public static final int IN_PROGRESS_STATE_ID = 2;
    public static final int REJECT_STATE_ID = 6;
    public static final int DONE_STATE_ID = 3;
    public static final int SUGGEST_APPOINTMENT_STATE_ID = 7;
    private static final long serialVersionUID = 979345683647343L;
    private String text;
    private String answer;
    private String respondent_name;
    /**
     * Every message starts in the open state, id 1.
     */
    private MessageState state = new MessageState(OPEN_STATE_ID);
    private Long date;
    /**
     * createNewMessage sets this in whole seconds. getSendDate prefers it over date.
     */
    private Long date_sent;
    private Long date_done;
    private Integer id;
    private Integer rating;
    private Integer patientId;
    private Integer consultantId;
    private Boolean isPendingDoctor;
    private List<FileEntry> files = new ArrayList<>();
    private Consultant consultant;
    /**
     * The read flag as an integer. isAlreadyRead treats any value above zero as read.
     */
    private Integer readAsInt;

    public String getRespondent_name() {
        return respondent_name;
    }

    public void setRespondent_name(String respondent_name) {
        this.respondent_name = respondent_name;
    }
    public Integer getId() {
        return getInt(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * One clock reading feeds both fields. date goes through setDate, and date_sent is the same
     * instant truncated to seconds, so 1234567 ms gives 1234.
     */
    public static Message createNewMessage() {
        Message message = new Message();
        long currentDateTimeMillis = System.currentTimeMillis();
        message.setDate(currentDateTimeMillis);
        message.setDate_sent(TimeUnit.MILLISECONDS.toSeconds(currentDateTimeMillis));
        return message;
    }

    /**
     * The copy gets a fresh ArrayList filled with FileEntry.createCopy results, so adding or
     * deleting files on the copy leaves the original's list alone. state and consultant are the
     * same objects in both messages.
     */
    public Message createCopy() {
        Message copiedMessage = new Message();
        copiedMessage.readAsInt = this.readAsInt;
        copiedMessage.answer = this.answer;
        copiedMessage.consultantId = this.consultantId;
        copiedMessage.date = this.date;
        copiedMessage.date_done = this.date_done;
        copiedMessage.date_sent = this.date_sent;
        copiedMessage.rating = this.rating;
        copiedMessage.id = this.id;
        copiedMessage.state = this.state;
        copiedMessage.patientId = this.patientId;
        copiedMessage.isPendingDoctor = this.isPendingDoctor;
        copiedMessage.text = this.text;
        copiedMessage.consultant = this.consultant;
        for (int i = 0; i < files.size(); i++) {
            copiedMessage.addFile(files.get(i).createCopy());
        }

        return copiedMessage;
    }

    @Override
    public String toString() {
        return "Message{" +
                "text='" + text + '\'' +
                ", stateId=" + state +
                ", consultantId=" + consultantId +
                ", patientId=" + patientId +
                ", isPendingDoctor=" + isPendingDoctor +
                ", date='" + date +
                '\'' +
                '}';
    }

    public boolean hasAudio() {
        return hasFile(true);
    }

    public boolean hasPhoto() {
        return hasFile(false);
    }

    /**
     * One helper serves both checks: true looks for audio, false for photo. It stops at the first
     * match and returns false for an empty list.
     */
    private boolean hasFile(boolean isLookingForAudio) {
        boolean has = false;
        for (int i = 0; i < files.size(); i++) {
            FileEntry file = files.get(i);
            if (isLookingForAudio ? file.isAudio() : file.isPhoto()) {
                has = true;
                break;
            }
        }
        return has;
    }

    public void addFile(FileEntry fileEntry) {
        files.add(fileEntry);
    }

    /**
     * Builds an entry with a generated name and mime type, then appends it. Nothing stops the same
     * bytes from being added twice.
     */
    public void addFile(byte[] data, FileEntry.FileType fileType) {
        FileEntry fileEntry = getFileEntry(data, fileType);
        files.add(fileEntry);
    }

    /**
     * Each call makes a new random file name, so the same bytes added twice get two different
     * names. The entry takes this message's date, 0 when none is set.
     */
    private FileEntry getFileEntry(byte[] data, FileEntry.FileType fileType) {
        FileEntry entry = new FileEntry();
        entry.setData(data);
        entry.setDate(getDate());
        switch (fileType) {
            case AUDIO:
                // The stored mime type is the bare top-level type from AUDIO_MIMETYPE, not a
                // type/subtype pair.
                entry.setName("audio_" + UUID.randomUUID().toString() + ".m4a");
                entry.setMimeType(AUDIO_MIMETYPE);
                break;
            case PHOTO:
                entry.setName("photo_" + UUID.randomUUID().toString() + ".jpeg");
                entry.setMimeType(PHOTO_MIMETYPE);
                break;
        }
        return entry;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // trim strips leading and trailing whitespace, so "  hi \n" is stored as "hi". A null text
        // throws NullPointerException.
        this.text = text.trim();
    }

    public Integer getState() {
        return state.getId();
    }

    /**
     * Changes the MessageState in place. createCopy shares that object, so a copy and its original
     * change state together.
     */
    public void setState(Integer id) {
        state.setId(id);
    }

    public Integer getConsultantId() {
        return consultantId;
    }

    public void setConsultantId(Integer consultantId) {
        this.consultantId = consultantId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public Boolean getIsPendingDoctor() {
        return isPendingDoctor;
    }

    public void setIsPendingDoctor(Boolean isPendingDoctor) {
        this.isPendingDoctor = isPendingDoctor;
    }

    public Long getDate() {
        return getLongMills(date);
    }

    public void setDate(Long date) {
        this.date = getLongSec(date);
    }

    public void setDate_sent(Long date_sent) {
        this.date_sent = date_sent;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public void setFiles(List<FileEntry> files) {
        this.files = files;
    }

    /**
     * Falls back to getDate when date_sent is null.
     */
    public Long getSendDate() {
        if (date_sent != null) {
            return date_sent;
        }
        return getDate();
    }

    /**
     * For example, readAsInt 2 counts as read, while 0 or a negative value does not.
     */
    public Boolean isAlreadyRead() {
        int readInt = getInt(readAsInt);
        return readInt > 0;
    }

    @Nullable
    public FileEntry getFileEntry(FileEntry.FileType fileType) {
        for (int i = 0; i < files.size(); i++) {
            FileEntry fileEntry = files.get(i);
            if (fileEntry.getFileType() == fileType) {
                return fileEntry;
            }
        }
        return null;
    }

    public void setReadAsInt(Integer readAsInt) {
        this.readAsInt = readAsInt;
    }

    public Integer getReadAsInt() {
        return readAsInt;
    }

    /**
     * Fallback chain: date_done, then date_sent, then getDate.
     */
    public Long getDate_done() {
        if (date_done != null) {
            return date_done;
        }
        return getSendDate();
    }

    public void setDate_done(Long date_done) {
        this.date_done = date_done;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Removes only the first entry whose name equals the argument and returns its former index, or
     * -1 when none matches. The break right after the remove keeps the loop from running on the
     * shifted list.
     */
    public int deleteFile(String name) {
        int deletedIndex = -1;
        for (int i = 0; i < files.size(); i++) {
            FileEntry fileEntry = files.get(i);
            if (fileEntry.getName().equals(name)) {
                files.remove(i);
                deletedIndex = i;
                break;
            }
        }
        return deletedIndex;
    }

    /**
     * Counts the entries whose type matches. An empty list gives 0.
     */
    public int getFilesCount(FileEntry.FileType theType) {
        int count = 0;
        for (int i = 0; i < files.size(); i++) {
            FileEntry fileEntry = files.get(i);
            if (fileEntry.getFileType() == theType) {
                count++;
            }
        }
        return count;
    }

    public String getConsultEmail() {
        // Goes through the consultant object, so a message without one throws NullPointerException
        // here.
        return consultant.getEmail();
    }

    /**
     * readAsInt is read through getInt, as in isAlreadyRead, so an unset value does not throw.
     */
    public boolean isSecondChanceToRate() {
        // For example, readAsInt 1, rating 0 and state 3 give true. readAsInt 2 gives false, even
        // though isAlreadyRead would count that message as read.
        return getInt(readAsInt) == 1 && getRating() == 0 && state.getId() != REJECT_STATE_ID;
    }

    /**
     * True for rejected messages, or for unrated ones whose readAsInt is above zero.
     */
    public boolean shouldDissmissNotification() {
        return this.getState() == Message.REJECT_STATE_ID
                || (this.getRating() == 0 && this.isAlreadyRead());
    }

    public boolean isRatingRequired() {
        // Only done (3) and suggest-appointment (7) require a rating.
        return (state.getId() == DONE_STATE_ID) || (state.getId() == SUGGEST_APPOINTMENT_STATE_ID);
    }

    public boolean isRatingVisible() {
        return (state.getId() != REJECT_STATE_ID);
    }

    public Integer getRating() {
        return getInt(rating);
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }

        Message m = (Message) o;
        // Two messages with the same id are equal whatever their other fields hold.
        return m.getId().equals(this.id);
    }

    @Override
    public int hashCode() {
        // Unboxes the raw id field, so a message needs an id before it goes into a hash-based
        // collection.
        return this.id;
    }

    /**
     * Holds only the email that getConsultEmail reads.
     */
    public static class Consultant extends BaseModel {
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Wraps a single Message under the question field.
     */
    public static class Question {
        private Message question;

        public Message getQuestion() {
            return question;
        }

        public void setQuestion(Message question) {
            this.question = question;
        }
    }
}
