-- The tables of a society's downloaded SQL file (one Japanese, one English) that the app reads.
-- cPresidentNames: names separated by ","; cConferenceStartDate: yyyy/MM/dd; times: yyyy/MM/dd HH:mm.
CREATE TABLE tblAppSetting (cConferenceStartDate TEXT, cConferenceDayCount INTEGER, cPresidentNames TEXT,
    cExhibitorUrl TEXT, cBookmarkMerge INTEGER);
CREATE TABLE tblCommonList (cType INTEGER, cSort INTEGER, cListTitle TEXT, cContentsType TEXT, cInformation TEXT);
CREATE TABLE tblSession (cID TEXT PRIMARY KEY, cTitle TEXT, cStartTime TEXT, cEndTime TEXT);
