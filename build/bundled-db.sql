-- The bundled SQLite database (res/raw/eccbc87e4b5ce2fe28308fd9f2a7ba3f.sqlite), which LocalCache copies on first use.
-- Made with: sqlite3 src/main/res/raw/eccbc87e4b5ce2fe28308fd9f2a7ba3f.sqlite < build/bundled-db.sql
-- The app creates no table, so each one it reads or writes is here; the dictionaries hold a few plain rows.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');

CREATE TABLE t_user_read (user_id TEXT, article_id TEXT, article_type TEXT, updated_at INTEGER,
    UNIQUE (user_id, article_id, article_type));
CREATE TABLE t_author (author_id TEXT PRIMARY KEY, author_name TEXT, author_head_img TEXT, author_content TEXT, updated_at INTEGER);
CREATE TABLE t_audio (audio_id TEXT PRIMARY KEY, audio_url TEXT, duration TEXT, updated_at INTEGER);
CREATE TABLE t_content (content_id TEXT PRIMARY KEY, detail_url TEXT, updated_at INTEGER);
CREATE TABLE t_mother_listen (mother_listen_id TEXT PRIMARY KEY, mother_listen_title TEXT, author_id TEXT, content_id TEXT,
    audio_id TEXT, update_at INTEGER, top_image TEXT, default_color TEXT, play_count TEXT, show_time TEXT, play_percent TEXT);
CREATE TABLE t_specialist_speak (specialist_speak_id TEXT PRIMARY KEY, specialist_speak_title TEXT, author_id TEXT,
    content_id TEXT, audio_id TEXT, update_at INTEGER, default_color TEXT, play_count TEXT, show_time TEXT);
CREATE TABLE t_raise_children (raise_children_id TEXT PRIMARY KEY, raise_children_title TEXT, raise_children_sub_title TEXT,
    low_img TEXT, top_image TEXT, author_id TEXT, content_id TEXT, audio_id TEXT, update_at INTEGER, play_count TEXT, default_color TEXT);
CREATE TABLE t_week_emphasis (emphasis_id TEXT PRIMARY KEY, emphasis_title TEXT, low_img TEXT, top_img TEXT, author_id TEXT,
    audio_id TEXT, content_id TEXT, week TEXT, default_color TEXT, tag_array TEXT, updated_at INTEGER);
CREATE TABLE t_label_color (color_id TEXT PRIMARY KEY, color TEXT, color_order TEXT, updated_at INTEGER);
CREATE TABLE t_listen (listen_id TEXT PRIMARY KEY, listen_title TEXT, author_id TEXT, content_id TEXT, audio_id TEXT, day TEXT,
    week TEXT, top_img TEXT, default_color TEXT, updated_at INTEGER);
CREATE TABLE t_topic (topic_id TEXT PRIMARY KEY, topic_title TEXT, low_img TEXT, top_img TEXT, author_id TEXT, content_id TEXT,
    audio_id TEXT, week TEXT, play_count TEXT, default_color TEXT, updated_at INTEGER);
CREATE TABLE t_week_tag (tag_id TEXT PRIMARY KEY, label_name TEXT, emphasis_id TEXT, updated_at INTEGER);
CREATE TABLE t_child_class_cycle_image (image_id TEXT PRIMARY KEY, image_url TEXT, action_uri TEXT, action_type TEXT, title TEXT,
    updated_at INTEGER);
CREATE TABLE t_cycle_image (image_id TEXT PRIMARY KEY, image_url TEXT, updated_at INTEGER);
CREATE TABLE t_user_expectant (user_id TEXT, expectant_id TEXT, select_type TEXT, UNIQUE (user_id, expectant_id));

-- Cities and hospitals as the backend stand-in's Store holds them, stamped at Store.BUNDLED_AT (ms).
CREATE TABLE t_city_info (city_code TEXT PRIMARY KEY, city_name TEXT, city_url TEXT, super_code TEXT, updated_at INTEGER);
INSERT INTO t_city_info VALUES ('370000', '山东省', '', '0', 1483200000000),
    ('370100', '济南市', '', '370000', 1483200000000), ('370200', '青岛市', '', '370000', 1483200000000);
