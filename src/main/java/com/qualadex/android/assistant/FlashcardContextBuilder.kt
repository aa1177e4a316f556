/*
 * Turns a flashcard asset and an optional answer state into two plain-text descriptions plus a
 * list of image URLs, each with a caption. build appends the card's content to one StringBuilder
 * in a fixed order: scenario box, question, answers, back-side sections, exhibit topics,
 * associables, then asset-tray topics. Every helper that reads HTML also appends to one shared
 * mutable image list, so images appear in the same order as the text they came from. The state
 * text is built in three steps: a sentence about the question type, a summary of what the user
 * chose for that type, and a grading sentence. Image URLs come from img tags through the
 * extractImageUrls extension, while attachments add PNG or JPG URLs directly.
 */
package com.qualadex.android.assistant

import android.content.Context
import com.qualadex.android.AssetHelper
import com.qualadex.android.model.AnswerAsset
import com.qualadex.android.model.AnswerNumericEntry
import com.qualadex.android.model.AssetAssociable
import com.qualadex.android.model.AttachmentAsset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.HotspotEntry
import com.qualadex.android.model.QuestionType
import com.qualadex.android.model.TopicAsset

/**
 * Holds no state of its own; every builder and list lives inside a single build call, so separate
 * calls do not share data.
 */
object FlashcardContextBuilder {

    /**
     * flashcardStateDescription is the empty string when no state is passed. imageUrls keeps the
     * order in which the images were found in the content.
     */
    data class FlashcardContextResult(
        val flashcardDescription: String,
        val flashcardStateDescription: String,
        val imageUrls: List<InputImage>,
    )

    /**
     * Pairs an image URL with a sentence naming the section it came from, so a reader of the list
     * can place the image.
     */
    data class InputImage(
        val imageURL: String,
        val message: String,
    )

