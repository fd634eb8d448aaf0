#!/usr/bin/env python3
"""Writes the bundled knowledge files under src/main/res/raw: the disease, drug and symptom
SQLite databases (made-up data, in the tables and columns Common.database queries) and the
four body maps AvatarFragment reads (200x365 bytes, one body-part code per 2x2 pixel cell);
and under src/main/res/drawable the four body pictures (200x365 pixels, pixel = map cell: the
fragment shows them at their own size and reads the map at the touched pixel), the list cells'
arrows and the nearby buttons' pin.

Usage: knowledge_raw.py <res dir>
"""
import os
import sqlite3
import struct
import sys
import zlib

DISEASES = [("白内障", "B"), ("便秘", "B"), ("肠胃炎", "C"), ("带状疱疹", "D"), ("风湿性关节炎", "F"),
            ("高血压", "G"), ("骨质疏松", "G"), ("冠心病", "G"), ("过敏性鼻炎", "G"), ("颈椎病", "J"),
            ("老年痴呆", "L"), ("慢性支气管炎", "M"), ("偏头痛", "P"), ("失眠", "S"), ("糖尿病", "T"),
            ("痛风", "T"), ("胃溃疡", "W"), ("腰椎间盘突出", "Y"), ("中耳炎", "Z"), ("中风", "Z"),
            ("前列腺炎", "Q"), ("乳腺增生", "R")]
DRUGS = [("阿司匹林肠溶片", "A"), ("阿莫西林胶囊", "A"), ("布洛芬缓释胶囊", "B"), ("板蓝根颗粒", "B"),
         ("蒙脱石散", "M"), ("二甲双胍片", "E"), ("复方丹参滴丸", "F"), ("感冒灵颗粒", "G"),
         ("钙尔奇D片", "G"), ("硝苯地平缓释片", "X"), ("氯雷他定片", "L"), ("奥美拉唑肠溶胶囊", "A"),
         ("速效救心丸", "S"), ("维生素C片", "W"), ("云南白药气雾剂", "Y"), ("藿香正气水", "H")]
BODY = {0: "头部", 1: "眼", 2: "肺部", 3: "耳", 4: "鼻", 5: "口腔", 6: "乳房", 7: "腹部", 8: "背部",
        9: "腰部", 10: "胸部", 11: "上肢", 12: "手", 13: "生殖器", 14: "大腿", 15: "膝部", 16: "足部",
        17: "皮肤", 18: "全身", 19: "颈部", 22: "面部"}
# (sid, name, sex 0 both/1 male/2 female, body ids)
SYMPTOMS = [(101, "头痛", 0, [0]), (102, "头晕", 0, [0, 18]), (103, "视力模糊", 0, [1]),
            (104, "眼睛干涩", 0, [1]), (105, "耳鸣", 0, [3]), (106, "听力下降", 0, [3]),
            (107, "鼻塞", 0, [4]), (108, "流鼻涕", 0, [4]), (109, "口腔溃疡", 0, [5]),
            (110, "牙痛", 0, [5, 22]), (111, "咳嗽", 0, [2, 10]), (112, "气短", 0, [2, 10]),
            (113, "胸闷", 0, [10]), (114, "心慌", 0, [10]), (115, "乳房胀痛", 2, [6]),
            (116, "腹痛", 0, [7]), (117, "腹泻", 0, [7]), (118, "恶心", 0, [7]),
            (119, "背痛", 0, [8]), (120, "腰痛", 0, [9]), (121, "尿频", 0, [13]),
            (122, "前列腺不适", 1, [13]), (123, "月经不调", 2, [13]), (124, "手麻", 0, [11, 12]),
            (125, "肩膀疼痛", 0, [11]), (126, "膝盖疼痛", 0, [15]), (127, "腿抽筋", 0, [14]),
            (128, "脚肿", 0, [16]), (129, "皮疹", 0, [17]), (130, "皮肤瘙痒", 0, [17]),
            (131, "发热", 0, [18]), (132, "乏力", 0, [18]), (133, "失眠", 0, [18]),
            (134, "颈部僵硬", 0, [19]), (135, "面部麻木", 0, [22])]


def status_table(db):
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.execute("CREATE TABLE garsavio_status (_id INTEGER PRIMARY KEY AUTOINCREMENT , key TEXT NOT NULL, value TEXT NOT NULL)")
    db.execute("PRAGMA user_version = 1")


def name_table(path, table, rows):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    status_table(db)
    db.execute("CREATE VIRTUAL TABLE %s USING fts3(id, name, pinyin, name_order)" % table)
    for order, (name, letter) in enumerate(sorted(rows, key=lambda r: r[1]), 1):
        db.execute("INSERT INTO %s (id, name, pinyin, name_order) VALUES (?, ?, ?, ?)" % table,
                   (order, name, letter, order))
    db.commit()
    db.execute("VACUUM")
    db.close()


