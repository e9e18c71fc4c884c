/*
 * Runs a timed multiple-choice test and then shows its scored review, alongside small composables
 * and colours shared by the other study screens in this package. TestScreen picks its question set
 * once, keeps answers in a map keyed by question position and counts down in a LaunchedEffect.
 * Both the Submit button and the timer reaching zero call the local submit(). submit() scores the
 * answers, saves a TestHistory and every wrongly answered question through their repositories, and
 * only then sets result, which swaps the question view for the review list and stops the
 * countdown.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.model.TestHistory
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.model.WrongQuestionOption
import com.rensaren.jmssenior.data.repository.QuestionRepository
import com.rensaren.jmssenior.data.repository.TestHistoryRepository
import com.rensaren.jmssenior.data.repository.WrongQuestionRepository
import kotlinx.coroutines.delay
import java.util.UUID

/**
 * Shared palette, internal so that the history and practice screens in this module reuse the same
 * colours.
 */
internal val StudyNavy = Color(0xFF101D35)
internal val StudyGold = Color(0xFFFFC857)
internal val StudyBg = Color(0xFFF4F6FA)
internal val StudyGreen = Color(0xFF16865C)
internal val StudyRed = Color(0xFFD94343)

/** Navy header with the "‹" back glyph, shared by the study screens. */
@Composable
internal fun StudyHeader(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    Row(
        modifier = Modifier.fillMaxWidth().background(StudyNavy).padding(horizontal = 18.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back glyph is a plain clickable Text, so its tap target is only as large as the
        // glyph.
        Text(text = "‹", color = Color.White, fontSize = 32.sp, modifier = Modifier.clickable { onBack() })
        Spacer(Modifier.width(15.dp))
        Column(Modifier.weight(1f)) {
            Text("JMS SENIOR", color = StudyGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            Text(title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp)
        }
        // Trailing slot laid out after the weighted title column, which pushes the actions to the
        // right edge.
        actions()
    }
}

/** One answer choice; the whole card is the tap target, so its texts merge into one clickable node. */
@Composable
internal fun StudyOption(key: String, text: String, color: Color, onClick: (() -> Unit)?) {
    // A null onClick adds no clickable modifier at all, leaving the card inert. The practice
    // screen uses this to lock the options once one is picked.
    Card(
        modifier = Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
        shape = RoundedCornerShape(13.dp),
        colors = CardDefaults.cardColors(containerColor = color)
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(key, color = StudyNavy, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(12.dp))
            Text(text, color = StudyNavy, fontSize = 14.sp)
        }
    }
}

/**
 * White rounded card holding a padded Column, used for every content block on these screens.
 */
@Composable
internal fun StudyCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) { Column(Modifier.padding(15.dp), content = content) }
}

/**
 * The chapter test (subject and chapter given) and the full-syllabus mock test (stream given) in one
 * screen: questions, English/Hindi toggle, countdown that submits at zero, then the saved result.
 */
