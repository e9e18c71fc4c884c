/*
 * Loads multiple-choice questions bundled as JSON assets and turns them into Question objects,
 * either for one chapter or for a whole stream. Four fixed maps tie each subject's chapter names
 * to asset files, and each subject also has its own asset folder. getQuestions is the only method
 * that reads and parses a file. The two full-syllabus methods walk the chapter maps for the
 * stream's subjects and call getQuestions once per chapter. Nothing is cached, so every call reads
 * and parses the files again.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import android.util.Log
import com.rensaren.jmssenior.data.model.Question
import com.rensaren.jmssenior.data.model.QuestionOption
import org.json.JSONObject

/**
 * A stateless singleton; the maps are fixed, so any thread can call its methods, but each call
 * does blocking asset I/O.
 */
object QuestionRepository {

    /**
     * Maps a Physics chapter display name to its file under the physics asset folder. mapOf keeps
     * insertion order, so the full-syllabus methods visit chapters in the order listed here.
     */
    private val physicsChapterFiles = mapOf(
        "Electric Charges and Fields" to "electric_charges_and_fields.json",
        "Electrostatic Potential and Capacitance" to "electrostatic_potential_and_capacitance.json",
        "Current Electricity" to "current_electricity.json",
        "Moving Charges and Magnetism" to "moving_charges_and_magnetism.json",
        "Magnetism and Matter" to "magnetism_and_matter.json",
        "Electromagnetic Induction" to "electromagnetic_induction.json",
        "Alternating Current" to "alternating_current.json",
        "Electromagnetic Waves" to "electromagnetic_waves.json",
        "Ray Optics and Optical Instruments" to "ray_optics_and_optical_instruments.json",
        "Wave Optics" to "wave_optics.json",
        "Dual Nature of Radiation and Matter" to "dual_nature_of_radiation_and_matter.json",
        "Atoms" to "atoms.json",
        "Nuclei" to "nuclei.json",
        "Semiconductor Electronics" to "semiconductor_electronics.json"
    )

    /**
     * Chemistry chapter names mapped to files in the chemistry folder, in the order the
     * full-syllabus methods visit them.
     */
    private val chemistryChapterFiles = mapOf(
        "Solutions" to "01_solutions.json",
        "Electrochemistry" to "02_electrochemistry.json",
        "Chemical Kinetics" to "03_chemical_kinetics.json",
        "d- and f-Block Elements" to "04_d_and_f_block_elements.json",
        "Coordination Compounds" to "05_coordination_compounds.json",
        "Haloalkanes and Haloarenes" to "06_haloalkanes_and_haloarenes.json",
        "Alcohols, Phenols and Ethers" to "07_alcohols_phenols_and_ethers.json",
        "Aldehydes, Ketones and Carboxylic Acids" to "08_aldehydes_ketones_and_carboxylic_acids.json",
        "Amines" to "09_amines.json",
        "Biomolecules" to "10_biomolecules.json",
        "The Solid State" to "11_solid_state.json",
        "Surface Chemistry" to "12_surface_chemistry.json",
        "General Principles and Processes of Isolation of Elements" to "13_general_principles_and_processes_of_isolation_of_elements.json",
        "Group I and II Elements" to "14_group_i_and_ii_elements.json",
        "p-Block Elements" to "15_p_block_elements.json",
        "Polymers" to "16_polymers.json",
        "Chemistry in Everyday Life" to "17_chemistry_in_everyday_life.json"
    )

    /**
     * Mathematics chapter names mapped to files in the mathematics folder.
     */
    private val mathematicsChapterFiles = mapOf(
        "Relations and Functions" to "01_relations_and_functions_v8.json",
        "Inverse Trigonometric Functions" to "02_inverse_trigonometric_functions_v8.json",
        "Matrices" to "03_matrices_v8.json",
        "Determinants" to "04_determinants_v8.json",
        "Continuity and Differentiability" to "05_continuity_and_differentiability_v8.json",
        "Applications of Derivatives" to "06_application_of_derivatives_v8.json",
        "Integrals" to "07_integrals_v8.json",
        "Applications of Integrals" to "08_application_of_integrals_v8.json",
        "Differential Equations" to "09_differential_equations_v8.json",
        "Vector Algebra" to "10_vector_algebra_v8.json",
        "Three Dimensional Geometry" to "11_three_dimensional_geometry_v8.json",
        "Linear Programming" to "12_linear_programming_v8.json",
        "Probability" to "13_probability_v8.json"
    )

