/*
 * Turns the saved test history into a performance dashboard. AnalyticsScreen reads every stored
 * test once and derives from it the test count, the overall average, the best score, per-subject
 * stats sorted by average and the latest seven tests. It then draws either an empty-state message
 * or a scrolling list of cards. The private composables below do no calculation of their own: each
 * one draws only the values passed to it. The colors are shared file-level constants.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.model.TestHistory
import com.rensaren.jmssenior.data.repository.TestHistoryRepository

/**
 * Palette shared by every composable in this file. Navy is used for headings and the top bar,
 * muted grey for secondary labels, and the accent colors for the summary dots, insight cards,
 * subject scores and chart bars.
 */
private val AnalyticsNavy = Color(0xFF101D38)
private val AnalyticsBlue = Color(0xFF315FEA)
private val AnalyticsGreen = Color(0xFF159B69)
private val AnalyticsRed = Color(0xFFE05260)
private val AnalyticsGold = Color(0xFFFFC857)
private val AnalyticsBg = Color(0xFFF4F6FB)
private val AnalyticsMuted = Color(0xFF8791A5)

/**
 * Does all the data work up front, then passes plain numbers and lists to the private card
 * composables. onBack is invoked only from the circular button in the header.
 */
@Composable
fun AnalyticsScreen(onBack: () -> Unit) {

    val context = LocalContext.current

    // remember with no keys reads the repository once, when the screen enters composition. Every
    // recomposition reuses that same list, so all stats below are recomputed from one snapshot.
    val history = remember {
        TestHistoryRepository.getAllTests(context)
    }


    val totalTests = history.size

    // Mean of all percentages, truncated toward zero by toInt. For example, scores 70, 85 and 90
    // average 81.67 and show as 81%. An empty history gives 0 without calling average.
    val overallAverage =
        if (history.isEmpty()) 0
        else history.map { it.percentage }.average().toInt()

    // Highest single percentage across all tests, or 0 when the history is empty.
    val bestScore = history.maxOfOrNull { it.percentage } ?: 0

    // Groups tests by subjectName, keeping the order in which each subject first appears, and
    // builds one SubjectPerformance per group. Every group holds at least one test, so its average
    // is a real mean truncated to Int. The list is then sorted by that truncated average, highest
    // first. sortedByDescending is stable, so subjects with equal averages keep their
    // first-appearance order. For example, Math with 80 and 90 averages 85 and sorts ahead of
    // Science with 60.
    val subjectStats = history
        .groupBy { it.subjectName }
        .map { entry ->

            SubjectPerformance(
                subject = entry.key,

                totalTests = entry.value.size,

                average = entry.value
                    .map { it.percentage }
                    .average()
                    .toInt(),

                best = entry.value.maxOfOrNull {
                    it.percentage
                } ?: 0
            )
        }
        .sortedByDescending { it.average }

    // Head of the descending list, so the subject with the highest average. It is null only when
    // there are no subjects.
    val strongestSubject = subjectStats.firstOrNull()

    // Tail of the same list. With a single subject, strongest and weakest are the same entry, and
    // both insight cards show it.
    val weakestSubject = subjectStats.lastOrNull()

    // Sorts ascending by dateTime and keeps the last seven, which are the seven latest tests in
    // oldest-first order. With fewer than seven tests, all are kept. For example, ten tests yield
    // the fourth through tenth in date order.
    val recentTests =
        history
            .sortedBy { it.dateTime }
            .takeLast(7)

    // Full-screen column with a fixed header on top, followed by either the empty state or the
    // scrolling content filling the rest.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AnalyticsBg),

        verticalArrangement = Arrangement.Top,

        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AnalyticsNavy)
                .padding(20.dp),

            verticalAlignment = Alignment.CenterVertically
        ) {

            // Circular, translucent back control; tapping it calls onBack.
            Surface(
                onClick = onBack,
                modifier = Modifier.size(42.dp),
                shape = CircleShape,
                color = Color.White.copy(alpha = 0.12f)
            ) {

                Text(
                    "←",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )

            }

            Spacer(Modifier.width(14.dp))

            Column {

                Text(
                    "PERFORMANCE",
                    color = AnalyticsGold,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp
                )

                Text(
                    "Analytics",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold
                )

            }

        }

        // An empty history switches to a centered placeholder, and none of the derived values are
        // shown in this branch.
        if (history.isEmpty()) {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                contentAlignment = Alignment.Center
            ) {

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        "📊",
                        fontSize = 55.sp
                    )

                    Spacer(Modifier.height(16.dp))

                    Text(
                        "No Analytics Available",

                        color = AnalyticsNavy,

                        fontSize = 21.sp,

                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(8.dp))

                    Text(
                        "Complete some tests to unlock\nyour performance analytics.",

                        color = AnalyticsMuted,

                        fontSize = 14.sp,

                        textAlign = TextAlign.Center
                    )

                }

            }

        } else {

            // Items appear in this order: summary row, subject heading, one card per subject,
            // insights, recent-score chart and a trailing spacer. There is 18dp of padding around
            // the content and 17dp between items.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),

                contentPadding = PaddingValues(18.dp),

                verticalArrangement = Arrangement.spacedBy(17.dp)
            ) {

                item {

                    Column {

                        Text(
                            "Overall Performance",

                            color = AnalyticsNavy,

                            fontSize = 19.sp,

                            fontWeight = FontWeight.Bold
                        )

                        Spacer(Modifier.height(12.dp))

                        // Each of the three summary cards gets weight(1f), so they split the row
                        // width equally whatever the length of their values.
                        Row(
                            horizontalArrangement =
                                Arrangement.spacedBy(10.dp),

                            verticalAlignment = Alignment.Top
                        ) {

                            AnalyticsSummaryCard(
                                title = "Total Tests",

                                value =
                                    totalTests.toString(),

                                modifier =
                                    Modifier.weight(1f),

                                accent = AnalyticsBlue
                            )

                            // Shows the truncated overall mean followed by a percent sign.
                            AnalyticsSummaryCard(
                                title = "Average",

                                value =
                                    "$overallAverage%",

                                modifier =
                                    Modifier.weight(1f),

                                accent = AnalyticsGold
                            )

                            AnalyticsSummaryCard(
                                title = "Best Score",

                                value =
                                    "$bestScore%",

                                modifier =
                                    Modifier.weight(1f),

                                accent = AnalyticsGreen
                            )

                        }

                    }

                }

                item {

                    Text(
                        "Subject Performance",

                        color = AnalyticsNavy,

                        fontSize = 19.sp,

                        fontWeight = FontWeight.Bold
                    )

                }

                // One item per subject, read by index from the already sorted subjectStats, so
                // cards appear with the highest average first.
                items(subjectStats.size) { index ->

                    SubjectPerformanceCard(
                        subject = subjectStats[index]
                    )

                }

                item {

                    Column {

                        Text(
                            "Performance Insights",

                            color = AnalyticsNavy,

                            fontSize = 19.sp,

                            fontWeight = FontWeight.Bold
                        )

                        Spacer(Modifier.height(12.dp))

                        // firstOrNull and lastOrNull return nullable values, hence the checks. In
                        // this branch the history is non-empty, so both hold a subject.
                        if (strongestSubject != null) {

                            InsightCard(
                                title = "Strongest Subject",

                                subject =
                                    strongestSubject.subject,

                                percentage =
                                    strongestSubject.average,

                                description =
                                    "Your highest average performance",

                                accent = AnalyticsGreen,

                                icon = "🏆"
                            )

                        }

                        // This gap between the two insight cards is drawn regardless of whether
                        // either card is.
                        Spacer(Modifier.height(10.dp))

                        if (weakestSubject != null) {

                            InsightCard(
                                title = "Needs More Practice",

                                subject =
                                    weakestSubject.subject,

                                percentage =
                                    weakestSubject.average,

                                description =
                                    "Focus on improving this subject",

                                accent = AnalyticsRed,

                                icon = "🎯"
                            )

                        }

                    }

                }

                item {

                    Column {

                        Text(
                            "Recent Test Scores",

                            color = AnalyticsNavy,

                            fontSize = 19.sp,

                            fontWeight = FontWeight.Bold
                        )

                        // recentTests.size is between one and seven here, since the history is
                        // non-empty in this branch.
                        Text(
                            "Your last ${recentTests.size} test performances",

                            color = AnalyticsMuted,

                            fontSize = 12.sp
                        )

                        Spacer(Modifier.height(14.dp))

                        RecentScoreChart(
                            tests = recentTests
                        )

                    }

                }

                // Adds extra space after the chart, on top of the list's own content padding.
                item {

                    Spacer(Modifier.height(8.dp))

                }

            }

        }

    }

}

