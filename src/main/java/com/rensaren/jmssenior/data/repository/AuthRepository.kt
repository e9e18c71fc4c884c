/*
 * Wraps Firebase Authentication for email and password accounts and reports every outcome through
 * an onResult(success, message) callback instead of a return value. The callback runs from Task
 * completion listeners, so it fires after the method has already returned. Registration chains
 * three asynchronous steps: create the account, set the display name, then send a verification
 * email. The user is signed out on every step after account creation, so register never leaves a
 * session open. Login keeps the session only when a reload confirms the email is verified. The
 * shared FirebaseAuth instance holds that session, so getCurrentUser and logout see whatever state
 * the last call left.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest

class AuthRepository {

    private val firebaseAuth = FirebaseAuth.getInstance()

    fun register(
        fullName: String,
        email: String,
        password: String,
        onResult: (Boolean, String) -> Unit
    ) {
        // Creating the account also signs the new user in, which is why currentUser is read next
        // and why the later steps sign out.
        firebaseAuth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // The Firebase message is preferred, and the fallback covers a null exception
                    // or one without a message. No sign-out is done here because creation failed.
                    onResult(
                        false,
                        task.exception?.localizedMessage ?: "Registration failed."
                    )
                    return@addOnCompleteListener
                }

                val user = firebaseAuth.currentUser
                val profileRequest = UserProfileChangeRequest.Builder()
                    .setDisplayName(fullName)
                    .build()

                if (user == null) {
                    // Signing out stops a half-registered session from lingering.
                    firebaseAuth.signOut()
                    onResult(false, "Unable to create user profile.")
                    return@addOnCompleteListener
                }

                user.updateProfile(profileRequest)
                    .addOnCompleteListener { profileTask ->
                        if (!profileTask.isSuccessful) {
                            firebaseAuth.signOut()
                            // The account already exists at this point and is not deleted, so the
                            // message says it was created.
                            onResult(false, "Account created, but profile update failed.")
                            return@addOnCompleteListener
                        }

                        // The user stays signed out until the email address is verified.
                        user.sendEmailVerification()
                            .addOnCompleteListener { verificationTask ->
                                firebaseAuth.signOut()

                                // Success is reported while the user is already signed out, so the
                                // user must log in again after verifying.
                                if (verificationTask.isSuccessful) {
                                    onResult(true, "Account created! Please verify your email.")
                                } else {
                                    onResult(false, "Account created, but verification email failed to send.")
                                }
                            }
                    }
            }
    }

    fun login(email: String, password: String, onResult: (Boolean, String) -> Unit) {
        // Sign-in succeeds for unverified users too, so verification is checked only after this
        // step.
        firebaseAuth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    onResult(false, task.exception?.localizedMessage ?: "Login failed.")
                    return@addOnCompleteListener
                }

                val user = firebaseAuth.currentUser

                if (user == null) {
                    firebaseAuth.signOut()
                    onResult(false, "Unable to verify your account.")
                    return@addOnCompleteListener
                }

                // Reload to get the current email verification state.
                user.reload()
                    .addOnCompleteListener { reloadTask ->
                        val reloadedUser = firebaseAuth.currentUser

                        // A failed reload is treated the same as an unverified email. A network
                        // error here therefore shows the verify-email message and ends the
                        // session.
                        if (!reloadTask.isSuccessful || reloadedUser == null || !reloadedUser.isEmailVerified) {
                            firebaseAuth.signOut()
                            onResult(false, "Please verify your email before login.")
                            return@addOnCompleteListener
                        }

                        // This is the only path in the class that ends with the user signed in.
                        onResult(true, "Login successful.")
                    }
            }
    }

    fun resetPassword(email: String, onResult: (Boolean, String) -> Unit) {
        firebaseAuth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    onResult(true, "Password reset link sent to your email.")
                } else {
                    onResult(
                        false,
                        task.exception?.localizedMessage ?: "Failed to send reset link."
                    )
                }
            }
    }

    /**
     * This returns null after any register call that got past account creation, because that call
     * always ends signed out.
     */
    fun getCurrentUser(): FirebaseUser? {
        return firebaseAuth.currentUser
    }

    fun logout() {
        firebaseAuth.signOut()
    }
}