@Composable
fun TestScreen(
    subjectName: String = "",
    chapterName: String,
    exerciseName: String = "",
    questionCount: Int,
    isNumerical: Boolean = false,
    isRandomOrder: Boolean = true,
    timeMinutes: Int,
    stream: String? = null,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Built once for the life of this screen: a non-null stream selects the balanced full-syllabus
    // set, otherwise the chapter's questions are loaded. Shuffling happens before take, so with
    // random order on and 50 questions loaded for a count of 20, a random 20 are used; with it
    // off, the first 20 in loaded order are used. If fewer than questionCount are available, all
    // of them are used.
    val questions = remember {
        val loaded = if (stream != null) QuestionRepository.getBalancedFullSyllabusQuestions(context, stream, questionCount)
        else QuestionRepository.getQuestions(context, subjectName, chapterName)
        (if (isRandomOrder) loaded.shuffled() else loaded).take(questionCount)
    }
    // Maps question position to the chosen option key, and a missing entry means the question was
    // skipped. Positions stay valid because questions never changes after the first composition.
    val answers = remember { mutableStateMapOf<Int, String>() }
    var index by remember { mutableIntStateOf(0) }
    var hindi by remember { mutableStateOf(false) }
    // Counts down in whole seconds; for example, 30 minutes starts at 1800.
    var secondsLeft by remember { mutableIntStateOf(timeMinutes * 60) }
    var result by remember { mutableStateOf<TestHistory?>(null) }

    fun submit() {
        // Prevents a second save when the timer fires after a manual submit, and prevents dividing
        // by zero in percentage below.
        if (result != null || questions.isEmpty()) return
        val now = System.currentTimeMillis()
        // Scoring compares option keys. With 20 questions, 12 correct and 3 unanswered, wrong is
        // 20 - 12 - 3 = 5 and percentage is 12 * 100 / 20 = 60. Integer division truncates, so 2
        // correct out of 3 gives 66.
        val correct = questions.indices.count { answers[it] == questions[it].correctOption }
        val skipped = questions.indices.count { answers[it] == null }
        val history = TestHistory(
            id = UUID.randomUUID().toString(),
            subjectName = if (stream != null) "Mock Test $stream" else subjectName,
            chapterName = chapterName,
            dateTime = now,
            score = correct,
            totalQuestions = questions.size,
            percentage = correct * 100 / questions.size,
            correctAnswers = correct,
            wrongAnswers = questions.size - correct - skipped,
            skippedAnswers = skipped,
            durationMinutes = timeMinutes
        )
        // History is saved before the wrong questions and before result is set, so the review only
        // appears after these persistence calls return.
        TestHistoryRepository.saveTest(context, history)
        questions.forEachIndexed { i, q ->
            val picked = answers[i]
            // Only questions that were answered and answered wrongly are saved; skipped ones are
            // not added to the practice set.
            if (picked != null && picked != q.correctOption) {
                WrongQuestionRepository.saveWrongQuestion(
                    context,
                    WrongQuestion(
                        questionId = "${q.subject}_${q.chapter}_${q.id}", subjectName = q.subject, chapterName = q.chapter,
                        questionHindi = q.questionHindi, questionEnglish = q.questionEnglish,
                        options = q.options.map { WrongQuestionOption(it.key, it.textHindi, it.textEnglish) },
                        correctOption = q.correctOption, selectedOption = picked,
                        explanationHindi = q.explanationHindi, explanationEnglish = q.explanationEnglish,
                        savedAt = now
                    )
                )
            }
        }
        // Setting result switches the layout to the review and ends the timer loop at its next
        // check.
        result = history
    }

    // Keyed on Unit, so the loop starts only once. It ticks roughly every second and exits early
    // when result is set or there are no questions. Only running out of time leads to submit here.
    // With timeMinutes of 0 the loop never runs and the test submits immediately.
    LaunchedEffect(Unit) {
        while (result == null && questions.isNotEmpty() && secondsLeft > 0) {
            delay(1000)
            secondsLeft--
        }
        if (secondsLeft <= 0) submit()
    }

    Column(Modifier.fillMaxSize().background(StudyBg)) {
        StudyHeader(title = chapterName, onBack = onBack) {
            if (result == null && questions.isNotEmpty()) {
                // Zero-padded minutes and seconds, so 125 seconds shows as 02:05.
                Text("%02d:%02d".format(secondsLeft / 60, secondsLeft % 60), color = StudyGold, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(10.dp))
                // The label names the language the toggle switches to, not the current one.
                OutlinedButton(onClick = { hindi = !hindi }) { Text(if (hindi) "English" else "हिंदी", color = Color.White) }
            }
        }
        // Copied to a local val so the delegated state can be smart-cast to non-null in the branch
        // below.
        val done = result
        if (questions.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No questions available", color = StudyNavy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        } else if (done != null) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    StudyCard {
                        Text("Score: ${done.score}/${done.totalQuestions}", color = StudyNavy, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                        Text("${done.percentage}%", color = StudyGold, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Text("Correct: ${done.correctAnswers}", color = StudyGreen)
                        Text("Wrong: ${done.wrongAnswers}", color = StudyRed)
                        Text("Skipped: ${done.skippedAnswers}", color = Color.Gray)
                        Button(onClick = onBack, colors = ButtonDefaults.buttonColors(containerColor = StudyNavy)) { Text("Back") }
                    }
                }
                // Review rows use the same indices as answers, which is why answers is keyed by
                // position.
                itemsIndexed(questions) { i, q ->
                    StudyCard {
                        Text("${i + 1}. " + if (hindi) q.questionHindi else q.questionEnglish, color = StudyNavy, fontWeight = FontWeight.Bold)
                        // The line is green only for an exact match. A skipped question shows "-"
                        // and is coloured as wrong.
                        Text(
                            "Your Answer: ${answers[i] ?: "-"} • Correct: ${q.correctOption}",
                            color = if (answers[i] == q.correctOption) StudyGreen else StudyRed, fontSize = 12.sp
                        )
                        Text(if (hindi) q.explanationHindi else q.explanationEnglish, color = Color.DarkGray, fontSize = 13.sp)
                    }
                }
            }
        } else {
            // Always within bounds, because Previous and Next are disabled at the ends and the
            // list is non-empty in this branch.
            val q = questions[index]
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Empty names are dropped before joining; for example, subject "Physics" with no
                // exercise gives "Question 3/20 • Physics".
                Text(
                    "Question ${index + 1}/${questions.size}" + listOf(subjectName, exerciseName).filter { it.isNotEmpty() }.joinToString("") { " • $it" },
                    color = Color.Gray, fontSize = 12.sp
                )
                Text(if (hindi) q.questionHindi else q.questionEnglish, color = StudyNavy, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // The chosen option is tinted. Tapping another option replaces the choice, and
                // there is no way to return a question to unanswered.
                q.options.forEach { option ->
                    StudyOption(
                        key = option.key,
                        text = if (hindi) option.textHindi else option.textEnglish,
                        color = if (answers[index] == option.key) Color(0xFFEAF0FC) else Color.White,
                        onClick = { answers[index] = option.key }
                    )
                }
            }
            Row(Modifier.fillMaxWidth().background(Color.White).padding(14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedButton(onClick = { index-- }, enabled = index > 0, modifier = Modifier.weight(1f)) { Text("Previous") }
                OutlinedButton(onClick = { index++ }, enabled = index < questions.lastIndex, modifier = Modifier.weight(1f)) { Text("Next") }
                // Submitting is allowed from any question, and unanswered questions count as
                // skipped.
                Button(onClick = { submit() }, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = StudyNavy)) { Text("Submit") }
            }
        }
    }
}