/**
 * Small white card with an accent dot, a large value and a caption beneath it. Its width comes
 * entirely from the caller's modifier, which in this file is an equal-weight third of the summary
 * row.
 */
@Composable
private fun AnalyticsSummaryCard(

    title: String,

    value: String,

    modifier: Modifier,

    accent: Color
) {

    Card(
        modifier = modifier,

        shape = RoundedCornerShape(18.dp),

        colors =
            CardDefaults.cardColors(
                containerColor = Color.White
            ),

        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
    ) {

        // The narrow 5dp horizontal padding leaves the most room for the value text within a third
        // of the row.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 5.dp,
                        vertical = 17.dp
                    ),

            horizontalAlignment =
                Alignment.CenterHorizontally
        ) {

            Box(
                modifier =
                    Modifier
                        .size(7.dp)
                        .background(
                            accent,
                            CircleShape
                        )
            )

            Spacer(
                Modifier.height(10.dp)
            )

            Text(
                value,

                color = AnalyticsNavy,

                fontSize = 21.sp,

                fontWeight =
                    FontWeight.ExtraBold
            )

            Spacer(Modifier.height(5.dp))

            Text(
                title,

                color = AnalyticsMuted,

                fontSize = 10.sp,

                textAlign =
                    TextAlign.Center
            )

        }

    }

}

