/*
 * Holds app-wide constants and three static lists, items, mores and drawers, which the static
 * block fills once. Each list mixes SectionItem headers with EntryItem rows in insertion order.
 * All three lists are public, mutable and shared by every caller. The first seven items rows take
 * a third argument that equals one of the keys in SyncHelper's categoryTitles, and SyncHelper
 * pairs each key with the same title text. The ad identifiers and the SKU are non-final static
 * strings, so they can be reassigned at run time.
 */
package com.belbelio.edu.spotlight.common;

import java.util.ArrayList;

/**
 * Every member is static, so the class is used without instances. Reading the static final int
 * fields does not initialize the class, because they are compile-time constants. Touching a list
 * or a String field initializes it, and the static block then fills the lists.
 */
public class Config {

    public final static int MIN_SCREEN_WIDTH = 720;

    /**
     * The three request codes differ, so a result handler that compares against them can tell the
     * requests apart.
     */
    public static final int DETAIL_REQUEST_CODE = 100;
    public static final int REQUEST_NIGHT_MODE = 200;
    public static final int SETTING_REQUEST_DIRECTORY = 300;
    /**
     * The lists are declared above the static block, which Java requires for the block to use them
     * by simple name. Their initializers run first, so each list exists when the block adds to it.
     */
    public static ArrayList<Item> items = new ArrayList<>();
    public static ArrayList<Item> mores = new ArrayList<>();
    public static ArrayList<Item> drawers = new ArrayList<>();

    public static String ITEM_SKU = "com.belbelio.edu.spotlight";

    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String ADMOB_BANNER_ADS_ID = "YOUR_ADMOB_BANNER_ADS_ID";
    public static String ADMOB_INTER_ADS_ID = "YOUR_ADMOB_INTER_ADS_ID";
    public static String FACEBOOK_BANNER_ADS_ID = "YOUR_FACEBOOK_BANNER_ADS_ID";
    public static String FACEBOOK_INTER_ADS_ID = "YOUR_FACEBOOK_INTER_ADS_ID";
    public static String STARTAPP_ID = "YOUR_STARTAPP_ID";

