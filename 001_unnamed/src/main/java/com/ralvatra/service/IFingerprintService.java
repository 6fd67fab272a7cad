/*
 * Defines the binder contract for a fingerprint service: enrolment, identification (including
 * identification over supplied sign data), stored ids with descriptions and privacy modes, enable
 * flags, string-keyed associations, vibrator settings and named service properties. Stub is the
 * receiving side: onTransact checks the interface token, reads arguments in a fixed order, calls
 * the abstract method a subclass implements, then writes a no-exception marker and any result.
 * Proxy is the calling side: each method writes the same token and arguments in the same order,
 * sends a numbered code through the remote binder, rethrows a remote exception and reads the
 * result back. Both ends must agree on the descriptor, the codes and the argument order.
 */
package com.ralvatra.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call may go through Proxy to another process.
 * When asInterface finds a same-process implementation, calls reach it directly and no parcels are
 * used.
 */
public interface IFingerprintService extends IInterface {
  /**
   * The client argument is sent as a strong binder. The receiving side rebuilds it with
   * IFingerprintClient.Stub.asInterface, so a null client arrives as null.
   */
  void cancel(IFingerprintClient client)
    throws RemoteException;
  
  boolean getAssociation(String key)
    throws RemoteException;
  
  int[] getAuthenticateSupportTypes()
    throws RemoteException;
  
  int getAuthenticationState()
    throws RemoteException;
  
  String getDescription(IFingerprintClient client, int id)
    throws RemoteException;
  
  int getDeviceState()
    throws RemoteException;
  
  boolean getEnable(int type)
    throws RemoteException;
  
  byte[] getIdentifySignedData(IFingerprintClient client)
    throws RemoteException;
  
  int[] getIds(IFingerprintClient client)
    throws RemoteException;
  
  int[] getIdsByPrivacyMode(IFingerprintClient client, int privacyMode)
    throws RemoteException;
  
  int getPrivacyMode(IFingerprintClient client, int id)
    throws RemoteException;
  
  long getVibratorTime(IFingerprintClient client)
    throws RemoteException;
  
  boolean open(IFingerprintClient client, int mode)
    throws RemoteException;
  
  boolean openEx(IFingerprintClient client, int mode, boolean flag)
    throws RemoteException;
  
  void release(IFingerprintClient client)
    throws RemoteException;
  
  boolean removeData(IFingerprintClient client, int id)
    throws RemoteException;
  
  int setAssociation(String key, boolean associated)
    throws RemoteException;
  
  int setDescription(IFingerprintClient client, int id, String description)
    throws RemoteException;
  
  int setEnable(int type, boolean enabled)
    throws RemoteException;
  
  boolean setPrivacyMode(IFingerprintClient client, int id, int privacyMode)
    throws RemoteException;

  int setServiceProperty(String name, int value)
    throws RemoteException;

  boolean setVibratorSwitch(IFingerprintClient client, int type, boolean on)
    throws RemoteException;

  /**
   * The start methods and cancel and release return void. Their reply carries only the exception
   * marker, so any further outcome is not returned by these calls.
   */
  void startEnrol(IFingerprintClient client,
                  int id, String description, int mode)
    throws RemoteException;

  void startEnrolAndIdentify(IFingerprintClient client)
    throws RemoteException;

  void startIdentify(IFingerprintClient client, int[] ids)
    throws RemoteException;

  void startIdentifyForSign(IFingerprintClient client,
                            int[] ids, byte[] signData)
    throws RemoteException;
  
