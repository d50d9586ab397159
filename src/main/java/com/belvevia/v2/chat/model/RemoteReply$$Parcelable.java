/*
 * Moves a RemoteReply through an Android Parcel using Parceler plus three adapters. write puts the
 * identity key and, for a new instance, the element id, then hands the speaker output, expected
 * input and response list to OutputParcelAdapter, InputParcelAdapter and ChatMessageParcelAdapter
 * in that order, and read mirrors the sequence. The reply is stored in the IdentityCollection
 * before its responses are read, and the list is attached afterwards through setResponses, so the
 * constructor needs only the id, output and input.
 */
package com.belvevia.v2.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.belvevia.v2.chat.model.converter.ChatMessageParcelAdapter;
import com.belvevia.v2.chat.model.converter.InputParcelAdapter;
import com.belvevia.v2.chat.model.converter.OutputParcelAdapter;

public class RemoteReply$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<RemoteReply> {
  
  public static final RemoteReplyCreator CREATOR = new RemoteReplyCreator();
  private RemoteReply remoteReply$$0;
  
  public RemoteReply$$Parcelable(RemoteReply remoteReply$$2) {
    remoteReply$$0 = remoteReply$$2;
  }
  
  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(remoteReply$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }
  
  public static void write(RemoteReply remoteReply$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection identity)
  {
    int identity$$0 = identity .getKey(remoteReply$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identity .put(remoteReply$$1));
      parcel$$1 .writeString(remoteReply$$1 .getElementId());
      // Each adapter writes its own piece to the same parcel, so the order output, input,
      // responses must match read.
      new OutputParcelAdapter().writeOutput(remoteReply$$1 .getRemoteSpeakerOutput(), parcel$$1);
      new InputParcelAdapter().writeInput(remoteReply$$1 .getExpectedInput(), parcel$$1);
      new ChatMessageParcelAdapter().toParcel(remoteReply$$1 .getResponses(), parcel$$1);
    }
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public RemoteReply getParcel() {
    return remoteReply$$0;
  }
  
  public static RemoteReply read(Parcel parcel$$2, org.parceler.IdentityCollection identity) {
    int input$$0 = parcel$$2 .readInt();
    RemoteReply remoteReply$$3;
    if (identity .containsKey(input$$0)) {
      if (identity .isReserved(input$$0)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      remoteReply$$3 = ((RemoteReply) identity .get(input$$0));
    } else {
      // The key stays reserved while the id, output and input are read, so a back-reference to
      // this reply during that time is treated as a loop.
      int key = identity .reserve();
      String string = null;
      string = parcel$$2 .readString();
      com.belvevia.v2.chat.model.output.SpeakerOutput speakerOutput = null;
      speakerOutput = (com.belvevia.v2.chat.model.output.SpeakerOutput)new OutputParcelAdapter().readOutput(parcel$$2);
      com.belvevia.v2.chat.model.input.ChatInput chatInput = null;
      chatInput = (com.belvevia.v2.chat.model.input.ChatInput)new InputParcelAdapter().readInput(parcel$$2);
      RemoteReply remoteReply$$1 = new RemoteReply(string, speakerOutput, chatInput);
      // The finished reply is stored under its key before the responses are read.
      identity .put(key, remoteReply$$1);
      List<ChatMessage> responses = null;
      responses = (List<ChatMessage>)new ChatMessageParcelAdapter().fromParcel(parcel$$2);
      // This replaces the empty list from the field initializer with whatever the adapter
      // returned, without notifying any listener.
      remoteReply$$1 .setResponses(responses);
      remoteReply$$3 = remoteReply$$1;
    }
    return remoteReply$$3;
  }
  
  public static final class RemoteReplyCreator
      implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
      return allocateArray(size);
    }
    
    public RemoteReply$$Parcelable readFromParcel(Parcel parcel$$4) {
      // Each top-level read starts a new IdentityCollection, so keys never carry over between
      // parcels.
      return new RemoteReply$$Parcelable(read(parcel$$4, new org.parceler.IdentityCollection()));
    }
    
    public RemoteReply$$Parcelable[] allocateArray(int size) {
      return new RemoteReply$$Parcelable[size];
    }
    
  }
  
}