    static {

        // Only these seven rows pass a third argument. Its values are exactly the keys of
        // SyncHelper's categoryTitles, and each is paired there with the title shown here.
        items.add(new EntryItem("Entertainment", "Art, Sport, Music and Dance, Books, Film and Television, Radio, Internet, Games.", "entertainment"));
        items.add(new EntryItem("Science and Technology", "Science, Nature, The Environment, Farming, Technology.", "science-and-technology"));
        items.add(new EntryItem("Society", "Culture, Community Development, Human Rights, Education, Business, Religion, Justice, Government.", "society"));
        items.add(new EntryItem("Healthy Living", "Mind, Body, Medicine.", "healthy-living"));
        items.add(new EntryItem("Relationships", "Family, Friends, Love, Marriage.", "relationships"));
        items.add(new EntryItem("Biography", "People from History, People Today.", "biography"));
        items.add(new EntryItem("Your Life", "Travel, Money, Food, Holidays, Work, English Language, Listener Mail, Spotlight's Classic Summer Series.", "your-life"));
        items.add(new EntryItem("Pronunciation", "It'll help you become a better listener and a more fluent speaker."));
        items.add(new EntryItem("Recent Lesson", "Last lesson your open."));
        // items holds 11 entries: ten EntryItem rows and this single header, which comes only
        // before the Settings row.
        items.add(new SectionItem("APP SETTING"));
        items.add(new EntryItem("Settings", "Translate, cache, notification, repeat, data."));

        // mores has three headers, followed by 4, 14 and 2 EntryItem rows, 23 entries in total.
        mores.add(new SectionItem("Common Words & Phrases"));
        mores.add(new EntryItem("Most Common Phrases", "1000 most commonly used phrases."));
        mores.add(new EntryItem("Common Phrases by Categories", "List of common phrases sorting alphabetically."));
        mores.add(new EntryItem("Most Common Words", "1200 most commonly used words."));
        mores.add(new EntryItem("Common Words by Categories", "List of common words sorting alphabetically."));
        mores.add(new SectionItem("More"));
        mores.add(new EntryItem("English Idioms & Phrases", "Over 500 idioms."));
        mores.add(new EntryItem("English Idioms by Categories", "List of idioms grouped by categories."));
        mores.add(new EntryItem("English Useful Expressions", "119 topics & 1100 useful expressions."));
        mores.add(new EntryItem("Irregular verbs.", "600+ irregular verbs."));
        mores.add(new EntryItem("English Proverbs.", "List of 750+ english proverbs."));
        mores.add(new EntryItem("American Slang.", "List of 200+ most common American Slangs."));
        mores.add(new EntryItem("Common Phrasal Verbs", "Over 1700+ common phrasal verbs."));
        mores.add(new EntryItem("SAT Words", "Over 3000+ common SAT words."));
        mores.add(new EntryItem("GRE Words", "Over 3500+ common SAT words."));
        mores.add(new EntryItem("GMAT Words", "Over 1000+ common SAT words."));
        mores.add(new EntryItem("English Tenses", "Verb tenses to learn english grammar."));
        mores.add(new EntryItem("Grammar Rules", "Quick basic grammar for many rules."));
        mores.add(new EntryItem("Grammar in Use", "English common grammar in use."));
        mores.add(new EntryItem("3000 Words", "3000 words most of common."));
        mores.add(new SectionItem("Abouts"));
        mores.add(new EntryItem("Rate Or Update app", "Please rate my app if you like or check for update."));
        mores.add(new EntryItem("Feedback & Request features", "Send feedback or request features to Sample Studio."));

        // drawers also has three headers, followed by 2, 7 and 8 rows. The extra parentheses
        // around the first two SectionItem constructions have no effect.
        drawers.add((new SectionItem("Vocabulary")));
        drawers.add(new EntryItem("Vocabulary Quiz", "Learn vocabulary with test."));
        // An empty description is passed here and for the Follow us row.
        drawers.add(new EntryItem("Your Vocabulary", ""));
        drawers.add((new SectionItem("Abouts")));
        drawers.add(new EntryItem("Settings", "Translate, notification, repeat, data, speed, theme."));
        drawers.add(new EntryItem("Remove Ads", "Remove ads in app with in app purchase."));
        drawers.add(new EntryItem("Rate", "Please rate my app if you like."));
        drawers.add(new EntryItem("More apps", "More app from Example Studio. Enjoy!"));
        drawers.add(new EntryItem("Feedback & Request features", "Send feedback or request features to Example Studio."));
        drawers.add(new EntryItem("Follow us", ""));
        drawers.add(new EntryItem("Share", "Please share this app. Thanks."));

        drawers.add(new SectionItem("Top Apps"));
        drawers.add(new EntryItem("TOEFL Listening", "Improve your TOEFL listening with Conversation & Lectures. Practice with Reading Comprehension, Sentence Completion, Incorrect Word, Synonyms"));
        drawers.add(new EntryItem("IELTS Listening", "Improve your IELTS listening,speaking & writing skills"));
        drawers.add(new EntryItem("TOEIC Listening", "Improve your TOEIC listening with Photographs, Questions & Response, Conversation, Talk, Incomplete, Text Completion, Reading Comprehension"));
        drawers.add(new EntryItem("American English Listening", "Learn English listening from Voice Of American"));
        drawers.add(new EntryItem("Learning English: Listening & Speaking", "Help you with your English speaking and listening while giving you the confidence to speak with native English speakers.."));
        drawers.add(new EntryItem("English Practice Listening", "Learn English listening & practice in each lesson"));
        drawers.add(new EntryItem("English Listening & Speaking", "Learn English listening with over 1000 listening lessons"));
        drawers.add(new EntryItem("Learn English Intermediate", "Learn listening, conversation, vocabulary & more"));


    }
}