  /**
   * Stub adapts this interface onto a Binder. A subclass implements the methods, and incoming
   * transactions are decoded in onTransact and routed to them by code.
   */
  abstract class Stub extends Binder implements  IFingerprintService {
    /**
     * The token is checked with enforceInterface in every Stub case and written with
     * writeInterfaceToken by every Proxy call. It is also the key for attachInterface and
     * queryLocalInterface. The onTransact cases and the Proxy methods spell out the same text
     * instead of using this constant, so a rename must change all of them together.
     */
    private static final String DESCRIPTOR = "com.ralvatra.service.IFingerprintService";
    /**
     * Codes 1 to 26 pick a case in onTransact, and Proxy sends these same constants. A peer built
     * with different numbers would run the wrong method on the wrong arguments. The codes sit at
     * or above IBinder.FIRST_CALL_TRANSACTION, which is 1, so they do not collide with the system
     * codes that Binder handles itself.
     */
    static final int TRANSACTION_cancel = 5;
    static final int TRANSACTION_getAssociation = 13;
    static final int TRANSACTION_getAuthenticateSupportTypes = 8;
    static final int TRANSACTION_getAuthenticationState = 11;
    static final int TRANSACTION_getDescription = 15;
    static final int TRANSACTION_getDeviceState = 14;
    static final int TRANSACTION_getEnable = 10;
    static final int TRANSACTION_getIdentifySignedData = 25;
    static final int TRANSACTION_getIds = 7;
    static final int TRANSACTION_getIdsByPrivacyMode = 18;
    static final int TRANSACTION_getPrivacyMode = 20;
    static final int TRANSACTION_getVibratorTime = 23;
    static final int TRANSACTION_open = 1;
    static final int TRANSACTION_openEx = 26;
    static final int TRANSACTION_release = 6;
    static final int TRANSACTION_removeData = 4;
    static final int TRANSACTION_setAssociation = 12;
    static final int TRANSACTION_setDescription = 16;
    static final int TRANSACTION_setEnable = 9;
    static final int TRANSACTION_setPrivacyMode = 19;
    static final int TRANSACTION_setServiceProperty = 17;
    static final int TRANSACTION_setVibratorSwitch = 22;
    static final int TRANSACTION_startEnrol = 2;
    static final int TRANSACTION_startEnrolAndIdentify = 21;
    static final int TRANSACTION_startIdentify = 3;
    static final int TRANSACTION_startIdentifyForSign = 24;
    
    /**
     * attachInterface registers this object under the descriptor. queryLocalInterface can then
     * hand it back, so a caller in the same process skips Proxy and parcels.
     */
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * Returns null for a null binder. It returns the object itself when the binder belongs to this
     * process and implements the interface. In every other case it wraps the binder in a new
     * Proxy, so each remote lookup yields a fresh Proxy around the same binder.
     */
    public static IFingerprintService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      // The instanceof check guards against a local object registered under this descriptor that
      // does not implement the interface. Such an object falls through to the Proxy path.
      if ((localInterface != null) && ((localInterface instanceof IFingerprintService))) {
        return (IFingerprintService)localInterface;
      }
      return new Proxy(binder);
    }
    
