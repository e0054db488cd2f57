/*
 * Defines a five-method Binder interface tied to one fixed descriptor string, with an abstract
 * receiving side a_2 and a sending proxy a_3 that must agree on transaction codes 1 to 5 and on
 * argument order. Callers pass a service IBinder to a_2.a to get an implementation. Each proxy
 * call writes the descriptor token and any argument, transacts synchronously, then reads a status
 * header and the result. onTransact writes that header and result after invoking the concrete
 * subclass's method.
 */
package com.xiaomi.onetrack.h.a.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * From the proxy, the String methods return null and c() returns false when a call fails, so
 * callers must accept those values.
 */
public interface c_2 extends IInterface {
   String a();

   String a(String packageName);

   String b();

   String b(String packageName);

   boolean c();

   public abstract static class a_2 extends Binder implements c_2 {
      /**
       * Returns null for a null binder. When queryLocalInterface yields an object in this process
       * that already implements c_2, that object is used directly with no parceling; otherwise the
       * binder is wrapped in a new a_3.
       */
      public static c_2 a(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return local != null && local instanceof c_2 ? (c_2) local : new a_3(binder);
         }
      }

      /**
       * Codes map as 1 to a(), 2 to b(), 3 to c(), 4 to a(String) and 5 to b(String), and must
       * match the numbers a_3 sends. enforceInterface runs before any argument is read, so a
       * parcel written with another descriptor is rejected.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean result3;
         switch (code) {
            case 1:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String result1 = this.a();
               reply.writeNoException();
               reply.writeString(result1);
               return true;
            case 2:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String result2 = this.b();
               reply.writeNoException();
               reply.writeString(result2);
               return true;
            case 3:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               result3 = this.c();
               reply.writeNoException();
               // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
               // nonzero value as true.
               reply.writeInt(result3 ? 1 : 0);
               return true;
            case 4:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String result4 = this.a(data.readString());
               reply.writeNoException();
               reply.writeString(result4);
               return true;
            case 5:
               data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String result5 = this.b(data.readString());
               reply.writeNoException();
               reply.writeString(result5);
               return true;
            case INTERFACE_TRANSACTION:
               reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Proxy that never throws to its caller: every failure is caught and mapped to null or
       * false.
       */
      public static class a_3 implements c_2 {
         private IBinder mRemote;

         public a_3(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return null;
         }

         @Override
         public String a() {
            // Each call takes two pooled parcels and hands both back in finally, on success and on
            // failure alike.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.mRemote.transact(1, data, reply, 0);
               // readException must come before reading the result: it consumes the header written
               // by writeNoException and rethrows any exception the remote side reported, which
               // the catch turns into a null result.
               reply.readException();
               result = reply.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String b() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.mRemote.transact(2, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         /**
          * Unlike the string calls, this one catches Throwable and recycles in both branches
          * instead of a finally block, returning false with nothing printed on failure.
          */
         public boolean c() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.mRemote.transact(3, data, reply, 0);
               reply.readException();
               if (reply.readInt() != 0) {
                  result = true;
               }
               reply.recycle();
               data.recycle();
            } catch (Throwable e) {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String a(String packageName) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // The package name goes right after the token, the position onTransact reads it
               // from with readString.
               data.writeString(packageName);
               this.mRemote.transact(4, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String b(String packageName) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
               data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               data.writeString(packageName);
               this.mRemote.transact(5, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
