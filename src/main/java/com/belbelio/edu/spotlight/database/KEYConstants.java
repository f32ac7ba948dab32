/*
 * Shared constants: the local database file name and version, column and field keys, table names,
 * and further upper-case keys.
 */
package com.belbelio.edu.spotlight.database;

/**
 * As an interface, every field is implicitly public static final. Implementing it, as SyncHelper
 * does, makes the names usable unqualified.
 */
public interface KEYConstants {
    String DATABASE_NAME = "app.db";
    /**
     * This is a compile-time constant, so it is inlined into every class that reads it.
     */
    int DATABASE_VERSION = 8;

    /**
     * SyncHelper reads title, content, category, desc, audio, avatar and released from each
     * fetched Parse object under these same strings, so the Parse field names and these keys are
     * one set of values.
     */
    String KEY_ID = "id";
    String KEY_NAME = "name";
    String KEY_DESC = "desc";
    String KEY_IMAGE = "image";
    String KEY_TITLE = "title";
    String KEY_CONTENT = "content";
    String KEY_CATEGORY = "category";
    String KEY_TOPIC_ID = "TopicId";
    String KEY_VIDEO = "video";
    String KEY_AUDIO = "audio";
    String KEY_RELEASED = "released";
    String KEY_AVATAR = "avatar";
    String KEY_WORD = "word";
    String KEY_MEANING = "meaning";
    String KEY_DEFINITION = "definition";
    String KEY_EXAMPLE = "example";
    String KEY_PHRASE = "phrase";
    String KEY_CHECKED = "checked";
    String KEY_RECENT = "recent";

    String KEY_BASEFORM = "baseform";
    String KEY_PASTSIMPLE = "pastsimple";
    String KEY_PASTPART = "pastpart";
    String KEY_PERSON3D = "person3rd";
    String KEY_GERUND = "gerund";

    String KEY_TABLE_INDEX = "TABLE_INDEX";
    String KEY_TABLE_LESSON = "lessons";
    String KEY_TABLE_VOCABs = "vocabs";
    String KEY_TABLE_PRONUN = "pronun";
    String KEY_TABLE_PRONUN_DETAIL = "pronun_detail";
    String KEY_TABLE_OWNWORD = "ownword";
    String KEY_TABLE_IVERB = "IVerbsFull";
    String KEY_TABLE_PROVERB = "Proverbs";
    String KEY_TABLE_IDIOMS = "Idioms";
    String KEY_TABLE_SLANG = "Slangs";
    String KEY_TABLE_PHRASALVERB = "PhrasalVerb";
    String KEY_TABLE_TOPIC = "Topics";
    String KEY_TABLE_SAT = "Sat";
    String KEY_TABLE_GMAT = "gmat";
    String KEY_TABLE_GRE = "gre";
    String KEY_TABLE_TOPIC_PHRASES = "TopicPhrases";
    String KEY_TABLE_TOPIC_IDIOMS = "TopicIdioms";
    String KEY_TABLE_MOST_PHRASES = "MostPhrases";
    String KEY_TABLE_MOST_WORDS = "MostWords";
    String KEY_TABLE_MOST_CATEGORIES = "MostCategories";
    String KEY_TABLE_TENSES = "Tenses";
    String KEY_TABLE_GRAMMARs = "grammars";
    String KEY_TABLE_GRAMUSE = "gramuse";

    String KEY_QNUMBER = "NUMBER";
    String KEY_QUESTION = "QUESTION";
    String KEY_ANSWERS = "ANSWERS";
    String KEY_CORRECT = "CORRECT";
    String KEY_CATID = "catID";
    String KEY_EXPLANINATION = "explaination";
    String KEY_FAVORITE = "favorite";
    String KEY_OPENED = "opened";
    String KEY_EXTRAS = "EXTRAS";
    String KEY_EXTRAS_POS = "EXTRAS_POS";

}
