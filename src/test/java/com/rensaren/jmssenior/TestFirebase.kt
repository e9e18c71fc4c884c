package com.rensaren.jmssenior

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start: a fresh Firebase project in the stand-ins, and the default
 * FirebaseApp made from the google-services resources, as FirebaseInitProvider does on a device.
 */
fun startFirebase(): Context {
    val context = ApplicationProvider.getApplicationContext<Context>()
    FirebaseApp.clearInstancesForTest()
    FirebaseFirestore.resetAllProjectsForTests()
    FirebaseApp.initializeApp(context)
    return context
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun daysFromNow(days: Int) = Timestamp(Date(System.currentTimeMillis() + days * 86_400_000L))

/** What a student does on the device: register, open the verification mail; returns the uid. */
fun createStudent(email: String, password: String = "secret123", verified: Boolean = true): String = runBlocking {
    val auth = FirebaseAuth.getInstance()
    val user = auth.createUserWithEmailAndPassword(email, password).await().user!!
    if (verified) {
        user.sendEmailVerification().await()
        FirebaseAuth.openVerificationMail(email)
        user.reload().await()
    }
    user.uid
}

/** What the admin console does: an account with an `admin/{uid}` document. */
fun createAdmin(email: String, password: String = "admin123", fields: Map<String, Any> = mapOf("active" to true, "role" to "admin")): String = runBlocking {
    val auth = FirebaseAuth.getInstance()
    val uid = auth.createUserWithEmailAndPassword(email, password).await().user!!.uid
    auth.signOut()
    FirebaseFirestore.getInstance().collection("admin").document(uid).set(fields).await()
    uid
}

fun setDocument(collection: String, id: String, fields: Map<String, Any?>) {
    runBlocking { FirebaseFirestore.getInstance().collection(collection).document(id).set(fields).await() }
}
