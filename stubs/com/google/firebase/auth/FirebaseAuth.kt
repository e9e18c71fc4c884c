// In-memory stand-in for the firebase-auth SDK (not served by the registry here), for local runs
// and Robolectric tests. Only the members the app calls exist. Accounts belong to the Firebase
// project (FirebaseOptions.projectId), so every FirebaseApp of one project shares them, while each
// FirebaseApp has its own FirebaseAuth instance with its own signed-in user. Every Task is already
// complete when returned; AuthStateListeners are called on the calling thread.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor(private val app: FirebaseApp) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    private val project: String
        get() = app.options.projectId ?: app.options.applicationId

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = authTask {
        checkEmail(email)
        checkNotEmpty(password)
        if (password.length < 6) {
            // The real SDK throws FirebaseAuthWeakPasswordException, a subclass of
            // FirebaseAuthException, for this case. Here it is the base class, so code that
            // catches only the subclass never sees it.
            throw FirebaseAuthException(
                "ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least 6 characters ]"
            )
        }
        val account = synchronized(Companion) {
            val accounts = accountsOf(project)
            if (email.lowercase() in accounts) {
                // The real SDK throws FirebaseAuthUserCollisionException here. The stub gives the
                // base FirebaseAuthException with the same error code.
                throw FirebaseAuthException(
                    "ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."
                )
            }
            Account(newUid(), email.lowercase(), password).also { accounts[it.email] = it }
        }
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = authTask {
        checkEmail(email)
        checkNotEmpty(password)
        val account = synchronized(Companion) { accountsOf(project)[email.lowercase()] } ?: throw userNotFound()
        if (account.password != password) {
            // The real SDK reports a wrong password as FirebaseAuthInvalidCredentialsException.
            // Here it is the base class.
            throw FirebaseAuthException(
                "ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password."
            )
        }
        signIn(account)
    }

    /** Succeeds only for a well-formed e-mail that has an account; no mail is kept for it. */
    fun sendPasswordResetEmail(email: String): Task<Void> = authTask {
        checkEmail(email)
        synchronized(Companion) { accountsOf(project)[email.lowercase()] } ?: throw userNotFound()
        null
    }

    /** Notifies the AuthStateListeners only when a user was signed in. */
    fun signOut() {
        if (currentUser != null) {
            currentUser = null
            notifyListeners()
        }
    }

    /** Like the real SDK, the new listener is called once right away. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    /** Runs [action] on the account record of [uid], failing the Task when the account is gone. */
    internal fun accountTask(uid: String, action: (Account) -> Unit): Task<Void> = authTask {
        synchronized(Companion) {
            action(accountsOf(project).values.firstOrNull { it.uid == uid } ?: throw userNotFound())
        }
        null
    }

    private fun signIn(account: Account): AuthResult {
        val user = synchronized(Companion) { FirebaseUser(this, account.uid, account.email, account.displayName, account.emailVerified) }
        currentUser = user
        notifyListeners()
        return AuthResult(user)
    }

    private fun notifyListeners() = listeners.forEach { it.onAuthStateChanged(this) }

    companion object {
        private val instances = IdentityHashMap<FirebaseApp, FirebaseAuth>()

        /** Project id -> lower-case e-mail -> account. Guarded by the companion. */
        private val accounts = HashMap<String, MutableMap<String, Account>>()

        private val EMAIL = Regex("[^\\s@]+@[^\\s@]+\\.[^\\s@]+")

        @JvmStatic
        fun getInstance(): FirebaseAuth = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth =
            synchronized(this) { instances.getOrPut(app) { FirebaseAuth(app) } }

        /**
         * Test and try-out hook, not in the real SDK: stands for the user clicking the link in the
         * verification mail that [FirebaseUser.sendEmailVerification] sent to [email]. Marks that
         * account verified and returns true only if such a mail was sent and not yet opened.
         * Signed-in FirebaseUser objects see the change after [FirebaseUser.reload].
         */
        @JvmStatic
        fun openVerificationMail(email: String): Boolean = synchronized(this) {
            accounts.values.mapNotNull { it[email.lowercase()] }
                .filter { it.verificationMailSent }
                .onEach { it.verificationMailSent = false; it.emailVerified = true }
                .isNotEmpty()
        }

        /** Forgets every account and signs every instance out without notifying listeners. */
        internal fun forgetAllAccounts() {
            val all = synchronized(this) { accounts.clear(); instances.values.toList() }
            all.forEach { it.currentUser = null }
        }

        private fun accountsOf(project: String) = accounts.getOrPut(project) { HashMap() }

        private val UID_CHARS = ('a'..'z') + ('A'..'Z') + ('0'..'9')

        private fun newUid() = (1..28).map { UID_CHARS.random() }.joinToString("")

        private fun checkNotEmpty(value: String) {
            if (value.isEmpty()) throw IllegalArgumentException("Given String is empty or null")
        }

        private fun checkEmail(email: String) {
            checkNotEmpty(email)
            // The real SDK reports a badly formatted e-mail as
            // FirebaseAuthInvalidCredentialsException. Here only errorCode marks the case.
            if (!EMAIL.matches(email)) {
                throw FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
            }
        }

        /**
         * The real SDK signals a missing account with FirebaseAuthInvalidUserException. Here every
         * failure is the base class, so only errorCode tells the cases apart.
         */
        private fun userNotFound() = FirebaseAuthException(
            "ERROR_USER_NOT_FOUND",
            "There is no user record corresponding to this identifier. The user may have been deleted."
        )
    }
}

/** A Task already complete with [block]'s result, or failed with what it threw. */
private inline fun <T> authTask(block: () -> T?): Task<T> =
    try { Tasks.forResult<T>(block()) } catch (e: Exception) { Tasks.forException(e) }

/** Result of a successful sign-in or account creation. */
class AuthResult internal constructor(val user: FirebaseUser?)

/** Failure reported by the stand-in, with the real service's error code and English message. */
class FirebaseAuthException internal constructor(val errorCode: String, message: String) : FirebaseException(message)

/** The stored account record ("server side"). Fields are guarded by FirebaseAuth's companion. */
internal class Account(val uid: String, val email: String, val password: String) {
    var displayName: String? = null
    var emailVerified = false
    var verificationMailSent = false
}