/**
 * Card for one subject showing its name, attempt count, average, a progress bar for that average
 * and its best score. The score color is chosen from the average.
 */
@Composable
private fun SubjectPerformanceCard(
    subject: SubjectPerformance
) {

    // Thresholds are checked top down: 75 and above is green, 40 to 74 is blue, and below 40 is
    // red. For example, an average of 74 fails the first test and passes the second, so it is
    // blue.
    val scoreColor =
        when {

            subject.average >= 75 ->
                AnalyticsGreen

            subject.average >= 40 ->
                AnalyticsBlue

            else ->
                AnalyticsRed
        }

    Card(
        modifier =
            Modifier.fillMaxWidth(),

        shape =
            RoundedCornerShape(19.dp),

        colors =
            CardDefaults.cardColors(
                containerColor = Color.White
            ),

        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
    ) {

        Column(
            modifier =
                Modifier.padding(16.dp)
        ) {

            // SpaceBetween keeps the name block at the left edge and the percentage at the right.
            Row(
                modifier =
                    Modifier.fillMaxWidth(),

                horizontalArrangement =
                    Arrangement.SpaceBetween,

                verticalAlignment =
                    Alignment.Top
            ) {

                Column {

                    Text(
                        subject.subject,

                        color = AnalyticsNavy,

                        fontSize = 16.sp,

                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        "${subject.totalTests} tests attempted",

                        color = AnalyticsMuted,

                        fontSize = 11.sp
                    )

                }

                Text(
                    "${subject.average}%",

                    color = scoreColor,

                    fontSize = 23.sp,

                    fontWeight =
                        FontWeight.ExtraBold
                )

            }

            Spacer(
                Modifier.height(13.dp)
            )

            // The lambda clamps the average to 0..100 before dividing, giving the 0..1 fraction
            // the indicator takes. An average of 62 fills 0.62 of the track, and anything above
            // 100 fills all of it.
            LinearProgressIndicator(
                progress = {

                    subject.average
                        .coerceIn(0, 100) / 100f
                },

                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(7.dp),

                color = scoreColor,

                trackColor =
                    Color(0xFFEDF0F5)
            )

            Spacer(
                Modifier.height(10.dp)
            )

            // Best is the highest percentage among this subject's tests.
            Text(
                "Best Score: ${subject.best}%",

                color = AnalyticsMuted,

                fontSize = 11.sp
            )

        }

    }

}

/**
 * Horizontal card with a tinted circle holding the icon, a weighted text column for the title,
 * subject and description, and the percentage at the end in the accent color.
 */
@Composable
private fun InsightCard(

    title: String,

    subject: String,

    percentage: Int,

    description: String,

    accent: Color,

    icon: String
) {

    Card(
        modifier = Modifier.fillMaxWidth(),

        shape =
            RoundedCornerShape(18.dp),

        colors =
            CardDefaults.cardColors(
                containerColor = Color.White
            ),

        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
    ) {

        Row(
            modifier =
                Modifier.padding(16.dp),

            verticalAlignment =
                Alignment.CenterVertically
        ) {

            // The background uses the accent at 12% alpha, so the circle is a light tint of the
            // same color as the percentage.
            Box(
                modifier =
                    Modifier
                        .size(46.dp)
                        .background(
                            accent.copy(
                                alpha = 0.12f
                            ),
                            CircleShape
                        ),

                contentAlignment =
                    Alignment.Center
            ) {

                Text(
                    icon,
                    fontSize = 22.sp
                )

            }

            Spacer(
                Modifier.width(13.dp)
            )

            // weight(1f) lets the text column take all space left after the icon circle and the
            // percentage, keeping the percentage at the end of the row.
            Column(
                modifier =
                    Modifier.weight(1f)
            ) {

                Text(
                    title,

                    color = AnalyticsMuted,

                    fontSize = 11.sp
                )

                Text(
                    subject,

                    color = AnalyticsNavy,

                    fontSize = 16.sp,

                    fontWeight =
                        FontWeight.Bold
                )

                Text(
                    description,

                    color = AnalyticsMuted,

                    fontSize = 10.sp
                )

            }

            Text(
                "$percentage%",

                color = accent,

                fontSize = 21.sp,

                fontWeight =
                    FontWeight.ExtraBold
            )

        }

    }

}

