/*
 * Checks QuestionRepository against the bundled question bank. Every chapter listed for each
 * subject must load non-empty, bilingual questions whose correct option is one of their own
 * options. Lookups ignore case and surrounding spaces, and unknown names give empty lists. The
 * full-syllabus calls are keyed by a stream code. The balanced form splits a requested count
 * across the stream's subjects and spreads each subject's share over its chapters.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun everyMappedChapterLoadsFromTheBundledBank() {
        // These are the chapter names each subject must resolve to. A name the bank does not map
        // fails the first assertion below, and the message names the subject and chapter.
        val chapters = mapOf(
            "Physics" to listOf("Electric Charges and Fields", "Electrostatic Potential and Capacitance", "Current Electricity",
                "Moving Charges and Magnetism", "Magnetism and Matter", "Electromagnetic Induction", "Alternating Current",
                "Electromagnetic Waves", "Ray Optics and Optical Instruments", "Wave Optics",
                "Dual Nature of Radiation and Matter", "Atoms", "Nuclei", "Semiconductor Electronics"),
            "Chemistry" to listOf("Solutions", "Electrochemistry", "Chemical Kinetics", "d- and f-Block Elements",
                "Coordination Compounds", "Haloalkanes and Haloarenes", "Alcohols, Phenols and Ethers",
                "Aldehydes, Ketones and Carboxylic Acids", "Amines", "Biomolecules", "The Solid State", "Surface Chemistry",
                "General Principles and Processes of Isolation of Elements", "Group I and II Elements", "p-Block Elements",
                "Polymers", "Chemistry in Everyday Life"),
            "Mathematics" to listOf("Relations and Functions", "Inverse Trigonometric Functions", "Matrices", "Determinants",
                "Continuity and Differentiability", "Applications of Derivatives", "Integrals", "Applications of Integrals",
                "Differential Equations", "Vector Algebra", "Three Dimensional Geometry", "Linear Programming", "Probability"),
            "Biology" to listOf("Sexual Reproduction in Flowering Plants", "Human Reproduction", "Reproductive Health",
                "Principles of Inheritance and Variation", "Molecular Basis of Inheritance", "Evolution",
                "Human Health and Disease", "Microbes in Human Welfare", "Biotechnology: Principles and Processes",
                "Biotechnology and its Applications", "Organisms and Populations", "Ecosystem",
                "Biodiversity and Conservation", "Environmental Issues")
        )
        chapters.forEach { (subject, names) ->
            names.forEach { chapter ->
                val questions = QuestionRepository.getQuestions(context, subject, chapter)
                assertTrue("$subject / $chapter", questions.isNotEmpty())
                questions.forEach { q ->
                    assertTrue("$subject / $chapter ${q.id}", q.questionEnglish.isNotBlank() && q.questionHindi.isNotBlank())
                    // The correct option key must be among the question's option keys, for example
                    // A among A to D.
                    assertTrue("$subject / $chapter ${q.id}", q.options.map { it.key }.contains(q.correctOption))
                }
            }
        }
        // Names match after trimming and ignoring case; the subject ignores case too.
        val nested = QuestionRepository.getQuestions(context, "physics", "  atoms ")
        // The Atoms chapter holds five questions, and the first of them has four options.
        assertEquals(5, nested.size)
        assertEquals(4, nested.first().options.size)
    }

    @Test
    fun flatFieldsAndBlankNestedTextFallBack() {
        // The test asset overlays this chapter with the flat form.
        val questions = QuestionRepository.getQuestions(context, "Biology", "Environmental Issues")
        // Two questions come back in file order. f1 takes its text from the flat fields, and f2
        // checks the fallback from blank nested text.
        assertEquals(listOf("f1", "f2"), questions.map { it.id })
        val flat = questions[0]
        assertEquals("Which gas is mainly responsible for ozone depletion?", flat.questionEnglish)
        assertEquals("सीएफसी", flat.options[0].textHindi)
        assertEquals("Chlorine from CFCs breaks down ozone.", flat.explanationEnglish)
        assertEquals("Easy", flat.difficulty)
        val mixed = questions[1]
        assertEquals("Eutrophication is caused by an excess of:", mixed.questionEnglish)
        assertEquals("सुपोषण किसके अधिक होने से होता है?", mixed.questionHindi)
        assertEquals("Salt", mixed.options[1].textEnglish)
        assertEquals("Medium", mixed.difficulty)
        assertEquals("Biology", mixed.subject)
    }

    @Test
    fun unknownSubjectsAndChaptersAreEmpty() {
        assertTrue(QuestionRepository.getQuestions(context, "History", "Atoms").isEmpty())
        assertTrue(QuestionRepository.getQuestions(context, "Physics", "Thermodynamics").isEmpty())
        // An unknown stream code gives nothing, for both the full and the balanced call.
        assertTrue(QuestionRepository.getFullSyllabusQuestions(context, "PCX").isEmpty())
        assertTrue(QuestionRepository.getBalancedFullSyllabusQuestions(context, "commerce", 30).isEmpty())
    }

    @Test
    fun fullSyllabusIsBalancedAcrossTheStreamsSubjects() {
        // Thirty questions over the three PCM subjects is 10 each.
        val pcm = QuestionRepository.getBalancedFullSyllabusQuestions(context, "PCM", 30)
        assertEquals(30, pcm.size)
        assertEquals(mapOf("Physics" to 10, "Chemistry" to 10, "Mathematics" to 10), pcm.groupingBy { it.subject }.eachCount())
        // Ten picks over fourteen physics chapters take one each from the first ten, in map order.
        assertEquals(10, pcm.filter { it.subject == "Physics" }.map { it.chapter }.toSet().size)

        // The stream code matches in lower case too. Asking for 50 gives 48, which is three times
        // 50/3 rounded down, so the remainder of 2 is not filled.
        val pcb = QuestionRepository.getBalancedFullSyllabusQuestions(context, "pcb", 50)
        assertEquals(48, pcb.size)
        assertEquals(setOf("Physics", "Chemistry", "Biology"), pcb.map { it.subject }.toSet())
        // No question is picked twice: subject, chapter and id together are unique.
        assertEquals(pcb.size, pcb.map { "${it.subject}/${it.chapter}/${it.id}" }.toSet().size)

        val all = QuestionRepository.getFullSyllabusQuestions(context, "PCM")
        // Full-syllabus ids start with the subject and chapter, as in Physics_Atoms_, which keeps
        // ids from different chapters distinct.
        assertTrue(all.all { it.id.startsWith("${it.subject}_${it.chapter}_") })
    }
}
