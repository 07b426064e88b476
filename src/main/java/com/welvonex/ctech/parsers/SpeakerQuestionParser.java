package com.welvonex.ctech.parsers;

/** Parser type of QuestionActivity's speakerQuestionParser field; the screen parses nothing with it. */
public class SpeakerQuestionParser {
}