    /**
     * The Stub is itself the Binder, so it returns itself when it is sent to another process.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Each handled case reads data in exactly the order the matching Proxy method wrote it, and
     * returns true. If the implementation throws, the exception leaves this method before
     * writeNoException and no result is written.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
        // Unknown codes go to Binder.onTransact, which handles the system codes it knows and
        // otherwise returns false.
        default: 
          return super.onTransact(code, data, reply, flags);
          
        // INTERFACE_TRANSACTION
        case 1598968902: 
          // Answers a descriptor query so a caller can check which interface this binder serves,
          // without running any service method.
          reply.writeString("com.ralvatra.service.IFingerprintService");
          return true;
          
        case 1:
          // enforceInterface throws SecurityException when the token at the start of data is not
          // this descriptor. This stops a parcel written for another interface from being decoded
          // as these arguments.
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Java evaluates arguments left to right, so the client binder is read before the mode
          // int. This matches Proxy.open, which writes the binder first and then the mode.
          boolean opened = open(IFingerprintClient.Stub.asInterface(data.readStrongBinder()), data.readInt());
          // The no-exception marker must come before the result, because Proxy calls readException
          // before it reads the int.
          reply.writeNoException();
          // Booleans travel as 1 or 0. Proxy.open treats any nonzero value as true.
          int openedValue = 0;
          if (opened) {
            openedValue = 1;
          }
          reply.writeInt(openedValue);
          return true;
          
        case 2:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The four fields are read into locals in the order binder, id, description, mode. This
          // mirrors Proxy.startEnrol; swapping two reads would shift every later field.
          IFingerprintClient enrolClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int enrolId = data.readInt();
          String enrolDescription = data.readString();
          int enrolMode = data.readInt();
          startEnrol(enrolClient, enrolId, enrolDescription, enrolMode);
          reply.writeNoException();
          return true;
          
        case 3:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // createIntArray returns null when the sender wrote a null array, so ids may reach
          // startIdentify as null.
          startIdentify(IFingerprintClient.Stub.asInterface(data.readStrongBinder()), data.createIntArray());
          reply.writeNoException();
          return true;
          
        case 4:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The binder is read before the id, matching Proxy.removeData's write order, and the
          // boolean result goes back as 1 or 0.
          boolean removed = removeData(IFingerprintClient.Stub.asInterface(data.readStrongBinder()), data.readInt());
          reply.writeNoException();
          int removedValue = 0;
          if (removed) {
            removedValue = 1;
          }
          reply.writeInt(removedValue);
          return true;
          
        case 5:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          cancel(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
          
        case 6:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          release(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
          
        case 7:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          int[] ids = getIds(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          // writeIntArray accepts null, and Proxy.getIds then gets null back from createIntArray.
          reply.writeIntArray(ids);
          return true;
          
        case 8:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Only the interface token is sent for this call, so nothing else is read from data.
          int[] supportTypes = getAuthenticateSupportTypes();
          reply.writeNoException();
          reply.writeIntArray(supportTypes);
          return true;
          
        case 9:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The type is read before the flag int. Any nonzero flag counts as enabled, so 2 gives
          // true, the same as 1.
          int enableType = data.readInt();
          boolean enabled = false;
          if (data.readInt() != 0) {
            enabled = true;
          }
          // The int result is written back unchanged. Proxy.setEnable returns it as is, so its
          // meaning is set by the implementation.
          int setEnableResult = setEnable(enableType, enabled);
          reply.writeNoException();
          reply.writeInt(setEnableResult);
          return true;
          
        case 10:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          boolean enable = getEnable(data.readInt());
          reply.writeNoException();
          int enableValue = 0;
          if (enable) {
            enableValue = 1;
          }
          reply.writeInt(enableValue);
          return true;
          
        case 11:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          int authenticationState = getAuthenticationState();
          reply.writeNoException();
          reply.writeInt(authenticationState);
          return true;
          
        case 12:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The key string is read before the flag, by left-to-right argument evaluation. This
          // matches Proxy.setAssociation, and a nonzero flag means true.
          int setAssociationResult = setAssociation(data.readString(), data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(setAssociationResult);
          return true;
          
        case 13:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Only the key string follows the token. The boolean answer is written back as 1 or 0.
          boolean association = getAssociation(data.readString());
          reply.writeNoException();
          int associationValue = 0;
          if (association) {
            associationValue = 1;
          }
          reply.writeInt(associationValue);
          return true;
          
        case 14:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Only the token is sent. The int state goes back untouched.
          int deviceState = getDeviceState();
          reply.writeNoException();
          reply.writeInt(deviceState);
          return true;
          
        case 15:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient descriptionClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int descriptionId = data.readInt();
          // The id is read after the client binder, matching Proxy.getDescription's write order.
          String description = getDescription(descriptionClient, descriptionId);
          reply.writeNoException();
          // A null description is written as a null string, and Proxy.getDescription's readString
          // then returns null.
          reply.writeString(description);
          return true;
          
        case 16:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient setDescriptionClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int setDescriptionId = data.readInt();
          // The description string is the last field and is read inline, after the binder and id
          // locals.
          int setDescriptionResult = setDescription(setDescriptionClient, setDescriptionId, data.readString());
          reply.writeNoException();
          reply.writeInt(setDescriptionResult);
          return true;
          
        case 17:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The name string is read before the value int, matching Proxy.setServiceProperty.
          int setPropertyResult = setServiceProperty(data.readString(), data.readInt());
          reply.writeNoException();
          reply.writeInt(setPropertyResult);
          return true;
          
        case 18:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient privacyIdsClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int privacyIdsMode = data.readInt();
          // The binder is read before the privacy mode, matching Proxy.getIdsByPrivacyMode. A null
          // array result travels back as null.
          int[] idsByPrivacyMode = getIdsByPrivacyMode(privacyIdsClient, privacyIdsMode);
          reply.writeNoException();
          reply.writeIntArray(idsByPrivacyMode);
          return true;
          
        case 19:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient setPrivacyClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          // The id is read before the privacy mode. Proxy.setPrivacyMode writes id and then
          // privacyMode, and reversing the two reads would silently swap them.
          int setPrivacyId = data.readInt();
          int setPrivacyModeValue = data.readInt();
          boolean privacySet = setPrivacyMode(setPrivacyClient, setPrivacyId, setPrivacyModeValue);
          reply.writeNoException();
          int privacySetValue = 0;
          if (privacySet) {
            privacySetValue = 1;
          }
          reply.writeInt(privacySetValue);
          return true;
          
        case 20:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient privacyClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int privacyId = data.readInt();
          // The returned int is the privacy mode for this id, not the id itself.
          int privacyMode = getPrivacyMode(privacyClient, privacyId);
          reply.writeNoException();
          reply.writeInt(privacyMode);
          return true;
          
        case 21:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Only the client binder follows the token for this call.
          startEnrolAndIdentify(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
          
        case 22:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          IFingerprintClient vibratorClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          // The type is read before the on/off int, and any nonzero value switches on.
          int vibratorType = data.readInt();
          boolean vibratorOn = false;
          if (data.readInt() != 0) {
            vibratorOn = true;
          }
          boolean vibratorSet = setVibratorSwitch(vibratorClient, vibratorType, vibratorOn);
          reply.writeNoException();
          int vibratorSetValue = 0;
          if (vibratorSet) {
            vibratorSetValue = 1;
          }
          reply.writeInt(vibratorSetValue);
          return true;
          
        case 23:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The result is a 64-bit long. Proxy.getVibratorTime reads it with readLong, and the two
          // widths must match or the reply is misread.
          long vibratorTime = getVibratorTime(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          reply.writeLong(vibratorTime);
          return true;
          
        case 24:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // Three reads run left to right: binder, id array, byte array. Either array may arrive
          // as null if the sender passed null.
          startIdentifyForSign(IFingerprintClient.Stub.asInterface(data.readStrongBinder()), data.createIntArray(), data.createByteArray());
          reply.writeNoException();
          return true;
          
        case 25:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          byte[] signedData = getIdentifySignedData(IFingerprintClient.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          // writeByteArray accepts null, which Proxy.getIdentifySignedData then reads back as
          // null.
          reply.writeByteArray(signedData);
          return true;
          
        case 26:
          data.enforceInterface("com.ralvatra.service.IFingerprintService");
          // The reads run in the order binder, mode, then flag int. A nonzero flag means true.
          IFingerprintClient openExClient = IFingerprintClient.Stub.asInterface(data.readStrongBinder());
          int openExMode = data.readInt();
          boolean openExFlag = false;
          if (data.readInt() != 0) {
            openExFlag = true;
          }
          boolean openedEx = openEx(openExClient, openExMode, openExFlag);
          reply.writeNoException();
          int openedExValue = 0;
          if (openedEx) {
            openedExValue = 1;
          }
          reply.writeInt(openedExValue);
          return true;
      }
    }
    
    /**
     * Proxy runs on the caller's side and turns each interface call into one synchronous
     * transaction on the remote binder.
     */
    static class Proxy implements IFingerprintService {
      /**
       * This field is set once in the constructor and used by every method. The Proxy does not
       * check it, so a null binder fails at the first call.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      /**
       * Returns the wrapped remote binder, so sending a Proxy through another parcel passes the
       * original remote reference on.
       */
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      /**
       * Every Proxy method follows the same pattern: obtain two pooled parcels, write the token,
       * write the arguments in Stub's read order, transact, check for an exception, read any
       * result, then recycle both parcels. The recycling is in finally, so the parcels go back to
       * the pool even when transact or readException throws.
       */
      public void cancel(IFingerprintClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          // A null client is written as a null binder, which the receiving side reads as null
          // instead of failing here.
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          // Flags 0 makes the call synchronous, not one-way. The caller blocks until the remote
          // side has filled reply.
          this.mRemote.transact(TRANSACTION_cancel, data, reply, 0);
          // readException rethrows an exception that the remote side wrote in place of the
          // no-exception marker. It must be read before any result field.
          reply.readException();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public String getDescription(IFingerprintClient client, int id)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(id);
          this.mRemote.transact(TRANSACTION_getDescription, data, reply, 0);
          reply.readException();
          // The string is read before finally recycles reply. The returned String does not depend
          // on the parcel afterwards.
          String description = reply.readString();
          return description;
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * This method is not part of the interface and makes no transaction. It just returns the
       * same descriptor used as the token.
       */
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public int getDeviceState()
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          this.mRemote.transact(TRANSACTION_getDeviceState, data, reply, 0);
          reply.readException();
          // The reply int is returned as is. Its values are defined by the implementation behind
          // the Stub.
          int state = reply.readInt();
          return state;
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getAssociation(String key)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The result stays false unless the reply int is nonzero. It is returned after finally,
        // and if transact or readException throws, no value is returned at all.
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          data.writeString(key);
          this.mRemote.transact(TRANSACTION_getAssociation, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int setAssociation(String key, boolean associated)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          data.writeString(key);
          // The boolean is encoded as 1 or 0 because Stub decodes it with readInt() != 0.
          int associatedValue = 0;
          if (associated) {
            associatedValue = 1;
          }
          data.writeInt(associatedValue);
          this.mRemote.transact(TRANSACTION_setAssociation, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getEnable(int type)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          data.writeInt(type);
          this.mRemote.transact(TRANSACTION_getEnable, data, reply, 0);
          reply.readException();
          // The parameter type is reused to hold the reply int. This is harmless because the
          // original type has already been written to data.
          type = reply.readInt();

          if (type != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
      
      public int setEnable(int type, boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          data.writeInt(type);
          // After the caller's type has been written, type is reused first for the flag encoding
          // and then for the reply. For example, setEnable(3, true) writes 3 and then 1, and
          // returns whatever int the service sent back.
          type = 0;
          if (enabled) {
            type = 1;
          }
          data.writeInt(type);
          this.mRemote.transact(TRANSACTION_setEnable, data, reply, 0);
          reply.readException();
          type = reply.readInt();
        }finally {
          reply.recycle();
          data.recycle();
        }
        return type;
      }

      public long getVibratorTime(IFingerprintClient client)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try {
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(TRANSACTION_getVibratorTime, data, reply, 0);
          reply.readException();
          // The value is returned from inside try. finally still recycles both parcels before the
          // long reaches the caller.
          return reply.readLong();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void startEnrol(IFingerprintClient client, int id, String description, int mode)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          // Fields are written in the order binder, id, description, mode, which is the order
          // Stub's case 2 reads them.
          data.writeStrongBinder(binder);
          data.writeInt(id);
          data.writeString(description);
          data.writeInt(mode);
          this.mRemote.transact(TRANSACTION_startEnrol, data, reply, 0);
          reply.readException();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void startEnrolAndIdentify(IFingerprintClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          // Only the client binder follows the token, matching Stub's case 21.
          data.writeStrongBinder(binder);
          this.mRemote.transact(TRANSACTION_startEnrolAndIdentify, data, reply, 0);
          reply.readException();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void startIdentify(IFingerprintClient client, int[] ids) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          // The inline conditional has the same effect as the null checks in the other methods: a
          // null client becomes a null binder.
          data.writeStrongBinder(client != null ? client.asBinder() : null);
          // A null ids array is allowed and reaches the service as null.
          data.writeIntArray(ids);
          this.mRemote.transact(TRANSACTION_startIdentify, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void startIdentifyForSign(IFingerprintClient client, int[] ids, byte[] signData)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          // The id array must be written before the sign data, because Stub reads them with
          // createIntArray and then createByteArray in that order.
          data.writeIntArray(ids);
          data.writeByteArray(signData);
          this.mRemote.transact(TRANSACTION_startIdentifyForSign, data, reply, 0);
          reply.readException();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public int[] getAuthenticateSupportTypes()
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          this.mRemote.transact(TRANSACTION_getAuthenticateSupportTypes, data, reply, 0);
          reply.readException();
          // createIntArray returns null if the service replied with a null array, so callers must
          // handle a null result.
          return reply.createIntArray();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int[] getIds(IFingerprintClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(TRANSACTION_getIds, data, reply, 0);
          reply.readException();
          // As with getAuthenticateSupportTypes, a null array from the service comes back as null
          // here.
          return reply.createIntArray();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public byte[] getIdentifySignedData(IFingerprintClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(TRANSACTION_getIdentifySignedData, data, reply, 0);
          reply.readException();
          // The array is copied out of reply before finally recycles it. It is null if the service
          // returned null.
          byte[] signedData = reply.createByteArray();
          return signedData;
        }finally {
          reply.recycle();
          data.recycle();
        }
      }

      public int[] getIdsByPrivacyMode(IFingerprintClient client, int privacyMode)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          // The privacy mode follows the binder, matching Stub's case 18 read order.
          data.writeInt(privacyMode);
          this.mRemote.transact(TRANSACTION_getIdsByPrivacyMode, data, reply, 0);
          reply.readException();
          return reply.createIntArray();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getAuthenticationState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          this.mRemote.transact(TRANSACTION_getAuthenticationState, data, reply, 0);
          reply.readException();
          // Only the token is sent. The int comes straight from the implementation's
          // getAuthenticationState.
          int state = reply.readInt();
          return state;
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getPrivacyMode(IFingerprintClient client, int id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(id);
          this.mRemote.transact(TRANSACTION_getPrivacyMode, data, reply, 0);
          reply.readException();
          // The parameter id is reused to hold the reply. The method returns the privacy mode the
          // service sent, not the id that was passed in.
          id = reply.readInt();
        }finally {
          reply.recycle();
          data.recycle();
        }
        return id;
      }

      public int setDescription(IFingerprintClient client, int id, String description)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(id);
          data.writeString(description);
          this.mRemote.transact(TRANSACTION_setDescription, data, reply, 0);
          reply.readException();
          // id is reused again, so the returned int is the service's setDescription result, not
          // the id.
          id = reply.readInt();
        }finally {
          reply.recycle();
          data.recycle();
        }
        return id;
      }

      public int setServiceProperty(String name, int value)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          data.writeString(name);
          data.writeInt(value);
          this.mRemote.transact(TRANSACTION_setServiceProperty, data, reply, 0);
          reply.readException();
          // value is reused to carry the reply int, so the caller gets the service's result rather
          // than the value it sent.
          value = reply.readInt();
        }finally {
          reply.recycle();
          data.recycle();
        }
        return value;
      }

      public boolean openEx(IFingerprintClient client, int mode, boolean flag)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(mode);
          // The flag goes out as 1 or 0 after the mode, which is the order Stub's case 26 reads.
          data.writeInt(flag ? 1 : 0);
          this.mRemote.transact(TRANSACTION_openEx, data, reply, 0);
          reply.readException();
          // mode is reused to hold the reply int. Any nonzero value is reported as true.
          mode = reply.readInt();

          if (mode != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
      
      public boolean open(IFingerprintClient client, int mode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(mode);
          this.mRemote.transact(TRANSACTION_open, data, reply, 0);
          reply.readException();
          // As in openEx, the parameter is reused for the reply and only a nonzero value yields
          // true.
          mode = reply.readInt();
          if (mode != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public boolean removeData(IFingerprintClient client, int id)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(id);
          this.mRemote.transact(TRANSACTION_removeData, data, reply, 0);
          reply.readException();
          // id is reused for the reply. A nonzero value reports that the removal succeeded, and 0
          // or an exception leaves result false or unreturned.
          id = reply.readInt();
          if (id != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
      
      public void release(IFingerprintClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          // Only the client binder follows the token, matching Stub's case 6.
          data.writeStrongBinder(binder);
          this.mRemote.transact(TRANSACTION_release, data, reply, 0);
          reply.readException();
        }finally {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean setPrivacyMode(IFingerprintClient client, int id, int privacyMode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        boolean result = false;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          // id is written before privacyMode, which is the order Stub's case 19 reads them.
          data.writeInt(id);
          data.writeInt(privacyMode);
          this.mRemote.transact(TRANSACTION_setPrivacyMode, data, reply, 0);
          reply.readException();
          id = reply.readInt();
          if (id != 0) {
            result = true;
          }
        }finally {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
      
      public boolean setVibratorSwitch(IFingerprintClient client, int type, boolean on) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = null;
        try{
          data.writeInterfaceToken("com.ralvatra.service.IFingerprintService");
          if (client != null) {
            binder = client.asBinder();
          }
          data.writeStrongBinder(binder);
          data.writeInt(type);
          // After the caller's type has been written, type holds the 1 or 0 encoding of on, and
          // later the reply int.
          type = 0;
          if (on) {
            type = 1;
          }
          data.writeInt(type);
          this.mRemote.transact(TRANSACTION_setVibratorSwitch, data, reply, 0);
          reply.readException();
          type = reply.readInt();
          // The boolean is computed and returned inside try. finally still recycles both parcels
          // before the value reaches the caller.
          return type != 0;

        }finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