    /**
     * Biology chapter names mapped to files in the biology folder.
     */
    private val biologyChapterFiles = mapOf(
        "Sexual Reproduction in Flowering Plants" to "01_sexual_reproduction_in_flowering_plants.json",
        "Human Reproduction" to "02_human_reproduction.json",
        "Reproductive Health" to "03_reproductive_health.json",
        "Principles of Inheritance and Variation" to "04_principles_of_inheritance_and_variation.json",
        "Molecular Basis of Inheritance" to "05_molecular_basis_of_inheritance.json",
        "Evolution" to "06_evolution.json",
        "Human Health and Disease" to "07_human_health_and_disease.json",
        "Microbes in Human Welfare" to "08_microbes_in_human_welfare.json",
        "Biotechnology: Principles and Processes" to "09_biotechnology_principles_and_processes.json",
        "Biotechnology and its Applications" to "10_biotechnology_and_its_applications.json",
        "Organisms and Populations" to "11_organisms_and_populations.json",
        "Ecosystem" to "12_ecosystem.json",
        "Biodiversity and Conservation" to "13_biodiversity_and_conservation.json",
        "Environmental Issues" to "14_environmental_issues.json"
    )

    /**
     * Returns every question in one chapter's asset, or an empty list when the subject or chapter
     * is unknown or the file cannot be read or parsed.
     */
    fun getQuestions(context: Context, subjectName: String, chapterName: String): List<Question> {
        val folderName: String
        val chapterFiles: Map<String, String>

        // Subject matching ignores case, so "physics" and "PHYSICS" both select the Physics folder
        // and map.
        when {
            subjectName.equals("Physics", true) -> {
                folderName = "physics"
                chapterFiles = physicsChapterFiles
            }

            subjectName.equals("Chemistry", true) -> {
                folderName = "chemistry"
                chapterFiles = chemistryChapterFiles
            }

            subjectName.equals("Mathematics", true) -> {
                folderName = "mathematics"
                chapterFiles = mathematicsChapterFiles
            }

            subjectName.equals("Biology", true) -> {
                folderName = "biology"
                chapterFiles = biologyChapterFiles
            }

            else -> return emptyList()
        }

        // This is a linear scan that compares the trimmed chapter name without regard to case, so
        // "  wave optics " resolves to "wave_optics.json". The map's own get is not used because
        // it is case-sensitive.
        val fileName = chapterFiles.entries.firstOrNull {
            it.key.equals(chapterName.trim(), ignoreCase = true)
        }?.value ?: return emptyList()

        return try {
            // With the Physics example this opens "physics/wave_optics.json". The use block closes
            // the reader even if reading throws.
            val json = context.applicationContext.assets
                .open("$folderName/$fileName")
                .bufferedReader()
                .use { it.readText() }

            val rootObject = JSONObject(json)
            // getJSONArray throws when "questions" is absent. The catch below then turns that into
            // an empty result for the whole chapter.
            val questionsArray = rootObject.getJSONArray("questions")
            val questions = mutableListOf<Question>()

            for (i in 0 until questionsArray.length()) {
                val item = questionsArray.getJSONObject(i)

                // Bilingual text may be nested ("hi"/"en") or flat; blank nested values fall back to flat fields
                val questionObject = item.optJSONObject("question")
                // optString never yields null, so when both shapes are missing the field ends up
                // as an empty string, not null.
                val questionHindi = questionObject?.optString("hi")?.takeIf { it.isNotBlank() }
                    ?: item.optString("questionHindi")
                val questionEnglish = questionObject?.optString("en")?.takeIf { it.isNotBlank() }
                    ?: item.optString("questionEnglish")

                // "options" and each option's "key" are required. A single malformed option makes
                // the catch discard the entire chapter.
                val optionsArray = item.getJSONArray("options")
                val optionsList = mutableListOf<QuestionOption>()

                for (j in 0 until optionsArray.length()) {
                    val optionObject = optionsArray.getJSONObject(j)
                    val optionTextObject = optionObject.optJSONObject("text")
                    optionsList.add(
                        QuestionOption(
                            key = optionObject.getString("key"),
                            textHindi = optionTextObject?.optString("hi")?.takeIf { it.isNotBlank() }
                                ?: optionObject.optString("textHindi"),
                            textEnglish = optionTextObject?.optString("en")?.takeIf { it.isNotBlank() }
                                ?: optionObject.optString("textEnglish")
                        )
                    )
                }

                val explanationObject = item.optJSONObject("explanation")
                val explanationHindi = explanationObject?.optString("hi")?.takeIf { it.isNotBlank() }
                    ?: item.optString("explanationHindi")
                val explanationEnglish = explanationObject?.optString("en")?.takeIf { it.isNotBlank() }
                    ?: item.optString("explanationEnglish")

                // "id" and "correctOption" are required, while subject, chapter and difficulty
                // fall back to defaults. The chapter fallback is the caller's untrimmed
                // chapterName, not the map key.
                questions.add(
                    Question(
                        id = item.getString("id"),
                        subject = item.optString("subject", subjectName),
                        chapter = item.optString("chapter", chapterName),
                        questionHindi = questionHindi,
                        questionEnglish = questionEnglish,
                        options = optionsList,
                        correctOption = item.getString("correctOption"),
                        explanationHindi = explanationHindi,
                        explanationEnglish = explanationEnglish,
                        difficulty = item.optString("difficulty", "Medium")
                    )
                )
            }

            Log.d(
                "QuestionRepository",
                "$subjectName - $chapterName loaded: ${questions.size} questions"
            )
            questions
        } catch (e: Exception) {
            Log.e("QuestionRepository", "Error loading $subjectName - $chapterName", e)
            emptyList()
        }
    }