    /**
     * flashcardBackSide adds per-answer rationales, the overall rationale, the exam tip and the
     * key takeaway; without it only the front-side text is described. context is used only to load
     * asset-tray data.
     */
    fun build(
        context: Context,
        flashcard: FlashcardAsset,
        flashcardState: FlashcardState?,
        flashcardBackSide: Boolean = false,
    ): FlashcardContextResult {

        /**
         * The text starts with a newline, so it begins on its own line wherever it is inserted.
         */
        val descriptionBuilder = StringBuilder("\n")

        /**
         * This list is filled by appendWithImages here and is also passed by reference to
         * buildTopicDescription and buildAssociableDescription, which append to it.
         */
        val imageUrls = mutableListOf<InputImage>()

        fun appendWithImages(
            builder: StringBuilder,
            section: String,
            html: String?,
        ) {
            // Null or blank HTML is skipped entirely, so no empty "Section:" line is written.
            // Example: a question with text and one absolute img src becomes "Question: <html>"
            // plus one InputImage captioned "This image is part of the Question."
            html?.takeIf { it.isNotBlank() }?.let {
                builder.append("$section: $it\n")
                // The raw HTML, tags included, stays in the text; the image sources are also
                // listed separately so they can be handled as images.
                imageUrls += it.extractImageUrls().map { url -> InputImage(url, "This image is part of the $section.") }
            }
        }

        // 1. Scenario Box
        flashcard.scenarioBox?.let { scenarioBox ->
            descriptionBuilder.append(buildTopicDescription(scenarioBox, imageUrls, "scenario box")).append("\n")
        }

        appendWithImages(descriptionBuilder, "Question", flashcard.question)
        /**
         * Each choice's rationale follows directly after its own choice, so on the back side the
         * choices and rationales alternate.
         */
        flashcard.answers.forEach { answerChoice ->
            appendWithImages(descriptionBuilder, "Answer Choice", answerChoice.rawContent)
            if (flashcardBackSide) {
                appendWithImages(descriptionBuilder, "Answer Choice Rationale", answerChoice.rawRationale)
            }
        }
        if (flashcardBackSide) {
            appendWithImages(descriptionBuilder, "Rationale", flashcard.rationale)
            appendWithImages(descriptionBuilder, "Exam Tip", flashcard.examTip)
            appendWithImages(descriptionBuilder, "Key Takeaway", flashcard.keyTakeaway)
        }

        // 2. Exhibit Topics
        flashcard.exhibitTopics.forEach { exhibit ->
            descriptionBuilder.append(buildTopicDescription(exhibit, imageUrls, "exhibit topic")).append("\n")
        }

        // 3. Asset Associables
        flashcard.assetAssociables.forEach { assoc ->
            descriptionBuilder.append(buildAssociableDescription(assoc, imageUrls)).append("\n")
        }

        // 4. Asset Tray Topics
        if (flashcard.assetTrayQuestionGroupingId != 0) {
            // Runs only for a nonzero grouping id, so cards without an asset tray make no
            // AssetHelper calls.
            val trayGroupings = AssetHelper.loadAssetTrayTabs(context, flashcard.assetTrayQuestionGroupingId)
            trayGroupings.forEach { grouping ->
                grouping.name?.takeIf { it.isNotBlank() }?.let { descriptionBuilder.append("$it\n") }
                // Topics are loaded per tab, and a non-blank tab name is written as a heading
                // before its topics.
                val topics = AssetHelper.loadTopicsForGroupingId(context, grouping.id)
                topics.forEach { topic ->
                    descriptionBuilder.append(buildTopicDescription(topic, imageUrls, "asset tray")).append("\n")
                }
            }
        }

        // 5. State Description
        val flashcardStateDescription = flashcardState?.let { state ->
            val questionType = flashcard.questionType
            val answerChoices = flashcard.answers
            // These lists are computed once and shared by several of the type branches below;
            // correctAnswerContents drops choices that have no raw content.
            val selectedAnswers = answerChoices.filter { it.isSelected }
            val correctAnswers = answerChoices.filter { it.correct }
            val correctAnswerContents = correctAnswers.mapNotNull { it.rawContent }

            // The group key is the blank's sortOrder, shown 1-based. Example: key 0 with choices A
            // (selected) and B (correct) gives Blank 1: "A" (Correct: B). With nothing selected
            // the blank reads "No response", and the Correct part is left out when no choice is
            // marked correct.
            fun formatBlankEntry(entry: Map.Entry<Int, List<AnswerAsset>>): String {
                val index = entry.key
                val answers = entry.value
                val userAnswer = answers.firstOrNull { it.isSelected }?.rawContent ?: "No response"
                val correct = answers.filter { it.correct }.mapNotNull { it.rawContent }.takeIf { it.isNotEmpty() }?.let { " (Correct: ${it.joinToString()})" } ?: ""
                return "Blank ${index + 1}: \"$userAnswer\"$correct"
            }

            // The finished string becomes the value of the let; when state is null, the elvis
            // operator below supplies "" instead.
            return@let buildString {

                //Question Type Description
                append(
                    when (questionType) {
                        // This when is used as an expression with no else, so a new QuestionType
                        // value fails to compile until it gets a sentence here. Each sentence ends
                        // with a space because the user-choice summary is appended straight after
                        // it.
                        QuestionType.DatePicker -> "This is a date picker question. The user is presented with a date field and must select a date that best answers the question or meets the given criterion. "
                        QuestionType.MultipleChoice -> "This is a standard multiple choice question, requiring the user to select only one correct answer. "
                        QuestionType.BlankTextCompletion -> "This is a blank text completion question. For each blank, the user must select one option from a list of provided menu choices. "
                        QuestionType.ClozeDropdown -> "This is a cloze (dropdown) question, where the user is presented with a sentence or passage containing one or more blanks. For each blank, the user must select the most appropriate answer from a dropdown list of options. This tests the ability to apply knowledge in context and accurately complete information based on the scenario or passage provided. "
                        QuestionType.Flipcard -> "This is a flip card question. The user is presented with a term, definition, question, or image on the front side of the card. The user must flip the card over to reveal a definition, term, or image on the back side of the card that meets the criterion given on the front. The user does not select any options, the user only flips the card back and forth. "
                        QuestionType.SATA -> "This is a SATA (Select All That Apply) question. More than one answer may be correct, and the user may select multiple options. No partial credit is given— the user must select all of the correct options and none of the incorrect options to receive credit. "
                        QuestionType.DragAndDrop -> "This is a drag and drop question. The user must move one or more items from one column to another to indicate their choices. "
                        QuestionType.SingleCorrectSATA -> "This is a single correct SATA (Select All That Apply) question. Only one answer is correct, but the user may select multiple options. The question does not state that only one answer is correct. No partial credit is given— the user must select the correct option and avoid selecting any incorrect options to receive credit. "
                        QuestionType.FractionalNumericEntry -> "This is a fractional numeric entry question, which requires the user to enter a numerator and denominator to form a fraction. "
                        QuestionType.Hotspot -> "This is a hotspot question, which requires the user to tap or click on a specific area of an image or diagram that represents their answer. "
                        QuestionType.Highlight -> "This is a highlight question. The user is presented with a passage and must highlight (select) one or more relevant words, phrases, or sections that best answer the question or meet the given criterion. "
                        QuestionType.NumericEntry -> "This is a numeric entry question. The user must enter a numeric value as their answer. "
                        QuestionType.Bowtie -> "This is a bowtie-style question, which requires the user to select one or more Actions, one Condition, and one or more Parameters to correctly address the scenario presented. Bowtie questions test the user's ability to combine appropriate actions, a relevant condition, and necessary parameters in a clinical or procedural context. "
                        QuestionType.MatrixGrid -> "This is a matrix grid question. The user must review each row and select the appropriate options for each column. Each row typically represents a scenario, finding, or statement, and each column represents a possible choice or classification. Some questions may require selecting all that apply per row, while others may limit the user to a single selection per row, according to the question instructions. "
                        QuestionType.OrderedResponse -> "This is an ordered response question. The user is required to arrange a list of options into the correct order, based on the scenario presented. "
                    }
                )

                // Types without a branch here (DatePicker, MultipleChoice, Flipcard, Highlight)
                // fall through to the generic summary in else.
                when (questionType) {
                    QuestionType.BlankTextCompletion -> {
                        // groupBy keeps the order in which each sortOrder first appears and does
                        // not sort the keys. The "did not fill in" text appears only when there
                        // are no answer choices at all.
                        val grouped = answerChoices.groupBy { it.sortOrder }
                        val descriptions = grouped.entries.joinToString("; ") { formatBlankEntry(it) }
                        append(if (descriptions.isNotBlank()) "User filled in: $descriptions." else "User did not fill in any blanks.")
                    }

                    // Both SATA variants share one summary, including the hint that several
                    // options may be correct.
                    QuestionType.SingleCorrectSATA,
                    QuestionType.SATA -> {
                        val selected = selectedAnswers.mapNotNull { it.rawContent }
                        if (selected.isEmpty()) {
                            append("User did not select any options. For this question, more than one answer may be correct.")
                        } else {
                            // Adds the plural "s" only when more than one option was selected.
                            val singularOrPlural = if (selected.size > 1) "s" else ""
                            append("User selected the following option$singularOrPlural (note: more than one option may be selected and the correct response may require one or more options to be selected): ${selected.joinToString()}.")
                        }
                        if (correctAnswerContents.isNotEmpty()) {
                            append(" The correct answer(s): ${correctAnswerContents.joinToString()}.")
                        }
                    }

                    QuestionType.NumericEntry -> {
                        // Reads the typed number from the state's raw answer data instead of from
                        // the answer choices; a blank value becomes "No number entered".
                        val numericAnswer = state.rawAnswerDataAsNumericEntry.numeric
                            .ifBlank { "No number entered" }
                        append("User entered: $numericAnswer.")
                        if (correctAnswerContents.isNotEmpty()) {
                            append(" The correct answer: ${correctAnswerContents.joinToString()}.")
                        }
                    }

                    // Selected choices are sorted into actions, conditions and parameters by
                    // dropDownIdentifier "1", "2" and "3"; selections with any other identifier do
                    // not appear. An empty group prints its "No ..." placeholder, so all three
                    // parts are always written.
                    QuestionType.Bowtie -> {
                        val actions = selectedAnswers.filter { it.dropDownIdentifier == "1" }.mapNotNull { it.rawContent }
                        val conditions = selectedAnswers.filter { it.dropDownIdentifier == "2" }.mapNotNull { it.rawContent }
                        val parameters = selectedAnswers.filter { it.dropDownIdentifier == "3" }.mapNotNull { it.rawContent }

                        append("User chose ")
                        append("actions: ${(if (actions.isEmpty()) listOf("No actions") else actions).joinToString()}; ")
                        append("conditions: ${(if (conditions.isEmpty()) listOf("No conditions") else conditions).joinToString()}; ")
                        append("parameters: ${(if (parameters.isEmpty()) listOf("No parameters") else parameters).joinToString()}. ")
                    }

                    QuestionType.ClozeDropdown -> {
                        // Every choice, selected or not, is grouped by dropDownIdentifier, so the
                        // map is empty only when the card has no answer choices.
                        val blanksMap = answerChoices.groupBy { it.dropDownIdentifier }
                        if (blanksMap.isEmpty()) {
                            append("User did not complete the cloze.")
                        } else {
                            // Blanks are numbered by their position in the sorted key order, not
                            // by the key values themselves.
                            val sortedBlanks = blanksMap.entries.sortedBy { it.key }
                            val blankDescriptions = sortedBlanks.mapIndexed { index, entry ->
                                val blankNumber = index + 1
                                val allOptions = entry.value.mapNotNull { it.rawContent }.joinToString()
                                // Only the first selected option in a blank is reported, and "(no
                                // selection)" is used when none is selected.
                                val userSelected = entry.value.firstOrNull { it.isSelected }?.rawContent ?: "(no selection)"
                                "For Blank $blankNumber, possible choices were: $allOptions. User selected: $userSelected."
                            }

                            blankDescriptions.forEach {
                                append("$it ")
                            }
                        }
                    }

                    QuestionType.DragAndDrop -> {
                        // The first and last headers name the source and target columns; with null
                        // headers the default labels apply, and with a single header both names
                        // are the same.
                        val columns = flashcard.columnHeaders
                        val leftColumn = columns?.firstOrNull() ?: "Left Column"
                        val rightColumn = columns?.lastOrNull() ?: "Right Column"

                        // Unselected choices count as still in the left column and selected
                        // choices as moved to the right, so together the two lists cover every
                        // choice that has content.
                        val leftRemaining = answerChoices.filter { !it.isSelected }.mapNotNull { it.rawContent }
                        val rightSide = answerChoices.filter { it.isSelected }.mapNotNull { it.rawContent }

                        val movedItemsText = if (rightSide.isEmpty()) {
                            "No items were moved to the $rightColumn column."
                        } else {
                            val label = if (rightSide.size > 1) "s" else ""
                            "User dragged the following item$label from the $leftColumn column to the $rightColumn column: ${rightSide.joinToString()}."
                        }
                        append(movedItemsText)

                        append(" ")

                        val remainingItemsText = if (leftRemaining.isEmpty()) {
                            "No items remained in the $leftColumn column."
                        } else {
                            val label = if (leftRemaining.size > 1) "s" else ""
                            "The following item$label remained in the $leftColumn column: ${leftRemaining.joinToString()}."
                        }
                        append(remainingItemsText)
                    }


                    QuestionType.FractionalNumericEntry -> {
                        val numericEntry: AnswerNumericEntry = state.rawAnswerDataAsNumericEntry
                        val numerator = numericEntry.numerator
                        val denominator = numericEntry.denominator
                        // Both parts must be non-blank; a half-entered fraction is reported as
                        // incomplete rather than shown.
                        if (numerator.isBlank() || denominator.isBlank()) {
                            append("User did not enter a complete fraction.")
                        } else {
                            append("User entered the fraction $numerator/$denominator.")
                        }
                    }

                    QuestionType.Hotspot -> {
                        val hotspotEntry: HotspotEntry = state.rawAnswerDataAsHotspotEntry
                        val x = hotspotEntry.x
                        val y = hotspotEntry.y
                        // The coordinates (0, 0) are read as no tap, so only other points are
                        // reported.
                        if (x == 0 && y == 0) {
                            append("User did not select a location on the image.")
                        } else {
                            append("User tapped at the location (x: $x, y: $y).")
                        }
                    }

                    QuestionType.OrderedResponse -> {
                        // The user's order uses only selected choices, sorted by their
                        // right-column number; choices without a number go last because of
                        // Int.MAX_VALUE.
                        val userOrdered = answerChoices
                            .filter { it.isSelected }
                            .sortedBy { it.rightColumnOrderedResponseSelectionNumber ?: Int.MAX_VALUE }
                            .mapNotNull { it.rawContent }
                        // The correct order covers all choices, not only selected ones, ranked by
                        // leftColumnSelectionNumber, then rightColumnSelectionNumber, then
                        // sortOrder. Example: left numbers 2 and 1 on choices X and Y give "Y, X".
                        val correctOrder = answerChoices
                            .sortedBy { it.leftColumnSelectionNumber ?: it.rightColumnSelectionNumber ?: it.sortOrder }
                            .mapNotNull { it.rawContent }

                        // When nothing is selected, the correct order is not printed.
                        if (userOrdered.isEmpty()) {
                            append("User did not arrange any options. For this question type, the user is required to order the available options according to what they believe is correct.")
                        } else {
                            append("User arranged the options in this order: ${userOrdered.joinToString()}. ")
                            if (correctOrder.isNotEmpty()) {
                                append("The correct order for this question is: ${correctOrder.joinToString()}. ")
                            } else {
                                append(" (The correct order was not available for comparison.) ")
                            }
                            append("This question requires the user to place all options in the correct order based on the scenario presented.")
                        }
                    }

                    QuestionType.MatrixGrid -> {
                        val columnLabels = flashcard.columnHeaders

                        // A row is dropped when it has no text, no selection array or no checked
                        // box, so an all-empty grid produces the "did not select" message.
                        val rowSummaries = answerChoices.mapNotNull { choice ->
                            val rowText = choice.rawContent ?: return@mapNotNull null
                            val selections = choice.matrixGridSelected ?: return@mapNotNull null

                            // Header index 0 is skipped; selection n maps to header n + 1
                            val selectedLabels = selections.mapIndexedNotNull { index, isChecked ->
                                if (isChecked) {
                                    // Example: selections [false, true] with headers [Row,
                                    // Effective, Ineffective] give "Ineffective"; with null
                                    // headers or a short header list the label falls back to
                                    // "Option 2".
                                    columnLabels?.getOrNull(index + 1) ?: "Option ${index + 1}"
                                } else null
                            }

                            if (selectedLabels.isNotEmpty()) {
                                "For \"$rowText\": user selected ${selectedLabels.joinToString()}"
                            } else null
                        }

                        if (rowSummaries.isEmpty()) {
                            append("User did not select any options in the grid.")
                        } else {
                            append(rowSummaries.joinToString(separator = "; ") + ".")
                        }
                    }


                    else -> {
                        // Used for the remaining types; unselected and content-less choices are
                        // left out, and an empty result reads "No selection".
                        val answers = selectedAnswers.mapNotNull { it.rawContent }.joinToString()
                        append("User selected: ${answers.ifBlank { "No selection" }}.")
                        if (correctAnswerContents.isNotEmpty()) {
                            append(" The correct answer: ${correctAnswerContents.joinToString()}.")
                        }
                    }
                }

                // correct is a nullable Boolean: null means ungraded. Each sentence starts with a
                // space to separate it from the summary before it.
                append(
                    when (state.correct) {
                        true -> " The response was correct."
                        false -> " The response was incorrect."
                        else -> " The response has not been graded."
                    }
                )
            }
        } ?: ""

        return FlashcardContextResult(
            flashcardDescription = descriptionBuilder.toString(),
            flashcardStateDescription = flashcardStateDescription,
            imageUrls = imageUrls,
        )
    }