CREATE TABLE t_hospital (hospital_id TEXT PRIMARY KEY, code TEXT, name TEXT, city_code TEXT, city_name TEXT, area_code TEXT,
    area_name TEXT, updated_at INTEGER);
INSERT INTO t_hospital VALUES ('1', '493916104', '济南市妇幼保健院', '370000', '山东省', '370100', '济南市', 1483200000000),
    ('2', '370100002', '济南市第一人民医院', '370000', '山东省', '370100', '济南市', 1483200000000),
    ('3', '370200001', '青岛市妇女儿童医院', '370000', '山东省', '370200', '青岛市', 1483200000000);

-- Week by week: "baby" + img_name and fetus_image name drawables.
CREATE TABLE t_fetus_week (fetus_week INTEGER PRIMARY KEY, img_name TEXT, fetus_text TEXT, fetus_image TEXT, updated_at INTEGER);
WITH RECURSIVE w(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM w WHERE n < 42)
INSERT INTO t_fetus_week SELECT n,
    CASE WHEN n <= 8 THEN n || 'w' WHEN n <= 15 THEN '9w_15w' WHEN n <= 19 THEN '16w_19w' WHEN n <= 35 THEN '20w_36w' ELSE '36w_42w' END,
    '第' || n || '周的宝宝',
    CASE WHEN n <= 2 THEN 'baike_1_2b' WHEN n <= 4 THEN 'baike_3_4b' WHEN n <= 21 THEN 'baike_' || n || 'b'
        WHEN n <= 24 THEN 'baike_22_24b' WHEN n <= 28 THEN 'baike_25_28b' WHEN n <= 32 THEN 'baike_29_32b'
        WHEN n <= 36 THEN 'baike_33_36b' ELSE 'baike_37_40b' END,
    1483200000
FROM w;

-- Day by day: weight (g) and height (cm), growing plainly with the day.
CREATE TABLE t_fetus_today (fetus_day INTEGER PRIMARY KEY, weight TEXT, height TEXT, updated_at INTEGER);
WITH RECURSIVE d(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM d WHERE n < 294)
INSERT INTO t_fetus_today SELECT n, CAST(ROUND(n * n * 0.04) AS INTEGER), ROUND(n * 0.18, 1), 1483200000 FROM d;

-- Hospital bag: 1..13 for the mother (type 1), 14..19 for the baby (type 2).
CREATE TABLE t_expectant (expectant_id TEXT PRIMARY KEY, expectant_type TEXT, name TEXT, image_url TEXT, num TEXT, info TEXT);
INSERT INTO t_expectant VALUES
    ('1', '1', '衣服', '', '2套', '宽松的衣服'), ('2', '1', '内衣', '', '3件', '纯棉内衣'),
    ('3', '1', '护垫', '', '1包', '产后用'), ('4', '1', '拖鞋', '', '1双', '防滑拖鞋'),
    ('5', '1', '哺乳文胸', '', '2件', '前开扣'), ('6', '1', '卫生巾', '', '2包', '产妇专用'),
    ('7', '1', '洗漱用品', '', '1套', '牙刷毛巾'), ('8', '1', '餐具', '', '1套', '碗和勺子'),
    ('9', '1', '食物', '', '若干', '补充体力'), ('10', '1', '证件', '', '1套', '身份证和产检本'),
    ('11', '1', '现金', '', '若干', '备用'), ('12', '1', '束腹带', '', '1条', '产后用'),
    ('13', '1', '防溢乳垫', '', '1盒', '哺乳期用'),
    ('14', '2', '宝宝衣服', '', '3套', '纯棉'), ('15', '2', '纸尿裤', '', '1包', '新生儿号'),
    ('16', '2', '奶瓶刷', '', '1个', '清洗奶瓶'), ('17', '2', '小被子', '', '1条', '包被'),
    ('18', '2', '奶瓶', '', '2个', '玻璃奶瓶'), ('19', '2', '奶粉', '', '1罐', '备用');
