-- Version 8 keeps the user's own words (Your Vocabulary, quiz code 99).
CREATE TABLE IF NOT EXISTS ownword (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, definition TEXT, favorite TEXT DEFAULT '0');