/**
 * Bar chart of the given tests in list order. Each test gets one equal-width column with its
 * percentage above the bar and its 1-based position below. The caller passes the tests oldest
 * first.
 */
@Composable
private fun RecentScoreChart(
    tests:
    List<TestHistory>
) {

    Card(
        modifier =
            Modifier.fillMaxWidth(),

        shape =
            RoundedCornerShape(19.dp),

        colors =
            CardDefaults.cardColors(
                containerColor = Color.White
            ),

        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
    ) {

        Column(
            modifier =
                Modifier.padding(17.dp)
        ) {

            // An empty list shows a text line instead of the bar row.
            if (tests.isEmpty()) {

                Text(
                    "No recent tests available.",

                    color = AnalyticsMuted
                )

            } else {

                // The fixed 155dp height holds the label, a 5dp gap, the 105dp track, a 7dp gap
                // and the index label. Alignment.Bottom lines the columns up at their bottom
                // edges.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(155.dp),

                    horizontalArrangement =
                        Arrangement.spacedBy(9.dp),

                    verticalAlignment =
                        Alignment.Bottom
                ) {

                    // Worked values for the bar height: 60% gives 60 × 105 / 100 = 63dp, and 0%
                    // gives 0dp, which is raised to 3dp. A percentage above 100 is clamped and
                    // gets the full 105dp, while the label above it still shows the unclamped
                    // number.
                    tests.forEachIndexed {

                            index,

                            test ->

                        // Bar scaled to the 105.dp track, never thinner than 3.dp
                        val barHeight =
                            (

                                    test.percentage
                                        .coerceIn(
                                            0,
                                            100
                                        ) * 105f
                                            / 100f

                                    ).dp
                                .coerceAtLeast(
                                    3.dp
                                )

                        // weight(1f) gives each column an equal share of the row width left after
                        // the 9dp gaps, so seven bars are narrower than three.
                        Column(
                            modifier =
                                Modifier.weight(1f),

                            horizontalAlignment =
                                Alignment.CenterHorizontally,

                            verticalArrangement =
                                Arrangement.Bottom
                        ) {

                            Text(
                                "${test.percentage}%",

                                color =
                                    AnalyticsNavy,

                                fontSize =
                                    9.sp,

                                fontWeight =
                                    FontWeight.Bold
                            )

                            Spacer(
                                Modifier
                                    .height(5.dp)
                            )

                            // The fixed 105dp track with BottomCenter alignment makes every bar
                            // grow upward from the same baseline.
                            Box(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .height(
                                            105.dp
                                        ),

                                contentAlignment =
                                    Alignment.BottomCenter
                            ) {

                                // The vertical gradient runs from the lighter blue at the top to
                                // AnalyticsBlue at the bottom. Only the top corners are rounded,
                                // so the bar sits flat on the bottom of the track.
                                Box(
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .height(
                                                barHeight
                                            )
                                            .background(

                                                Brush
                                                    .verticalGradient(
                                                        listOf(

                                                            Color(
                                                                0xFF6388FF
                                                            ),

                                                            AnalyticsBlue
                                                        )
                                                    ),

                                                RoundedCornerShape(
                                                    topStart =
                                                        7.dp,

                                                    topEnd =
                                                        7.dp
                                                )
                                            )
                                )
                            }

                            Spacer(
                                Modifier
                                    .height(7.dp)
                            )

                            // Positions start at 1. Given the caller's ordering, 1 is the oldest
                            // test shown.
                            Text(
                                "${index + 1}",

                                color =
                                    AnalyticsMuted,

                                fontSize =
                                    10.sp
                            )

                        }

                    }

                }

                Spacer(
                    Modifier
                        .height(12.dp)
                )

                // The caption matches the caller's ascending dateTime order; this composable does
                // no sorting of its own.
                Text(
                    "Tests arranged from oldest to newest",

                    modifier =
                        Modifier.fillMaxWidth(),

                    color = AnalyticsMuted,

                    fontSize = 10.sp,

                    textAlign =
                        TextAlign.Center
                )

            }

        }

    }

}