def symptoms(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    status_table(db)
    db.execute("CREATE TABLE bodypart (id INTEGER PRIMARY KEY, name TEXT)")
    db.execute("CREATE TABLE symptom_term (id INTEGER PRIMARY KEY, sid INTEGER, name TEXT, name_order INTEGER, sex INTEGER, bid INTEGER)")
    db.execute("CREATE TABLE symptom_bodies (sid INTEGER, bid INTEGER)")
    db.execute("CREATE VIRTUAL TABLE vt_symptom_term USING fts3(name)")
    for bid, name in BODY.items():
        db.execute("INSERT INTO bodypart VALUES (?, ?)", (bid, name))
    for i, (sid, name, sex, bids) in enumerate(SYMPTOMS, 1):
        db.execute("INSERT INTO symptom_term VALUES (?, ?, ?, ?, ?, ?)", (i, sid, name, i, sex, bids[0]))
        # the full-text copy holds the name one character per token, as the app's queries are split
        db.execute("INSERT INTO vt_symptom_term (docid, name) VALUES (?, ?)", (i, " ".join(name)))
        for bid in bids:
            db.execute("INSERT INTO symptom_bodies VALUES (?, ?)", (sid, bid))
    db.commit()
    db.execute("VACUUM")
    db.close()


# Body map: regions of the 400x730 picture as (code front, code back, x0, y0, x1, y1) in pixels.
REGIONS = [(-1, -16, 150, 20, 250, 150),    # head
           (-1, -16, 175, 150, 225, 185),   # neck
           (-2, -9, 120, 185, 280, 320),    # chest / upper back
           (-3, -10, 125, 320, 275, 420),   # abdomen / back
           (-4, -12, 125, 420, 275, 470),   # pelvis / waist
           (-5, -15, 60, 190, 120, 480),    # left arm
           (-5, -15, 280, 190, 340, 480),   # right arm
           (-6, -13, 130, 470, 270, 710)]   # legs


def body_map(path, back):
    w, h = 200, 365
    cells = bytearray(w * h)
    for front_code, back_code, x0, y0, x1, y1 in REGIONS:
        code = (back_code if back else front_code) & 0xFF
        for y in range(y0 // 2, min(y1 // 2, h)):
            for x in range(x0 // 2, min(x1 // 2, w)):
                cells[y * w + x] = code
    with open(path, "wb") as f:
        f.write(bytes(cells))


# Picture colours: (body, outline) for male / female; the back is drawn a shade darker.
COLOURS = {False: ((0xF2, 0xD3, 0xB8), (0x9A, 0x6B, 0x4F)), True: ((0xF6, 0xD0, 0xD6), (0xA0, 0x5A, 0x6A))}


def png(path, w, h, pixel, alpha=False):
    """A plain PNG; pixel(x, y) gives (r, g, b), or (r, g, b, a) with alpha."""
    raw = b"".join(b"\0" + bytes(c for x in range(w) for c in pixel(x, y)) for y in range(h))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6 if alpha else 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def chevron(path, direction, colour=(0x99, 0x99, 0x99)):
    """A 24x24 chevron (">" pointing right, down or up) on a clear ground, for the list cells."""
    def on(x, y):
        # distance from the two strokes of ">" centred in the square
        u, v = (x, y) if direction == "right" else (y, x) if direction == "down" else (y, 23 - x)
        return 8 <= u <= 16 and abs(abs(v - 11.5) - (16 - u)) <= 1.3
    png(path, 24, 24, lambda x, y: colour + ((0xFF,) if on(x, y) else (0,)), alpha=True)


def pin(path, colour=(0xFF, 0xFF, 0xFF)):
    """A 24x24 map pin (a ring over a point), for the nearby buttons."""
    def on(x, y):
        d = ((x - 11.5) ** 2 + (y - 9) ** 2) ** 0.5
        return 3 <= d <= 6.5 or (y > 13 and abs(x - 11.5) <= (21 - y) * 0.6)
    png(path, 24, 24, lambda x, y: colour + ((0xFF,) if on(x, y) else (0,)), alpha=True)


def body_picture(path, female, back):
    w, h = 200, 365
    body, line = COLOURS[female]
    if back:
        body = tuple(c * 9 // 10 for c in body)
    boxes = [(x0 // 2, y0 // 2, x1 // 2, y1 // 2) for _, _, x0, y0, x1, y1 in REGIONS]
    def inside(x, y):
        return any(x0 <= x < x1 and y0 <= y < y1 for x0, y0, x1, y1 in boxes)
    def pixel(x, y):
        if not inside(x, y):
            return (0xFF, 0xFF, 0xFF)
        edge = not (inside(x - 1, y) and inside(x + 1, y) and inside(x, y - 1) and inside(x, y + 1))
        return line if edge else body
    png(path, w, h, pixel)


def main():
    raw = os.path.join(sys.argv[1], "raw")
    os.makedirs(raw, exist_ok=True)
    name_table(os.path.join(raw, "disease.db"), "disease_items", DISEASES)
    name_table(os.path.join(raw, "drug.db"), "drug_items", DRUGS)
    symptoms(os.path.join(raw, "symptoms.db"))
    for name, back in (("avt_m_f_map", False), ("avt_m_b_map", True), ("avt_f_f_map", False), ("avt_f_b_map", True)):
        body_map(os.path.join(raw, name), back)
    drawable = os.path.join(sys.argv[1], "drawable")
    for name, female, back in (("avatar_male_front", False, False), ("avatar_male_back", False, True),
                               ("avatar_female_front", True, False), ("avatar_female_back", True, True)):
        body_picture(os.path.join(drawable, name + ".png"), female, back)
    for name, direction in (("icon_arrow_right", "right"), ("icon_arrow_down", "down"), ("icon_arrow_up", "up")):
        chevron(os.path.join(drawable, name + ".png"), direction)
    pin(os.path.join(drawable, "nearby_icon_location.png"))


if __name__ == "__main__":
    main()