    /**
     * Concatenates every chapter of every subject in the stream, in map order. Stream matching
     * ignores case, so "pcm" works, and any other stream returns an empty list.
     */
    fun getFullSyllabusQuestions(context: Context, stream: String): List<Question> {
        val subjects = when (stream.uppercase()) {
            "PCM" -> listOf("Physics", "Chemistry", "Mathematics")
            "PCB" -> listOf("Physics", "Chemistry", "Biology")
            else -> return emptyList()
        }

        val allQuestions = mutableListOf<Question>()

        // These subject strings must match the labels in the stream lists above exactly. Otherwise
        // the subject falls to emptyMap and contributes nothing.
        subjects.forEach { subject ->
            val chapterFiles = when (subject) {
                "Physics" -> physicsChapterFiles
                "Chemistry" -> chemistryChapterFiles
                "Mathematics" -> mathematicsChapterFiles
                "Biology" -> biologyChapterFiles
                else -> emptyMap()
            }

            // Ids are only required within one file, so each one is prefixed to keep it unique
            // across the stream. For example, "q1" in Wave Optics becomes "Physics_Wave
            // Optics_q1". Subject and chapter are also overwritten with the canonical names,
            // replacing whatever the JSON held.
            chapterFiles.keys.forEach { chapter ->
                allQuestions += getQuestions(context, subject, chapter).map {
                    it.copy(
                        id = "${subject}_${chapter}_${it.id}",
                        subject = subject,
                        chapter = chapter
                    )
                }
            }
        }

        Log.d("QuestionRepository", "$stream Full Syllabus loaded: ${allQuestions.size} questions")
        return allQuestions
    }

    /**
     * Builds a mix for the Full Syllabus quiz by taking up to
     * questionCount / subjects.size questions per subject, picked
     * round-robin across that subject's chapters, then shuffled.
     */
    fun getBalancedFullSyllabusQuestions(
        context: Context,
        stream: String,
        questionCount: Int
    ): List<Question> {
        // Unlike getFullSyllabusQuestions, this method keeps the ids exactly as they appear in
        // each file.
        val subjects = when (stream.uppercase()) {
            "PCM" -> listOf("Physics", "Chemistry", "Mathematics")
            "PCB" -> listOf("Physics", "Chemistry", "Biology")
            else -> return emptyList()
        }
        // Integer division drops the remainder. With 50 questions and 3 subjects, each subject
        // gets 16, so 48 are returned. A count below the number of subjects gives 0 per subject
        // and an empty result.
        val targetPerSubject = questionCount / subjects.size

        val finalQuestions = mutableListOf<Question>()

        subjects.forEach { subject ->
            val chapterFiles = when (subject) {
                "Physics" -> physicsChapterFiles
                "Chemistry" -> chemistryChapterFiles
                "Mathematics" -> mathematicsChapterFiles
                "Biology" -> biologyChapterFiles
                else -> emptyMap()
            }

            // Each chapter becomes its own shuffled queue. Chapters that fail to load or have no
            // questions are removed by takeIf and mapNotNull, so the round-robin never visits
            // them.
            val chapterQuestions =
                chapterFiles.keys.mapNotNull { chapter ->
                    getQuestions(context, subject, chapter)
                        .shuffled()
                        .toMutableList()
                        .takeIf { it.isNotEmpty() }
                }

            var pickedForSubject = 0
            // Each pass takes the head of every non-empty queue, in chapter order, until the
            // target is reached or every queue is empty. If the subject has fewer questions than
            // the target, it simply contributes fewer. For example, with a target of 5 and queues
            // of sizes 3, 1 and 4, the first pass takes 3 and the second takes from the first and
            // third queues, which reaches 5.
            while (pickedForSubject < targetPerSubject && chapterQuestions.any { it.isNotEmpty() }) {
                chapterQuestions.forEach { queue ->
                    if (pickedForSubject < targetPerSubject && queue.isNotEmpty()) {
                        // Removing from the queue means the same question is never picked twice.
                        // The outer any check then ends the loop once every queue is drained.
                        finalQuestions.add(queue.removeAt(0))
                        pickedForSubject++
                    }
                }
            }
        }

        // The final shuffle mixes the subjects together, since they were appended in blocks, one
        // subject after another.
        return finalQuestions.shuffled()
    }
}
