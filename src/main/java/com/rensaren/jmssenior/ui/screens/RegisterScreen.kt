/*
 * A registration form that collects full name, email and password inside the shared auth frame. It
 * checks locally that none of them is blank, calls AuthRepository.register, and shows the returned
 * success flag and message through AuthMessage.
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
fun RegisterScreen(onLoginClick: () -> Unit) {
    // remember keeps one repository instance across recompositions.
    val authRepository = remember { AuthRepository() }
    var fullName by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    // The pair holds the success flag and message text. It is null until the first attempt, so
    // AuthMessage starts out with nothing to show.
    var result by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    AuthScreenFrame(title = "Create Your Account", subtitle = "Register, then verify your email to sign in.") {
        AuthField("Full Name", fullName, { fullName = it })
        AuthField("Email", email, { email = it }, KeyboardType.Email)
        AuthField("Password", password, { password = it }, KeyboardType.Password)
        AuthMessage(result)
        // loading disables the button while a request is in flight, which blocks duplicate
        // registrations.
        AuthButton("Register", enabled = !loading) {
            if (fullName.isBlank() || email.isBlank() || password.isBlank()) {
                result = false to "Please fill in all fields."
                return@AuthButton
            }
            loading = true
            // Name and email are trimmed, but the password is sent exactly as typed because spaces
            // may be part of it.
            authRepository.register(fullName.trim(), email.trim(), password) { success, message ->
                loading = false
                // Each callback replaces the previous result and re-enables the button.
                result = success to message
            }
        }
        TextButton(onClick = onLoginClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("Back to Login", color = Navy, fontWeight = FontWeight.Bold)
        }
    }
}
