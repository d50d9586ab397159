/*
 * Writes a ChatListItem to an Android Parcel and reads it back, as Parceler's ParcelWrapper. write
 * and read share one field order: conversationId, description, time, then checked. That order must
 * stay identical in both, or values land in the wrong fields. An IdentityCollection lets an item
 * already written in the same pass be recorded by its key alone, and read turns that key back into
 * the same object.
 */
package com.belvevia.v2.history.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatListItem$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<ChatListItem> {

  public static final ChatListItemCreator CREATOR = new ChatListItemCreator();
  private ChatListItem chatListItem$$0;

  public ChatListItem$$Parcelable(ChatListItem chatListItem$$2) {
    chatListItem$$0 = chatListItem$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(chatListItem$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(ChatListItem chatListItem$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identity)
  {
    // getKey returns -1 for an item not yet seen in this pass. In that case put assigns a key,
    // which is written before the fields.
    int identity$$0 = identity .getKey(chatListItem$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identity .put(chatListItem$$1));
      parcel$$1 .writeString(chatListItem$$1 .conversationId);
      parcel$$1 .writeString(chatListItem$$1 .description);
      parcel$$1 .writeString(chatListItem$$1 .time);
      // The boolean travels as an int: true is written as 1 and false as 0.
      parcel$$1 .writeInt((chatListItem$$1 .checked? 1 : 0));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ChatListItem getParcel() {
    return chatListItem$$0;
  }

  public static ChatListItem read(Parcel parcel$$2, org.parceler.IdentityCollection identity) {
    int input$$0 = parcel$$2 .readInt();
    ChatListItem chatListItem$$3;
    // A known key returns the object read earlier. A reserved key means that object is still being
    // built, and reading stops with an exception.
    if (identity .containsKey(input$$0)) {
      if (identity .isReserved(input$$0)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      chatListItem$$3 = ((ChatListItem) identity .get(input$$0));
    } else {
      ChatListItem chatListItem$$4 = new ChatListItem();
      // The new item is registered before its fields are read, so later references to the same key
      // resolve to it.
      identity .put(input$$0, chatListItem$$4);
      chatListItem$$4 .conversationId = parcel$$2 .readString();
      chatListItem$$4 .description = parcel$$2 .readString();
      chatListItem$$4 .time = parcel$$2 .readString();
      // Only 1 reads back as true; any other int gives false.
      chatListItem$$4 .checked = (parcel$$2 .readInt() == 1);
      chatListItem$$3 = chatListItem$$4;
    }
    return chatListItem$$3;
  }

  public static final class ChatListItemCreator
      implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
      return allocateArray(size);
    }

    public ChatListItem$$Parcelable readFromParcel(Parcel parcel$$4) {
      return new ChatListItem$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
    }

    public ChatListItem$$Parcelable[] allocateArray(int size) {
      return new ChatListItem$$Parcelable[size];
    }

  }

}
