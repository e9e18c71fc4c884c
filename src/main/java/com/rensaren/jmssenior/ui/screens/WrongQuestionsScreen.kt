/*
 * Shows the questions a user answered wrongly, which it loads once from WrongQuestionRepository
 * into a state list that drives the whole screen. A subject chip row narrows that list for
 * display, while the header totals always count the full list. Tapping a card stores it in
 * selectedQuestion, which opens a scrollable detail dialog, and the card's delete icon removes
 * that one entry. The top bar's sweep icon opens a confirmation dialog that empties both the
 * repository and the local list. Every deletion writes to the repository first and then updates
 * the local list, so the screen and storage stay in step without reloading.
 */
package com.rensaren.jmssenior.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.repository.WrongQuestionRepository

/**
 * Colours shared by the screen and its two private helpers; Navy and Gold swap roles between the
 * background and the text on selected chips and buttons.
 */
private val Navy = Color(0xFF101B35)
private val Gold = Color(0xFFFFC857)
private val LightBackground = Color(0xFFF4F6FA)
private val Green = Color(0xFF16865C)
private val Red = Color(0xFFD94343)

/**
 * Stateful screen that owns its list, its filter and its dialog state, and reports navigation only
 * through the two callbacks. Both callbacks default to empty lambdas, so without them the back and
 * practice buttons do nothing.
 */
