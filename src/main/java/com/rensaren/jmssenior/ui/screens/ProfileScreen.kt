/*
 * Shows the signed-in account's email and premium status, lets the student edit and save a name,
 * and signs out. On entry, a LaunchedEffect reads the saved name from the studentProfiles
 * Firestore document and then asks PremiumAccessRepository whether Premium is active. Both results
 * go into remembered state that the card and the text field read. Saving goes through
 * LeaderboardRepository, and its callback message appears under the button. Signing out ends the
 * Firebase session before control passes to onSignOut.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.repository.LeaderboardRepository
import com.rensaren.jmssenior.data.repository.PremiumAccessRepository
import kotlinx.coroutines.tasks.await

/**
 * These have the same values as the privacy palette's navy, text and muted colours, but they are
 * private to this file.
 */
private val ProfileNavy = Color(0xFF101D3A)
private val ProfileText = Color(0xFF17243B)
private val ProfileMuted = Color(0xFF66748A)

@Composable
fun ProfileScreen(onNavigateUp: () -> Unit, onSignOut: () -> Unit) {
    // currentUser is read again on every recomposition. When no one is signed in it is null, so
    // the email shows blank and no profile read happens.
    val user = FirebaseAuth.getInstance().currentUser
    // The name starts as the account display name. remember keeps later edits across
    // recompositions, and this initial value is not read again.
    var name by remember { mutableStateOf(user?.displayName.orEmpty()) }
    var message by remember { mutableStateOf<String?>(null) }
    // null means the premium check has not finished yet. Until then the card leaves out the
    // Premium line entirely.
    var premium by remember { mutableStateOf<Boolean?>(null) }

    // The saved studentProfiles name wins over the account's display name.
    LaunchedEffect(user?.uid) {
        // The effect is keyed on uid, so it reruns if a different user is signed in. The premium
        // check below runs even when there is no user.
        user?.uid?.let { uid ->
            runCatching {
                // runCatching turns a failed read into null, and so does a missing name field. A
                // blank name such as "  " fails isNotBlank. In all three cases the field keeps its
                // current text. A successful read replaces whatever is in the field, including
                // edits typed before the read returned.
                FirebaseFirestore.getInstance().collection("studentProfiles").document(uid).get().await().getString("name")
            }.getOrNull()?.takeIf { it.isNotBlank() }?.let { name = it }
        }
        // This runs only after the profile read finishes, so the Premium line appears after both
        // steps are done.
        premium = PremiumAccessRepository().isPremiumActive()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Profile", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ProfileNavy)
            )
        },
        containerColor = Color(0xFFF4F7FC)
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(21.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(modifier = Modifier.padding(17.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(user?.email.orEmpty(), color = ProfileText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    premium?.let {
                        // By this point it is non-null, because premium?.let skipped the whole
                        // line while the value was unknown.
                        Text(if (it) "Premium: Active" else "Premium: Not active", color = ProfileMuted, fontSize = 13.sp)
                    }
                }
            }
            // Edits change only local state. Nothing is stored until Save Name is pressed.
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Full Name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The name is trimmed before it is sent. The callback's first argument, the success
            // flag, is ignored, and only its message text is shown. This screen does no blank
            // check before calling.
            Button(
                onClick = {
                    LeaderboardRepository().saveStudentProfile(user?.uid.orEmpty(), name.trim()) { _, text -> message = text }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = ProfileNavy)
            ) { Text("Save Name") }
            // The message appears only after a save reports back, and the next save's message
            // replaces it.
            message?.let { Text(it, color = ProfileMuted, fontSize = 13.sp) }
            // signOut runs before onSignOut, so whatever screen follows already sees no current
            // user.
            OutlinedButton(
                onClick = {
                    FirebaseAuth.getInstance().signOut()
                    onSignOut()
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("Sign Out") }
        }
    }
}