    // Returns the absolute http(s) src URLs of all <img> tags in the HTML
    fun String.extractImageUrls(): List<String> {
        // Matches only quoted src attributes inside an img tag, in any letter case; unquoted
        // sources are not matched. Group 1 captures the URL between the quotes.
        val regex = Regex("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", RegexOption.IGNORE_CASE)
        // Relative, data and other non-http(s) sources are dropped, so only absolute web URLs are
        // returned.
        return regex.findAll(this).mapNotNull { it.groups[1]?.value?.takeIf { url -> url.startsWith("http://") || url.startsWith("https://") } }.toList()
    }

    /**
     * The associable is tested against both TopicAsset and AttachmentAsset, and each part is
     * written on its own; a value of neither type yields an empty string.
     */
    private fun buildAssociableDescription(assoc: AssetAssociable, imageUrls: MutableList<InputImage>): String {
        val builder = StringBuilder()
        val topic = assoc as? TopicAsset
        val attachment = assoc as? AttachmentAsset

        topic?.let {
            builder.append(buildTopicDescription(it, imageUrls, "association"))
        }

        attachment?.url?.takeIf { it.isNotBlank() }?.let { url ->
            builder.append("$url\n")
            // The URL is always written into the text, but it is listed as an image only when it
            // ends in lowercase ".png" or ".jpg".
            if (url.endsWith(".png") || url.endsWith(".jpg")) {
                imageUrls += InputImage(url, "This image is part of an attachment.")
            }
        }

        return builder.toString()
    }

    /**
     * Writes the title, the content and then each subtopic through a recursive call that reuses
     * the same section label and the same shared image list, so nested images are captioned like
     * those of their top-level topic.
     */
    private fun buildTopicDescription(
        topic: TopicAsset,
        sharedImageUrls: MutableList<InputImage>,
        section: String,
    ): String {
        val builder = StringBuilder()

        topic.title?.takeIf { it.isNotBlank() }?.let {
            builder.append("$it\n")
            sharedImageUrls += it.extractImageUrls().map { url -> InputImage(url, "This image is part of the $section title.") }
        }

        topic.content?.takeIf { it.isNotBlank() }?.let {
            builder.append("$it\n")
            sharedImageUrls += it.extractImageUrls().map { url -> InputImage(url, "This image is part of the $section content.") }
        }

        topic.subTopics?.forEach {
            // Each nested block gets an extra newline, so subtopics end up separated by blank
            // lines.
            builder.append(buildTopicDescription(it, sharedImageUrls, section)).append("\n")
        }

        return builder.toString()
    }
}