@Composable
fun WrongQuestionsScreen(
    onBack: () -> Unit = {},
    onStartPractice: () -> Unit = {}
) {

    // Used for the first load and for deleting from and clearing the repository. These calls need the composition's
    // Context.
    val context = LocalContext.current

    // remember keeps this list for as long as the screen stays in composition, so the repository
    // is read once on entry and not on every recomposition. Because it is a snapshot state list,
    // the remove and clear calls below trigger recomposition. Changes made to the repository
    // elsewhere while the screen is shown are not picked up.
    val wrongQuestions = remember {
        mutableStateListOf<WrongQuestion>().apply {
            addAll(WrongQuestionRepository.getAllWrongQuestions(context))
        }
    }

    // "All" is a marker that matches every question, not a stored subject name. The other entries
    // become both the chip labels and the values compared with subjectName, so a stored subject
    // not listed here appears only under "All".
    val subjects = listOf(
        "All",
        "Physics",
        "Chemistry",
        "Mathematics",
        "Biology"
    )

    // Holds one of the strings in subjects, and starts at "All" so that the first frame shows
    // every loaded question.
    var selectedSubject by remember { mutableStateOf("All") }
    // A non-null value opens the detail dialog for that question, and both dialog exits reset it
    // to null.
    var selectedQuestion by remember { mutableStateOf<WrongQuestion?>(null) }
    // Set by the top bar sweep icon and cleared by every exit from the confirmation dialog.
    var showClearDialog by remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the state list, so deletions and chip changes both
    // show up without extra state. The match ignores case: with "Physics" selected, a question
    // stored as "PHYSICS" still passes.
    val filteredQuestions = wrongQuestions.filter { question ->

        selectedSubject == "All" ||
                question.subjectName.equals(selectedSubject, ignoreCase = true)
    }

    // The Scaffold supplies the top bar, and its padding is applied to the content Column so the
    // header starts below the bar.
    Scaffold(
        topBar = {

            TopAppBar(
                title = { Text("Wrong Questions", color = Color.White) },

                navigationIcon = {

                    IconButton(onClick = onBack) {
                        // Tapping the arrow only calls onBack; the screen pops nothing itself.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },

                actions = {

                    if (wrongQuestions.isNotEmpty()) {

                        // Shown only while the full list has entries, so the clear dialog cannot
                        // be opened on an empty list. A filter that shows nothing still leaves it
                        // visible when other subjects have questions.
                        IconButton(
                            onClick = {
                                showClearDialog = true
                            }
                        ) {
                            // Only sets the flag; all deletion happens in the dialog's confirm
                            // button.
                            Icon(Icons.Default.DeleteSweep, contentDescription = "Clear All", tint = Color.White)
                        }
                    }
                },

                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Navy
                )
            )
        },

        containerColor = LightBackground

    )

    { padding ->

        Column(

            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {

            // =====================================================
            // TOP HEADER
            // =====================================================

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(

                        Brush.verticalGradient(

                            listOf(

                                Navy,
                                Color(0xFF263B61)
                            )
                        )
                    )
                    .padding(20.dp),

                contentAlignment = Alignment.TopStart
            ) {

                // The header stacks a title, a subtitle and the three summary counts over the
                // gradient box.
                Column {

                    Text(

                        text =

                        "Your Mistake Collection",

                        color = Color.White,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // Fixed spacers in the header set the vertical rhythm between the title, the
                    // subtitle and the summary row.
                    Spacer(Modifier.height(6.dp))

                    Text(

                        text =

                        "Revise these questions and improve your performance.",

                        color = Color.LightGray,
                        fontSize = 13.sp
                    )

                    Spacer(Modifier.height(18.dp))

                    // =====================================================
                    // SUMMARY CARDS
                    // =====================================================

                    Row(

                        modifier = Modifier.fillMaxWidth(),

                        horizontalArrangement =
                            Arrangement.SpaceBetween,

                        verticalAlignment = Alignment.Top
                    ) {

                        // Counts the whole list, not filteredQuestions, so the totals stay the
                        // same when a subject chip is selected.
                        SummaryItem(

                            title =

                            "Total Mistakes",

                            value =

                            wrongQuestions.size.toString()
                        )

                        // Here distinct compares names exactly, unlike the filter's
                        // case-insensitive match. For "Physics", "physics" and "Chemistry" the
                        // card reads 3, while the "Physics" chip shows the first two.
                        SummaryItem(

                            title =

                            "Subjects",

                            value =

                            wrongQuestions
                                .map { it.subjectName }
                                .distinct()
                                .size
                                .toString()
                        )

                        // Counts distinct chapter names across all subjects, so chapter "Motion"
                        // under both Physics and Biology counts once. For chapters A, A and B this
                        // gives 2.
                        SummaryItem(

                            title =

                            "Chapters",

                            value =

                            wrongQuestions
                                .map { it.chapterName }
                                .distinct()
                                .size
                                .toString()
                        )
                    }
                }
            }

            // Separates the gradient header from the filter section on the light background.
            Spacer(Modifier.height(16.dp))

            // =====================================================
            // SUBJECT FILTER
            // =====================================================

            Text(

                text =

                "Filter by Subject",

                modifier =
                    Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 0.dp
                    ),

                color = Navy,
                fontWeight = FontWeight.Bold
            )

            // Small gap between the filter label and the chip row.
            Spacer(Modifier.height(10.dp))

            // Five chips share one row with equal weights and no scrolling, so each chip gets a
            // fifth of the width minus the 7 dp gaps. Longer names are held to one line by
            // maxLines.
            Row(

                modifier = Modifier

                    .fillMaxWidth()
                    .padding(

                        horizontal = 12.dp,
                        vertical = 0.dp
                    ),

                horizontalArrangement =
                    Arrangement.spacedBy(7.dp),

                verticalAlignment = Alignment.Top

                ) {

                // selected is worked out for each chip from the shared selectedSubject, so exactly
                // one chip is highlighted at a time.
                subjects.forEach { subject ->

                    val selected =
                        selectedSubject == subject

                    // Tapping a chip only replaces selectedSubject, and tapping the chip that is
                    // already selected leaves it unchanged. There is no toggle back to "All"
                    // except through its own chip.
                    Surface(

                        modifier = Modifier

                            .weight(1f)
                            .clickable {

                                // Writing this state recomposes the screen, which refilters the
                                // list and recolours every chip.
                                selectedSubject =
                                    subject
                            },

                        shape =
                            RoundedCornerShape(12.dp),

                        color =

                            if (selected)

                                Navy

                            else

                                Color.White
                    ) {

                        // Small fixed text and 3 dp side padding let a label such as "Mathematics"
                        // fit in a fifth of the row.
                        Text(

                            text =

                            subject,

                            modifier = Modifier

                                .padding(
                                    horizontal = 3.dp,
                                    vertical = 11.dp
                                ),

                            color =

                                if (selected)

                                    Gold

                                else

                                    Navy,

                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                    }
                }
            }

            // =====================================================
            // PRACTICE MODE BUTTON
            // =====================================================

            if (wrongQuestions.isNotEmpty()) {

                // Appears only when at least one mistake exists. It ignores the selected subject
                // and just calls onStartPractice.
                Spacer(Modifier.height(16.dp))

                // Fixed at 52 dp tall and inset 16 dp like the filter label, so it lines up with
                // the list cards.
                Button(

                    onClick = onStartPractice,

                    modifier = Modifier

                        .fillMaxWidth()
                        .padding(

                            horizontal = 16.dp,
                            vertical = 0.dp
                        )
                        .height(52.dp),

                    shape =
                        RoundedCornerShape(14.dp),

                    colors =

                        ButtonDefaults.buttonColors(

                            containerColor = Navy
                        )
                ) {
                    // Gold on Navy, the same pair used for the selected chip.
                    Text("Start Practice", color = Gold, fontWeight = FontWeight.Bold)
                }
            }

            // This spacer stays even when the practice button is hidden, so the list never touches
            // the chip row.
            Spacer(Modifier.height(16.dp))

            // =====================================================
            // QUESTIONS LIST
            // =====================================================

            if (filteredQuestions.isEmpty()) {

                // The empty state fills the space left under the filter and centres its content in
                // it.
                Box(

                    modifier =
                        Modifier.fillMaxSize(),

                    contentAlignment =
                        Alignment.Center
                ) {

                    // Emoji, heading and hint are stacked and centred horizontally within that
                    // space.
                    Column(

                        horizontalAlignment =
                            Alignment.CenterHorizontally
                    ) {

                        // Decorative emoji drawn large above the empty-state messages.
                        Text(

                            text =

                            "📚",

                            fontSize = 45.sp
                        )

                        // Gap between the emoji and the heading.
                        Spacer(
                            Modifier.height(12.dp)
                        )

                        // Both texts tell two cases apart: an empty store gives "No Mistakes
                        // Yet!", while a non-empty store that the chosen subject hides gives "No
                        // Questions Found".
                        Text(

                            text =

                            if (
                                wrongQuestions.isEmpty()
                            ) {

                                "No Mistakes Yet!"

                            } else {

                                "No Questions Found"
                            },

                            color = Navy,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // Gap between the heading and the hint line.
                        Spacer(
                            Modifier.height(6.dp)
                        )

                        // The hint follows the same empty-store check as the heading above, so the
                        // two always describe the same case.
                        Text(

                            text =

                            if (
                                wrongQuestions.isEmpty()
                            ) {

                                "Your incorrectly answered questions will appear here."

                            } else {

                                "Try selecting another subject."
                            },

                            color = Color.Gray,
                            fontSize = 13.sp
                        )
                    }
                }

            } else {

                // Only this branch shows cards. Side and bottom padding go into contentPadding so
                // the last card can scroll clear of the screen edge.
                LazyColumn(

                    modifier =
                        Modifier.fillMaxSize(),

                    contentPadding =
                        PaddingValues(

                            start = 16.dp,
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 24.dp
                        ),

                    verticalArrangement =
                        Arrangement.spacedBy(12.dp)
                ) {

                    // questionId is the item key, and LazyColumn requires keys to be unique, so
                    // two stored questions with the same id would fail here. On delete the
                    // repository is told the id first, then the same object is removed from the
                    // state list, which recomposes and drops the card.
                    items(
                        filteredQuestions,
                        key = {
                            it.questionId
                        }
                    ) { question ->

                        WrongQuestionCard(

                            question =
                                question,

                            onClick = {

                                selectedQuestion =
                                    question
                            },

                            onDelete = {

                                WrongQuestionRepository.deleteWrongQuestion(context, question.questionId)
                                wrongQuestions.remove(
                                    question
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    // =====================================================
    // QUESTION DETAILS DIALOG
    // =====================================================

    selectedQuestion?.let { question ->

        AlertDialog(

            onDismissRequest = {

                selectedQuestion = null
            },

            confirmButton = {

                TextButton(
                    onClick = {
                        selectedQuestion = null
                    }
                ) {
                    // Single button; the dialog has no action other than closing.
                    Text("Close")
                }
            },

            title = {
                Text(question.subjectName)
            },

            text = {

                Column(
                    modifier =
                        Modifier.heightIn(
                            max = 480.dp
                        )
                ) {

                    // The outer Column caps the height at 480 dp, giving this LazyColumn a bounded
                    // height so long explanations scroll inside the dialog instead of growing it.
                    LazyColumn(
                        verticalArrangement =
                            Arrangement.spacedBy(10.dp)
                    ) {

                        // Chapter, Hindi question and English question form one lazy item, so they
                        // scroll as a block.
                        item {

                            // Chapter shown small and grey under the subject title.
                            Text(

                                text =
                                    question.chapterName,

                                color = Color.Gray,
                                fontSize = 12.sp
                            )

                            // The same 8 dp gap separates the chapter, Hindi and English lines.
                            Spacer(
                                Modifier.height(8.dp)
                            )

                            // Hindi text is shown in bold above its English version, the same
                            // order the card uses.
                            Text(

                                text =
                                    question.questionHindi,

                                fontWeight =
                                    FontWeight.Bold,

                                fontSize = 15.sp
                            )

                            // Gap between the Hindi and English question lines.
                            Spacer(
                                Modifier.height(8.dp)
                            )

                            // English question in dark grey below the Hindi line.
                            Text(

                                text =
                                    question.questionEnglish,

                                color =
                                    Color.DarkGray,

                                fontSize = 14.sp
                            )
                        }

                        // One row per option, formatted as key then both languages: an option with
                        // key "A" reads "A. <Hindi> / <English>". Nothing here marks which option
                        // is correct.
                        items(
                            question.options
                        ) { option ->

                            Text(

                                text =
                                    "${option.key}. ${option.textHindi} / ${option.textEnglish}",

                                fontSize = 13.sp
                            )
                        }

                        // Explanation block after the options, introduced by a divider and a
                        // bilingual heading.
                        item {

                            // Divider separates the options from the explanation heading.
                            HorizontalDivider()

                            Text(

                                text =

                                "Explanation / व्याख्या",

                                color = Navy,
                                fontWeight =
                                    FontWeight.Bold
                            )

                            // Gap between the heading and the Hindi explanation.
                            Spacer(
                                Modifier.height(6.dp)
                            )

                            // Hindi explanation is shown first, then the English one in grey.
                            Text(

                                text =
                                    question.explanationHindi,

                                fontSize = 13.sp
                            )

                            // Gap between the two explanation texts.
                            Spacer(
                                Modifier.height(6.dp)
                            )

                            // English explanation in dark grey, last item in the dialog.
                            Text(

                                text =
                                    question.explanationEnglish,

                                color =
                                    Color.DarkGray,

                                fontSize = 13.sp
                            )
                        }
                    }
                }
            }
        )
    }

    // =====================================================
    // CLEAR ALL DIALOG
    // =====================================================

    if (showClearDialog) {

        // The confirm button clears the repository, then the local list, then closes the dialog.
        // The totals, the empty state and the hidden sweep icon all follow from the emptied list
        // in the next recomposition.
        AlertDialog(

            onDismissRequest = {

                showClearDialog = false
            },

            confirmButton = {

                TextButton(
                    onClick = {

                        WrongQuestionRepository
                            .clearAllWrongQuestions(
                                context
                            )

                        wrongQuestions.clear()

                        showClearDialog = false
                    }
                ) {
                    // Red marks the destructive choice; dismissing the dialog or pressing Cancel
                    // deletes nothing.
                    Text("Clear", color = Red)
                }
            },

            dismissButton = {

                TextButton(
                    onClick = {

                        showClearDialog = false
                    }
                ) {
                    // Cancel only closes the dialog and leaves both the store and the list as they
                    // are.
                    Text("Cancel")
                }
            },

            title = {
                Text("Clear All Wrong Questions?")
            },

            text = {
                Text("All saved wrong questions will be deleted.")
            }
        )
    }
}

/**
 * Stateless label pair for the header; it shows the value string as given, large in gold above a
 * small grey title.
 */
@Composable
private fun SummaryItem(

    title: String,
    value: String
) {

    // The empty Modifier leaves width to the parent Row, whose SpaceBetween spreads the three
    // items across the header.
    Column(

        horizontalAlignment =
            Alignment.CenterHorizontally,

        modifier = Modifier
    ) {

        // Value drawn large in gold so the count stands out from the title below it.
        Text(

            text = value,

            color = Gold,

            fontSize = 25.sp,

            fontWeight =
                FontWeight.Bold
        )

        // Small grey title under the count.
        Text(

            text = title,

            color = Color.LightGray,

            fontSize = 11.sp
        )
    }
}

/**
 * Stateless card for one question. It reads only fields of the WrongQuestion and reports taps
 * through two callbacks, leaving state changes to the screen.
 */
@Composable
private fun WrongQuestionCard(

    question: WrongQuestion,

    onClick: () -> Unit,

    onDelete: () -> Unit
) {

    // The whole card is clickable for onClick, while the delete IconButton inside handles its own
    // tap, so deleting does not also open the dialog.
    Card(

        modifier = Modifier

            .fillMaxWidth()
            .clickable { onClick() },

        shape =
            RoundedCornerShape(16.dp),

        colors =
            CardDefaults.cardColors(
                containerColor =
                    Color.White
            ),

        elevation =
            CardDefaults.cardElevation(
                defaultElevation =
                    3.dp
            )
    ) {

        // 15 dp of inner padding around all card content.
        Column(
            modifier =
                Modifier.padding(15.dp)
        ) {

            // ================= HEADER =================

            Row(
                modifier =
                    Modifier.fillMaxWidth(),

                horizontalArrangement =
                    Arrangement.SpaceBetween,

                verticalAlignment =
                    Alignment.CenterVertically
            ) {

                // weight(1f) lets subject and chapter take the remaining width, which keeps space
                // for the delete icon at the row's end.
                Column(
                    modifier =
                        Modifier.weight(1f)
                ) {

                    // Subject in slate blue and bold, chapter below it in grey.
                    Text(

                        text =
                            question.subjectName,

                        color =
                            Color(
                                0xFF52688E
                            ),

                        fontSize = 11.sp,

                        fontWeight =
                            FontWeight.Bold
                    )

                    // Grey chapter line under the subject.
                    Text(

                        text =
                            question.chapterName,

                        color = Color.Gray,
                        fontSize = 11.sp
                    )
                }

                // Delete runs immediately with no confirmation, unlike clearing all.
                IconButton(
                    onClick =
                        onDelete
                ) {
                    // Red tint matches the clear-all confirm button.
                    Icon(Icons.Default.Delete, contentDescription = "Delete", tint = Red)
                }
            }

            // The card shows at most 3 lines of Hindi and 2 of English; the full texts appear only
            // in the detail dialog.
            Spacer(
                Modifier.height(8.dp)
            )

            // ================= QUESTION =================

            Text(

                text =
                    question.questionHindi,

                color = Navy,
                fontSize = 15.sp,
                fontWeight =
                    FontWeight.Bold,
                maxLines = 3
            )

            // Small gap between the Hindi and English lines.
            Spacer(
                Modifier.height(5.dp)
            )

            // English line capped at 2 lines; any extra text is cut off.
            Text(

                text =
                    question.questionEnglish,

                color =
                    Color.DarkGray,

                fontSize = 13.sp,
                maxLines = 2
            )

            // Gap before the result row.
            Spacer(
                Modifier.height(12.dp)
            )

            // ================= RESULT =================

            Row(
                modifier =
                    Modifier.fillMaxWidth(),

                horizontalArrangement =
                    Arrangement.SpaceBetween,

                verticalAlignment =
                    Alignment.Top
            ) {

                // selectedOption and correctOption are shown exactly as stored, not matched
                // against the option list, with the wrong answer in red on the left and the
                // correct one in green on the right.
                Text(

                    text =
                        "Your Answer: " +
                                question
                                    .selectedOption,

                    color = Red,

                    fontSize = 12.sp,

                    fontWeight =
                        FontWeight.Bold
                )

                // Correct answer on the right, held there by SpaceBetween.
                Text(

                    text =
                        "Correct: " +
                                question
                                    .correctOption,

                    color = Green,

                    fontSize = 12.sp,

                    fontWeight =
                        FontWeight.Bold
                )
            }

            // Gap before the hint text.
            Spacer(
                Modifier.height(10.dp)
            )

            // ================= VIEW EXPLANATION =================

            Text(

                text =

                "Tap to view explanation →",

                color =
                    Color(
                        0xFF52688E
                    ),

                fontSize = 12.sp,

                fontWeight =
                    FontWeight.SemiBold
            )
        }
    }
}
