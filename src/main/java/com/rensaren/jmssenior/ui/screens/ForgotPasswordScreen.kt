/*
 * Collects an email address and asks the repository to send a password-reset link, inside the
 * frame shared with the login screen. A blank entry is rejected before any request. Otherwise
 * loading disables the button until the repository's callback stores its success flag and message
 * in result, which AuthMessage then shows.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.rensaren.jmssenior.data.repository.AuthRepository
import com.rensaren.jmssenior.ui.theme.Navy

@Composable
fun ForgotPasswordScreen(onBackTapped: () -> Unit, onGoToLogin: () -> Unit) {
    // remember keeps one repository instance across recompositions instead of building a new one
    // on each.
    val authRepository = remember { AuthRepository() }
    var email by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var result by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    AuthScreenFrame(title = "Reset Password", subtitle = "We will email you a link to reset your password.") {
        TextButton(onClick = onBackTapped) {
            Text("← Back", color = Navy, fontWeight = FontWeight.Bold)
        }
        AuthField("Email", email, { email = it }, KeyboardType.Email)
        AuthMessage(result)
        AuthButton("Send Reset Link", enabled = !loading) {
            if (email.isBlank()) {
                result = false to "Please enter your email."
                return@AuthButton
            }
            loading = true
            authRepository.resetPassword(email.trim()) { success, message ->
                loading = false
                result = success to message
            }
        }
        TextButton(onClick = onGoToLogin, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("Back to Login", color = Navy, fontWeight = FontWeight.Bold)
        }
    }
}
