-- The lesson database that DatabaseIO opens from assets/databases/app.db; the build makes it with sqlite3.
PRAGMA user_version = 8;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE lessons (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, category TEXT, "desc" TEXT, audio TEXT, avatar TEXT, released TEXT, favorite TEXT DEFAULT '0', opened INTEGER DEFAULT 0);
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('The Story of Jazz', '<p>Jazz was born in New Orleans more than one hundred years ago.</p><p>It mixed the music of Africa, Europe and America.</p>', 'entertainment', 'How a new kind of music grew in New Orleans.', 'https://audio.belbelio.edu/spotlight/jazz.mp3', 'https://images.belbelio.edu/spotlight/jazz-thumb.jpg', '2020-03-02');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Saving the Honey Bee', '<p>Bees carry pollen from flower to flower.</p><p>Without them many foods would disappear.</p>', 'science-and-technology', 'Why farmers need bees.', 'https://audio.belbelio.edu/spotlight/bees.mp3', 'https://images.belbelio.edu/spotlight/bees-thumb.jpg', '2020-03-09');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Clean Water for Every Village', '<p>A small filter can make river water safe to drink.</p>', 'society', 'A simple idea helps many families.', 'https://audio.belbelio.edu/spotlight/water.mp3', 'https://images.belbelio.edu/spotlight/water-thumb.jpg', '2020-03-16');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Walking for Your Health', '<p>A short walk every day helps the heart and the mind.</p>', 'healthy-living', 'Small steps make a big difference.', 'https://audio.belbelio.edu/spotlight/walking.mp3', 'https://images.belbelio.edu/spotlight/walking-thumb.jpg', '2020-03-23');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Old Friends', '<p>Some friendships last a lifetime.</p>', 'relationships', 'What keeps friends together.', 'https://audio.belbelio.edu/spotlight/friends.mp3', 'https://images.belbelio.edu/spotlight/friends-thumb.jpg', '2020-03-30');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Marie Curie', '<p>Marie Curie won two Nobel prizes for her work on radioactivity.</p>', 'biography', 'A scientist who changed the world.', 'https://audio.belbelio.edu/spotlight/curie.mp3', 'https://images.belbelio.edu/spotlight/curie-thumb.jpg', '2020-04-06');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Learning a New Language', '<p>Listen a little every day and speak without fear.</p>', 'your-life', 'Tips for English learners.', 'https://audio.belbelio.edu/spotlight/language.mp3', 'https://images.belbelio.edu/spotlight/language-thumb.jpg', '2020-04-13');
INSERT INTO lessons (title, content, category, "desc", audio, avatar, released) VALUES ('Music Festivals Around the World', '<p>Every summer millions of people travel to hear music together.</p>', 'entertainment', 'Where people go to hear music.', 'https://audio.belbelio.edu/spotlight/festivals.mp3', 'https://images.belbelio.edu/spotlight/festivals-thumb.jpg', '2020-04-20');

