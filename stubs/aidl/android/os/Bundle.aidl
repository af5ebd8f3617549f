// Tells aidl that android.os.Bundle (android-all's own class) is parcelable; not a stand-in.
package android.os; parcelable Bundle;
