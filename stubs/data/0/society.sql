INSERT INTO tblAppSetting VALUES ('2027/05/20', 3, '山田 太郎', 'https://exhibitors.example/', 1);
INSERT INTO tblCommonList VALUES (300, 1, 'トップ', 'web', '1');
INSERT INTO tblCommonList VALUES (26, 1, 'ライブ中継', 'web', 'https://live.example/');
INSERT INTO tblCommonList VALUES (0, 1, '受付のご案内', 'file', 'reception');
INSERT INTO tblCommonList VALUES (0, 2, 'クロークのご案内', 'file', 'cloak');
INSERT INTO tblSession VALUES ('S001', '開会式', '2027/05/20 09:00', '2027/05/20 09:30');
INSERT INTO tblSession VALUES ('S002', '特別講演', '2027/05/20 10:00', '2027/05/20 11:00');
