/*
 * Renders the administrator sign-in form and passes the credentials outward; the screen itself
 * performs no authentication. Email, password and the show/hide flag live in local Compose state,
 * while the caller owns the loading flag and any error text and feeds them back in as parameters.
 * Submission flows one way: the login button hides the keyboard and calls onLogin with the trimmed
 * email and the untouched password, and the caller decides what happens next. Focus moves from
 * email to password through the IME Next action, and each field scrolls itself into view when
 * focused so the soft keyboard does not cover it.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

// ── Colors ────────────────────────────────────────────────────────────────────
private val LoginNavy      = Color(0xFF101D35)
private val LoginNavyLight = Color(0xFF243B60)
private val LoginGold      = Color(0xFFFFC857)
/**
 * Fills the whole screen behind the logo, title and white card, including the area under the
 * keyboard, because the background modifier comes before imePadding.
 */
private val LoginBg        = Color(0xFFF3F5FA)
private val LoginGray      = Color(0xFF8993A5)

// ── Login Screen ──────────────────────────────────────────────────────────────
@Composable
fun AdminLoginScreen(
    onLogin: (email: String, password: String) -> Unit = { _, _ -> },
    isLoading: Boolean = false,
    errorMessage: String? = null,
    onBack: () -> Unit = {},
) {
    // The typed values are held with remember, so they last only while this composable stays in
    // the composition. Nothing is reported to the caller until the login button is pressed.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Changes only how the password is drawn. The stored value is the same plain string either
    // way.
    var passwordVisible by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // Can be null when no software keyboard controller is available, which is why every use below
    // calls it with ?.
    val keyboardController = LocalSoftwareKeyboardController.current
    // bringIntoView is a suspend function, but the onFocusChanged callbacks are not coroutines, so
    // they launch it on this scope, which is tied to the composable's lifetime.
    val scope = rememberCoroutineScope()

    // Attached only to the password field. The email field's Next action uses it to move focus
    // forward.
    val passwordFocusRequester = remember { FocusRequester() }
    // Each requester is bound to exactly one field through bringIntoViewRequester, so a call
    // scrolls only that field into view.
    val emailBringIntoViewRequester = remember { BringIntoViewRequester() }
    val passwordBringIntoViewRequester = remember { BringIntoViewRequester() }

    // Modifier order matters here. imePadding comes before verticalScroll, so the scroll viewport
    // shrinks by the keyboard height and the lower fields can be scrolled above it. The two
    // padding calls come after verticalScroll, so they inset the scrolled content rather than the
    // viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LoginBg)
            .imePadding()
            .verticalScroll(scrollState)
            .padding(horizontal = 22.dp)
            .padding(top = 12.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // ── Back button ───────────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Navigation is left entirely to the caller. The default onBack does nothing, so
            // the button is inert unless a handler is supplied.
            TextButton(onClick = onBack) {
                Text(
                    text = "← Back",
                    color = LoginNavy,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        // ── Logo ──────────────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.size(82.dp),
            shape = RoundedCornerShape(24.dp),
            color = LoginNavy,
            shadowElevation = 8.dp,
        ) {
            // Centers the logo text inside the 82dp rounded square.
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = "JMS",
                    color = LoginGold,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // ── Title ─────────────────────────────────────────────────────────────
        Text(
            text = "JMS SENIOR",
            color = LoginNavy,
            fontSize = 27.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.5.sp,
        )
        Text(
            text = "ADMINISTRATOR PANEL",
            color = LoginGold,
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 2.sp,
        )

        Spacer(Modifier.height(27.dp))

        // ── White card ────────────────────────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(23.dp),
            color = Color.White,
            shadowElevation = 5.dp,
        ) {
            // Holds every input and action. Children are start-aligned, unlike the centered header
            // above the card.
            Column(
                modifier = Modifier.padding(22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Card title
                Text(
                    text = "Welcome Back!",
                    color = LoginNavy,
                    fontSize = 23.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    text = "Sign in to access your admin dashboard.",
                    color = LoginGray,
                    fontSize = 12.sp,
                )

                Spacer(Modifier.height(25.dp))

                // ── Email ─────────────────────────────────────────────────────
                Text(
                    text = "EMAIL ADDRESS",
                    color = LoginNavy,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
                Spacer(Modifier.height(8.dp))
                // Every keystroke replaces email as typed, with no trimming or validation.
                // Whitespace is removed only at submit time.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(emailBringIntoViewRequester)
                        .onFocusChanged {
                            // onFocusChanged fires on both gaining and losing focus, so scrolling
                            // is requested only when the field becomes focused.
                            if (it.isFocused) {
                                // Scrolls the nearest scrollable ancestor, the outer
                                // verticalScroll Column, until this field's bounds are visible.
                                scope.launch { emailBringIntoViewRequester.bringIntoView() }
                            }
                        },
                    placeholder = {
                        Text(
                            text = "Enter your email",
                            color = LoginGray,
                            fontSize = 13.sp,
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(13.dp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction    = ImeAction.Next,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { passwordFocusRequester.requestFocus() },
                    ),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor   = Color.White,
                        unfocusedContainerColor = Color.White,
                        cursorColor             = LoginNavy,
                        focusedBorderColor      = LoginNavy,
                        unfocusedBorderColor    = Color(0xFFE1E5ED),
                        focusedLabelColor       = LoginNavy,
                    ),
                )

                Spacer(Modifier.height(19.dp))

                // ── Password ──────────────────────────────────────────────────
                Text(
                    text = "PASSWORD",
                    color = LoginNavy,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
                Spacer(Modifier.height(8.dp))
                // When focused, this field masks its input and offers a SHOW/HIDE toggle. Its Done
                // action only dismisses the keyboard and never submits the form.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(passwordFocusRequester)
                        .bringIntoViewRequester(passwordBringIntoViewRequester)
                        .onFocusChanged {
                            // Same focus-gain check as the email field, so losing focus does not
                            // trigger a scroll.
                            if (it.isFocused) {
                                scope.launch { passwordBringIntoViewRequester.bringIntoView() }
                            }
                        },
                    placeholder = {
                        Text(
                            text = "Enter your password",
                            color = LoginGray,
                            fontSize = 13.sp,
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(13.dp),
                    visualTransformation = if (passwordVisible)
                        VisualTransformation.None
                    else
                        PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction    = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { keyboardController?.hide() },
                    ),
                    trailingIcon = {
                        TextButton(onClick = { passwordVisible = !passwordVisible }) {
                            // The label names the action the tap will perform. It reads SHOW while
                            // the password is masked and HIDE while it is visible.
                            Text(
                                text = if (passwordVisible) "HIDE" else "SHOW",
                                color = LoginNavy,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor   = Color.White,
                        unfocusedContainerColor = Color.White,
                        cursorColor             = LoginNavy,
                        focusedBorderColor      = LoginNavy,
                        unfocusedBorderColor    = Color(0xFFE1E5ED),
                    ),
                )

                // ── Error message ─────────────────────────────────────────────
                if (errorMessage != null) {
                    // This block is composed only when errorMessage is non-null. Any non-null
                    // value, even a blank one, therefore produces the tinted box. Clearing the
                    // message is up to the caller.
                    Spacer(Modifier.height(13.dp))
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        color = Color(0xFFFFEEEE),
                    ) {
                        Text(
                            text = errorMessage,
                            modifier = Modifier.padding(12.dp),
                            color = Color(0xFFCB3333),
                            fontSize = 12.sp,
                        )
                    }
                }

                // The value computed on the next line controls the button. It is true only when
                // both fields contain a non-whitespace character and no request is in progress.
                // For example, an email of "   " keeps it false, and isLoading = true disables the
                // button even with valid input, so onLogin cannot fire again while a request is
                // pending.
                Spacer(Modifier.height(24.dp))

                // ── Login button ──────────────────────────────────────────────
                val isEnabled = email.isNotBlank() && password.isNotBlank() && !isLoading
                Button(
                    onClick = {
                        keyboardController?.hide()
                        onLogin(email.trim(), password)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp),
                    enabled = isEnabled,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LoginNavy,
                        disabledContainerColor = LoginNavy.copy(alpha = 0.45f),
                    ),
                ) {
                    // The spinner replaces the label for as long as the caller reports loading.
                    // Because the button is disabled at the same time, the translucent
                    // disabledContainerColor is what shows behind it.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(23.dp),
                            color = LoginGold,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = "LOGIN TO DASHBOARD  →",
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 0.7.sp,
                        )
                    }
                }

                // Separates the login button from the decorative access note below. That note is
                // static text with no behavior attached.
                Spacer(Modifier.height(15.dp))

                // ── Secure Admin Access ───────────────────────────────────────
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The emoji is drawn as a separate Text, so it keeps the default text color
                    // instead of LoginGray.
                    Text(
                        text = "🔒 ",
                        fontSize = 12.sp,
                    )
                    Text(
                        text = "Secure Administrator Access",
                        color = LoginGray,
                        fontSize = 10.sp,
                    )
                }
            }
        }

        // Gap between the card and the footer. Together with the outer bottom padding, it leaves
        // room to scroll the footer clear when the keyboard is open.
        Spacer(Modifier.height(23.dp))

        // ── Footer ────────────────────────────────────────────────────────────
        Text(
            text = "JMS SENIOR • ADMINISTRATION",
            color = LoginGray,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 1.sp,
        )
    }
}