CREATE TABLE MostCategories (id INTEGER PRIMARY KEY, title TEXT);
INSERT INTO MostCategories VALUES (1, 'Greetings'), (2, 'Travel'), (3, 'Food');
CREATE TABLE MostPhrases (id INTEGER PRIMARY KEY, phrase TEXT, audio TEXT, favorite TEXT DEFAULT '0', catID INTEGER);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (1, 'How are you?', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvMS5tcDM=', 1);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (2, 'Nice to meet you.', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvMi5tcDM=', 1);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (3, 'Where is the station?', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvMy5tcDM=', 2);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (4, 'I would like a coffee, please.', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvNC5tcDM=', 3);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (5, 'See you later.', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvNS5tcDM=', 99);
INSERT INTO MostPhrases (id, phrase, audio, catID) VALUES (6, 'Thank you very much.', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3BocmFzZXMvNi5tcDM=', 99);
CREATE TABLE MostWords (id INTEGER PRIMARY KEY, word TEXT, audio TEXT, favorite TEXT DEFAULT '0', catID INTEGER);
INSERT INTO MostWords (id, word, audio, catID) VALUES (1, 'hello', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzEubXAz', 1);
INSERT INTO MostWords (id, word, audio, catID) VALUES (2, 'goodbye', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzIubXAz', 1);
INSERT INTO MostWords (id, word, audio, catID) VALUES (3, 'ticket', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzMubXAz', 2);
INSERT INTO MostWords (id, word, audio, catID) VALUES (4, 'bread', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzQubXAz', 3);
INSERT INTO MostWords (id, word, audio, catID) VALUES (5, 'water', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzUubXAz', 99);
INSERT INTO MostWords (id, word, audio, catID) VALUES (6, 'house', 'aHR0cHM6Ly9hdWRpby5iZWxiZWxpby5lZHUvc3BvdGxpZ2h0L3dvcmRzLzYubXAz', 99);

CREATE TABLE Idioms (id INTEGER PRIMARY KEY, title TEXT, "desc" TEXT, example TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Idioms (id, title, "desc", example) VALUES
  (1, 'break the ice', 'To make people feel relaxed.**newline**', 'Example: He told a joke to break the ice.'),
  (2, 'piece of cake', 'Something very easy.**newline**', 'Example: The test was a piece of cake.'),
  (3, 'under the weather', 'Feeling ill.**newline**', 'Example: I am a bit under the weather today.'),
  (4, 'hit the books', 'To study hard.**newline**', 'Example: I have to hit the books tonight.'),
  (5, 'cost an arm and a leg', 'To be very expensive.**newline**', 'Example: That car cost an arm and a leg.');
CREATE TABLE TopicIdioms (id INTEGER PRIMARY KEY, name TEXT, title TEXT, "desc" TEXT, example TEXT, favorite TEXT DEFAULT '0');
INSERT INTO TopicIdioms (id, name, title, "desc", example) VALUES
  (1, 'Animals', 'let the cat out of the bag', 'To tell a secret by mistake.', 'She^^^let^^^the^^^cat^^^out^^^of^^^the^^^bag.'),
  (2, 'Animals', 'hold your horses', 'Wait a moment.', 'Hold^^^your^^^horses,^^^we^^^are^^^not^^^ready.'),
  (3, 'Money', 'money talks', 'Money gives power.', 'In^^^this^^^town^^^money^^^talks.'),
  (4, 'Money', 'break the bank', 'To cost too much.', 'One^^^dinner^^^will^^^not^^^break^^^the^^^bank.'),
  (5, 'Time', 'in the nick of time', 'Just before it was too late.', 'We^^^arrived^^^in^^^the^^^nick^^^of^^^time.');
CREATE TABLE Topics (id INTEGER PRIMARY KEY, title TEXT, "desc" TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Topics (id, title, "desc") VALUES (1, 'At the airport', 'Checking in and boarding.'), (2, 'At the restaurant', 'Ordering a meal.'), (3, 'Shopping', 'Prices and sizes.');
CREATE TABLE TopicPhrases (id INTEGER PRIMARY KEY, TopicId INTEGER, explaination TEXT, sentence TEXT, favorite TEXT DEFAULT '0');
INSERT INTO TopicPhrases (id, TopicId, explaination, sentence) VALUES
  (1, 1, 'Asking for the gate', 'Which gate does my flight leave from?'),
  (2, 1, 'Checking a bag', 'I would like to check this bag.'),
  (3, 2, 'Ordering', 'Could I see the menu, please?'),
  (4, 2, 'Paying', 'Can we have the bill, please?'),
  (5, 3, 'Asking the price', 'How much is this shirt?');
CREATE TABLE IVerbsFull (id INTEGER PRIMARY KEY, baseform TEXT, pastsimple TEXT, pastpart TEXT, person3rd TEXT, gerund TEXT, definition TEXT);
INSERT INTO IVerbsFull (id, baseform, pastsimple, pastpart, person3rd, gerund, definition) VALUES
  (1, 'begin', 'began', 'begun', 'begins', 'beginning', 'to start<br>to do the first part'),
  (2, 'choose', 'chose', 'chosen', 'chooses', 'choosing', 'to pick one of several'),
  (3, 'drive', 'drove', 'driven', 'drives', 'driving', 'to control a car'),
  (4, 'speak', 'spoke', 'spoken', 'speaks', 'speaking', 'to say words'),
  (5, 'write', 'wrote', 'written', 'writes', 'writing', 'to put words on paper');
CREATE TABLE Proverbs (id INTEGER PRIMARY KEY, title TEXT, "desc" TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Proverbs (id, title, "desc") VALUES
  (1, 'Practice makes perfect.', 'Doing something often makes you good at it.'),
  (2, 'Better late than never.', 'It is better to do something late than not at all.'),
  (3, 'Actions speak louder than words.', 'What you do matters more than what you say.'),
  (4, 'Two heads are better than one.', 'Working together helps.'),
  (5, 'Time is money.', 'Do not waste time.');
CREATE TABLE Slangs (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT);
INSERT INTO Slangs (id, title, definition, example) VALUES
  (1, 'awesome', 'very good', 'That movie was awesome!'),
  (2, 'hang out', 'spend time together', 'Let''s hang out this weekend.'),
  (3, 'broke', 'having no money', 'I can''t come, I''m broke.'),
  (4, 'chill', 'relax', 'We just chilled at home.'),
  (5, 'bucks', 'dollars', 'It costs ten bucks.');
CREATE TABLE PhrasalVerb (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT, favorite TEXT DEFAULT '0');
INSERT INTO PhrasalVerb (id, title, definition, example) VALUES
  (1, 'give up', 'to stop trying', 'Don''t give up now.'),
  (2, 'look after', 'to take care of', 'She looks after her brother.'),
  (3, 'run out of', 'to have no more', 'We ran out of milk.'),
  (4, 'set off', 'to start a journey', 'They set off at dawn.'),
  (5, 'turn down', 'to refuse', 'He turned down the offer.');
CREATE TABLE Sat (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Sat (id, title, definition, example) VALUES
  (1, 'abate', 'to become less strong', 'The storm abated.'),
  (2, 'candid', 'honest and direct', 'She gave a candid answer.'),
  (3, 'diligent', 'working hard', 'A diligent student.'),
  (4, 'frugal', 'careful with money', 'A frugal life.'),
  (5, 'lucid', 'clear and easy to understand', 'A lucid explanation.');
CREATE TABLE gre (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, sentence TEXT, favorite TEXT DEFAULT '0');
INSERT INTO gre (id, title, definition, sentence) VALUES
  (1, 'aberrant', 'not usual', 'Aberrant behaviour.'),
  (2, 'benevolent', 'kind', 'A benevolent ruler.'),
  (3, 'cogent', 'convincing', 'A cogent argument.'),
  (4, 'disparate', 'very different', 'Disparate ideas.'),
  (5, 'ephemeral', 'lasting a short time', 'Ephemeral fame.');
CREATE TABLE gmat (id INTEGER PRIMARY KEY, title TEXT, meaning TEXT, favorite TEXT DEFAULT '0');
INSERT INTO gmat (id, title, meaning) VALUES (1, 'allocate', 'to give out for a purpose'), (2, 'deficit', 'an amount that is too small'), (3, 'leverage', 'to use to get an advantage'), (4, 'revenue', 'money a business earns'), (5, 'viable', 'able to work');
CREATE TABLE Tenses (id INTEGER PRIMARY KEY, title TEXT, content TEXT);
CREATE TABLE gramuse (id INTEGER PRIMARY KEY, title TEXT, content TEXT);
INSERT INTO Tenses (id, title, content) VALUES (1, 'Present Simple', '<p>We use the present simple for habits: <b>I walk to work.</b></p>'), (2, 'Past Simple', '<p>We use the past simple for finished actions: <b>I walked home.</b></p>'), (3, 'Future Simple', '<p>We use will for decisions: <b>I will call you.</b></p>');
INSERT INTO gramuse (id, title, content) VALUES (1, 'Much or many', '<p><b>many</b> with countable nouns, <b>much</b> with uncountable nouns.</p>'), (2, 'Since or for', '<p><b>since</b> with a point in time, <b>for</b> with a period.</p>');
CREATE TABLE grammars (id INTEGER PRIMARY KEY, name TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO grammars (id, name, content) VALUES (1, '<b>Articles</b>: a, an, the', '<p>Use <b>a</b> before consonant sounds and <b>an</b> before vowel sounds.</p>'), (2, '<b>Plurals</b>', '<p>Most nouns add <b>-s</b>.</p>'), (3, '<b>Comparatives</b>', '<p>Short adjectives add <b>-er</b>.</p>');
CREATE TABLE vocabs (id INTEGER PRIMARY KEY, word TEXT, meaning TEXT, favorite TEXT DEFAULT '0');
INSERT INTO vocabs (id, word, meaning) VALUES
  (1, 'ability', '<p>Definition: the power to do something</p><p>Example: She has the ability to sing.</p>'),
  (2, 'borrow', '<p>Definition: to take something and give it back later</p><p>Example: Can I borrow your pen?</p>'),
  (3, 'courage', '<p>Definition: the quality of being brave</p><p>Example: It took courage to speak.</p>'),
  (4, 'daily', '<p>Definition: happening every day</p><p>Example: A daily walk.</p>'),
  (5, 'eager', '<p>Definition: wanting very much to do something</p><p>Example: Eager to learn.</p>');

CREATE TABLE pronun (id INTEGER PRIMARY KEY, category TEXT, title TEXT, "desc" TEXT, audio TEXT, image TEXT, content TEXT, video TEXT);
INSERT INTO pronun (id, category, title, "desc", audio, image, content, video) VALUES
  (1, 'Vowels', 'Long e /i:/', 'as in see', 'https://audio.belbelio.edu/spotlight/pronun/1.mp3', '', '', ''),
  (2, 'Vowels', 'Short i /I/', 'as in sit', 'https://audio.belbelio.edu/spotlight/pronun/2.mp3', '', '', ''),
  (3, 'Consonants', 'th /θ/', 'as in think', 'https://audio.belbelio.edu/spotlight/pronun/3.mp3', '', '', '');
CREATE TABLE pronun_detail (id INTEGER PRIMARY KEY, catID INTEGER, content TEXT, audio TEXT);
INSERT INTO pronun_detail (id, catID, content, audio) VALUES
  (1, 1, 'see', 'https://audio.belbelio.edu/spotlight/pronun/words/1.mp3'),
  (2, 1, 'tree', 'https://audio.belbelio.edu/spotlight/pronun/words/2.mp3'),
  (3, 2, 'sit', 'https://audio.belbelio.edu/spotlight/pronun/words/3.mp3'),
  (4, 2, 'ship', 'https://audio.belbelio.edu/spotlight/pronun/words/4.mp3'),
  (5, 3, 'think', 'https://audio.belbelio.edu/spotlight/pronun/words/5.mp3'),
  (6, 3, 'three', 'https://audio.belbelio.edu/spotlight/pronun/words/6.mp3');

CREATE TABLE ownword (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, definition TEXT, favorite TEXT DEFAULT '0');
INSERT INTO ownword (title, definition) VALUES ('journey', 'a trip from one place to another'), ('whisper', 'to speak very quietly'), ('borrow', 'to take and give back later'), ('bright', 'full of light'), ('gather', 'to bring together');
