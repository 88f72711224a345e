INSERT INTO tb_fielddynamic (id_fielddynamic, nm_pagina, nm_tabela, nm_entidade, nm_coluna, ds_label) VALUES (NEXT VALUE FOR sq_idfielddynamic, 'cliente', 'cliente', 'ClienteEntity', 'cor', 'Cor');
ALTER TABLE usuario ALTER COLUMN id_multitenant SET DEFAULT 0;
INSERT INTO usuario (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1001, 'admin', '21232f297a57a5a743894a0e4a801fc3', 'Admin', 0);
INSERT INTO usuario (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1002, 'ana', '21232f297a57a5a743894a0e4a801fc3', 'Ana', 0);
INSERT INTO usuario (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1003, 'bia', '21232f297a57a5a743894a0e4a801fc3', 'Bia', 0);
INSERT INTO usuario (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1004, 'caio', '21232f297a57a5a743894a0e4a801fc3', 'Caio', 0);
INSERT INTO usuario_multitenant (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1005, 'ana', '21232f297a57a5a743894a0e4a801fc3', 'Ana', 1);
INSERT INTO usuario_multitenant (id_usuario, nm_login, cn_senha, nm_usuario, id_multitenant) VALUES (1006, 'bia', '21232f297a57a5a743894a0e4a801fc3', 'Bia', 1);
