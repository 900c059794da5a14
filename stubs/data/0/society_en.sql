INSERT INTO tblAppSetting VALUES ('2027/05/20', 3, 'Taro Yamada', 'https://exhibitors.example/en/', 1);
INSERT INTO tblCommonList VALUES (300, 1, 'Top', 'web', '1');
INSERT INTO tblCommonList VALUES (26, 1, 'Live View', 'web', 'https://live.example/en/');
INSERT INTO tblCommonList VALUES (0, 1, 'Registration', 'file', 'reception');
INSERT INTO tblCommonList VALUES (0, 2, 'Cloakroom', 'file', 'cloak');
INSERT INTO tblSession VALUES ('S001', 'Opening', '2027/05/20 09:00', '2027/05/20 09:30');
INSERT INTO tblSession VALUES ('S002', 'Special Lecture', '2027/05/20 10:00', '2027/05/20 11:00');
