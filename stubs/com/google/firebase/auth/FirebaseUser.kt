// In-memory stand-in for the firebase-auth SDK (not served by the registry here), for local runs
// and Robolectric tests. A FirebaseUser is the client's copy of an account: it sees later changes
// to the account only on reload() (or its own updateProfile), as in the real SDK.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

/**
 * The real FirebaseUser is an abstract class that the SDK subclasses. This one is a concrete class
 * that FirebaseAuth builds directly.
 */
class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    displayName: String?,
    emailVerified: Boolean
) {
    @Volatile
    var displayName: String? = displayName
        private set

    @Volatile
    var isEmailVerified: Boolean = emailVerified
        private set

    /** E-mail accounts are never anonymous; the stand-in has no anonymous sign-in. */
    val isAnonymous: Boolean
        get() = false

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> =
        auth.accountTask(uid) {
            if (request.hasDisplayName) {
                it.displayName = request.displayName
                displayName = request.displayName
            }
        }

    /** Keeps a verification mail for this account; see [FirebaseAuth.openVerificationMail]. */
    fun sendEmailVerification(): Task<Void> = auth.accountTask(uid) { it.verificationMailSent = true }

    fun reload(): Task<Void> = auth.accountTask(uid) {
        displayName = it.displayName
        isEmailVerified = it.emailVerified
    }
}

class UserProfileChangeRequest private constructor(
    internal val hasDisplayName: Boolean,
    internal val displayName: String?
) {
    class Builder {
        private var hasDisplayName = false
        private var displayName: String? = null

        fun setDisplayName(displayName: String?): Builder = apply {
            hasDisplayName = true
            this.displayName = displayName
        }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(hasDisplayName, displayName)
    }
}
