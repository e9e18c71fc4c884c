/*
 * Signs a user in with email and password, and supplies the framed card layout, text field, result
 * banner and button that the reset-password screen reuses. LoginScreen keeps the field values, a
 * loading flag and the last result in remembered state. A tap on Login validates locally, sets
 * loading to disable the button, and calls the repository. The repository's callback clears
 * loading, stores the flag and message for AuthMessage and, on success only, calls onLoginSuccess.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.repository.AuthRepository
import com.rensaren.jmssenior.ui.theme.Gold
import com.rensaren.jmssenior.ui.theme.MutedText
import com.rensaren.jmssenior.ui.theme.Navy

@Composable
fun LoginScreen(
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onLoginSuccess: () -> Unit
) {
    val authRepository = remember { AuthRepository() }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    // null means nothing has been attempted yet. Otherwise the Pair holds the success flag and the
    // text to show.
    var result by remember { mutableStateOf<Pair<Boolean, String>?>(null) }

    AuthScreenFrame(title = "Welcome Back!", subtitle = "Sign in to continue your preparation.") {
        AuthField("Email", email, { email = it }, KeyboardType.Email)
        AuthField("Password", password, { password = it }, KeyboardType.Password)
        // align is available because the content lambda runs in ColumnScope; End puts this link at
        // the right edge of the card.
        TextButton(onClick = onForgotPasswordClick, modifier = Modifier.align(Alignment.End)) {
            Text("Forgot Password?", color = Navy, fontWeight = FontWeight.SemiBold)
        }
        AuthMessage(result)
        AuthButton("Login", enabled = !loading) {
            // A blank value in either field stops the attempt before any repository call.
            // Whitespace-only input such as "   " counts as blank.
            if (email.isBlank() || password.isBlank()) {
                result = false to "Please enter your email and password."
                return@AuthButton
            }
            loading = true
            // Only the email is trimmed; the password is sent exactly as typed, so any leading or
            // trailing spaces in it are kept.
            authRepository.login(email.trim(), password) { success, message ->
                loading = false
                result = success to message
                // onLoginSuccess runs only on success, after loading is cleared and the message is
                // stored.
                if (success) onLoginSuccess()
            }
        }
        TextButton(onClick = onRegisterClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("Create an account", color = Navy, fontWeight = FontWeight.Bold)
        }
    }
}

/** Navy JMS logo tile and the app's name above a white card holding the form. */
@Composable
internal fun AuthScreenFrame(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // imePadding comes before verticalScroll, so the scrolling area shrinks above the on-screen
    // keyboard and lower fields can still be scrolled into view. The 22dp padding after the scroll
    // applies inside the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF4F6FA))
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(22.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(modifier = Modifier.size(76.dp), shape = RoundedCornerShape(22.dp), color = Navy, shadowElevation = 8.dp) {
            Box(contentAlignment = Alignment.Center) {
                Text("JMS", color = Gold, fontSize = 23.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        Spacer(Modifier.height(12.dp))
        Text("JMS SENIOR", color = Navy, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.5.sp)
        Text("CLASS 12TH SCIENCE", color = Gold, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 2.sp)
        Spacer(Modifier.height(24.dp))
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(23.dp), color = Color.White, shadowElevation = 5.dp) {
            Column(modifier = Modifier.padding(22.dp)) {
                Text(title, color = Navy, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                Spacer(Modifier.height(4.dp))
                Text(subtitle, color = MutedText, fontSize = 12.sp)
                Spacer(Modifier.height(16.dp))
                // content runs inside the card's Column, so callers get ColumnScope and can use
                // Modifier.align, as the Forgot Password and Create an account links do.
                content()
            }
        }
    }
}

@Composable
internal fun AuthField(label: String, value: String, onValueChange: (String) -> Unit, keyboardType: KeyboardType = KeyboardType.Text) {
    // The keyboard type also decides masking: KeyboardType.Password gets
    // PasswordVisualTransformation, which draws dots, and every other type shows its text as is.
    // singleLine keeps each field to one row.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        shape = RoundedCornerShape(13.dp),
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = Navy, focusedLabelColor = Navy, cursorColor = Navy),
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)
    )
}

/** Shows the repository's message: green on success, red on failure. */
@Composable
internal fun AuthMessage(result: Pair<Boolean, String>?) {
    if (result == null) return
    // The success flag picks both the background tint and the text colour of the banner. A null
    // result returns above and reserves no space.
    val (success, message) = result
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        shape = RoundedCornerShape(10.dp),
        color = if (success) Color(0xFFE7F6EE) else Color(0xFFFFEEEE)
    ) {
        Text(message, modifier = Modifier.padding(12.dp), color = if (success) Color(0xFF159B62) else Color(0xFFCB3333), fontSize = 13.sp)
    }
}

@Composable
internal fun AuthButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // enabled = false greys the button out and ignores taps, which is how callers block a second
    // request while loading is true.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White)
    ) {
        Text(text, fontWeight = FontWeight.ExtraBold)
    }
}
