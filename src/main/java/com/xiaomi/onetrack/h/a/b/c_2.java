package com.xiaomi.onetrack.h.a.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for a remote service. Transaction codes 1 to 5 and the descriptor string must
 * match exactly between the proxy a_3 and the stub onTransact.
 */
public interface c_2 extends IInterface {
   String a();

   String a(String paramString);

   String b();

   String b(String paramString);

   boolean c();

   public abstract static class a_2 extends Binder implements c_2 {
      /**
       * A null binder gives null. A same-process object that already implements c_2 is returned as
       * is. Anything else is wrapped in an a_3 proxy.
       */
      public static c_2 a(IBinder ibinder) {
         if (ibinder == null) {
            return null;
         } else {
            IInterface iinterface = ibinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return (c_2) (iinterface != null && iinterface instanceof c_2 ? (c_2) iinterface : new a_3(ibinder));
         }
      }

      /**
       * Each case checks the interface token, then writes the no-exception header, then the
       * result. The proxy reads the reply in that same order. The boolean from c is sent as an
       * int, 1 or 0.
       */
      public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1) throws RemoteException {
         boolean flag;
         switch (i) {
            case 1:
               parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String value1 = this.a();
               parcel1.writeNoException();
               parcel1.writeString(value1);
               return true;
            case 2:
               parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String value2 = this.b();
               parcel1.writeNoException();
               parcel1.writeString(value2);
               return true;
            case 3:
               parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               flag = this.c();
               parcel1.writeNoException();
               parcel1.writeInt(flag ? 1 : 0);
               return true;
            case 4:
               parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String value4 = this.a(parcel.readString());
               parcel1.writeNoException();
               parcel1.writeString(value4);
               return true;
            case 5:
               parcel.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
               String value5 = this.b(parcel.readString());
               parcel1.writeNoException();
               parcel1.writeString(value5);
               return true;
            // Descriptor queries are answered without a token check.
            case INTERFACE_TRANSACTION:
               parcel1.writeString("com.zui.deviceidservice.IDeviceidInterface");
               return true;
            default:
               return super.onTransact(i, parcel, parcel1, i1);
         }
      }

      /**
       * Proxy side. Every call obtains two parcels and recycles both whether or not the call
       * succeeds. Failures are printed and come back as null, or false for c.
       */
      public static class a_3 implements c_2 {
         private IBinder a;

         public a_3(IBinder iBinder) {
            this.a = iBinder;
         }

         public IBinder asBinder() {
            return null;
         }

         @Override
         public String a() {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String string = null;
            try {
               parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.a.transact(1, parcel, parcel1, 0);
               // readException must come before reading the result, because it consumes the reply
               // header and rethrows any exception the remote side wrote.
               parcel1.readException();
               string = parcel1.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               parcel1.recycle();
               parcel.recycle();
            }

            return string;
         }

         public String b() {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String string = null;
            try {
               parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.a.transact(2, parcel, parcel1, 0);
               parcel1.readException();
               string = parcel1.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               parcel1.recycle();
               parcel.recycle();
            }

            return string;
         }

         public boolean c() {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            boolean result = false;
            try {
               parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               this.a.transact(3, parcel, parcel1, 0);
               parcel1.readException();
               // Any nonzero int counts as true.
               if (parcel1.readInt() != 0) {
                  result = true;
               }
               parcel1.recycle();
               parcel.recycle();
            } catch (Throwable e) {
               parcel1.recycle();
               parcel.recycle();
            }

            return result;
         }

         public String a(String packageName) {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String string = null;
            try {
               parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               parcel.writeString(packageName);
               this.a.transact(4, parcel, parcel1, 0);
               parcel1.readException();
               string = parcel1.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               parcel1.recycle();
               parcel.recycle();
            }

            return string;
         }

         public String b(String packageName) {
            Parcel parcel = Parcel.obtain();
            Parcel parcel1 = Parcel.obtain();
            String string = null;
            try {
               parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               parcel.writeString(packageName);
               this.a.transact(5, parcel, parcel1, 0);
               parcel1.readException();
               string = parcel1.readString();
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               parcel1.recycle();
               parcel.recycle();
            }

            return string;
         }
      }
   }
}
