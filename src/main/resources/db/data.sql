-- Fixed rows the code reads by an id or code of its own (loaded into mentor after mentor.sql and
-- procedures.sql; update or insert, so it can be loaded again). Only rows a job looks up.

-- SPED stock ownership indicator, id and tipo = ConstEnumIndicadorEstoqueSped value
-- (ServiceIndicadorEstoqueSpedImpl.get, for the K200 items of UtilBDSpedFiscalBlocoK.getSaldoTodosProdutos).
update or insert into indicador_estoque_sped (id_indicador_estoque_sped, tipo, descricao) values (0, 0, 'ESTOQUE PROPRIO') matching (id_indicador_estoque_sped);
update or insert into indicador_estoque_sped (id_indicador_estoque_sped, tipo, descricao) values (1, 1, 'ESTOQUE PROPRIO EM PODER DE TERCEIROS') matching (id_indicador_estoque_sped);
update or insert into indicador_estoque_sped (id_indicador_estoque_sped, tipo, descricao) values (2, 2, 'ESTOQUE DE TERCEIROS EM MEU PODER') matching (id_indicador_estoque_sped);

-- eSocial event types, by the ids the pre-event builders look up (ConstantsESocial.REGISTRO_*, and the
-- literal ids of the esocial Utility* classes' getTipoEventoESocial).
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (1, 'S-1000', 'INFORMACOES DO EMPREGADOR') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (2, 'S-1005', 'TABELA DE ESTABELECIMENTOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (3, 'S-1010', 'TABELA DE RUBRICAS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (4, 'S-1020', 'TABELA DE LOTACOES TRIBUTARIAS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (5, 'S-1030', 'TABELA DE CARGOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (8, 'S-1050', 'TABELA DE HORARIOS DE TRABALHO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (10, 'S-1070', 'TABELA DE PROCESSOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (13, 'S-2190', 'ADMISSAO PRELIMINAR') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (14, 'S-2200', 'ADMISSAO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (15, 'S-2300', 'INICIO TSV') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (16, 'S-2205', 'ALTERACAO CADASTRAL') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (17, 'S-2230', 'AFASTAMENTO TEMPORARIO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (18, 'S-2250', 'AVISO PREVIO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (19, 'S-2206', 'ALTERACAO CONTRATUAL') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (20, 'S-2306', 'ALTERACAO TSV') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (21, 'S-2299', 'DESLIGAMENTO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (23, 'S-2260', 'CONVOCACAO TRABALHO INTERMITENTE') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (24, 'S-2399', 'TERMINO TSV') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (25, 'S-3000', 'EXCLUSAO DE EVENTOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (26, 'S-1200', 'REMUNERACAO') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (27, 'S-1210', 'PAGAMENTOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (28, 'S-1250', 'AQUISICAO DE PRODUCAO RURAL') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (30, 'S-1280', 'INFORMACOES COMPLEMENTARES AOS EVENTOS PERIODICOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (31, 'S-1295', 'PAGAMENTO CONTINGENCIA') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (32, 'S-1298', 'REABERTURA DOS EVENTOS PERIODICOS') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (33, 'S-2210', 'CAT') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (34, 'S-2220', 'MONITORAMENTO SAUDE') matching (id_tipo_evento_esocial);
update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (35, 'S-2240', 'CONDICOES AMBIENTAIS') matching (id_tipo_evento_esocial);

-- Employee kinds, id = EnumConstTipoColaborador value (the payroll and eSocial queries filter by it);
-- compoe2200: the kinds eSocial admits through S-2200 (UtilitySaneamentoDados).
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (0, 1, 'EMPREGADO') matching (id_tipo_colaborador);
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (1, 0, 'AUTONOMO') matching (id_tipo_colaborador);
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (2, 0, 'SOCIO DIRETOR') matching (id_tipo_colaborador);
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (3, 1, 'MENOR APRENDIZ') matching (id_tipo_colaborador);
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (4, 0, 'ESTAGIARIO') matching (id_tipo_colaborador);
update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (5, 0, 'AUTONOMO FRETE') matching (id_tipo_colaborador);

-- Employee situations: 3 set by ServiceTerminoContratoTSV.salvarTerminoTSV, 1 restored by
-- DAOTerminoTrabalhadorSemVinculo.updateSituacaoColaborador.
update or insert into situacao_colaborador (id_situacao_colaborador, descricao) values (1, 'ATIVO') matching (id_situacao_colaborador);
update or insert into situacao_colaborador (id_situacao_colaborador, descricao) values (3, 'DEMITIDO') matching (id_situacao_colaborador);

-- Document situations read by code: '00' (ServiceSituacaoDocumento.getSituacaoDocumento from the NF-e
-- import, RPS, reading and distribution jobs), '04' (UtilSefazNFeDistribuicaoDFeDestNFe_V400.getSitDenegada).
update or insert into situacao_documento (id_situacao_documento, codigo, descricao) values (0, '00', 'DOCUMENTO REGULAR') matching (id_situacao_documento);
update or insert into situacao_documento (id_situacao_documento, codigo, descricao) values (4, '04', 'DOCUMENTO DENEGADO') matching (id_situacao_documento);

-- Title change kinds read by code, ConstantsTipoAlteracaoTitulo (AuxAtualizaBoleto.findTipoAlteracaoTitulo).
update or insert into tipo_alteracao_titulo (id_tipo_alteracao_titulo, codigo, descricao) values (0, '00', 'ALTERAR DATA VENCIMENTO') matching (id_tipo_alteracao_titulo);
update or insert into tipo_alteracao_titulo (id_tipo_alteracao_titulo, codigo, descricao) values (1, '01', 'ALTERAR VALOR TITULO') matching (id_tipo_alteracao_titulo);

-- Payroll statuses read by code (DAOFeriasColaborador.getStatusFolha, holidays beside a leave).
update or insert into status_folha_pagamento (id_status_folha_pagamento, codigo, descricao) values (13, 13, 'AFASTAMENTO INICIADO NO MES') matching (id_status_folha_pagamento);
update or insert into status_folha_pagamento (id_status_folha_pagamento, codigo, descricao) values (14, 14, 'RETORNO DE AFASTAMENTO NO MES') matching (id_status_folha_pagamento);

-- Fiscal document model of every coupon, code '2D' (sincronizacupom.UtilCupomFiscal.setModeloDocFiscal).
update or insert into modelo_doc_fiscal (id_modelo_doc_fiscal, codigo, descricao) values (1, '2D', 'CUPOM FISCAL') matching (id_modelo_doc_fiscal);

-- Maintenance plans' control types by id (UtilPlanoManutencaoAtivo lists the accumulative plans by 1 and the
-- periodic ones by 2; ServicePlanoManutencaoAtivo restarts the accumulative ones from the latest reading).
update or insert into tipo_controle (id_tipo_controle, codigo, descricao) values (1, '1', 'ACUMULATIVO') matching (id_tipo_controle);
update or insert into tipo_controle (id_tipo_controle, codigo, descricao) values (2, '2', 'PERIODICO') matching (id_tipo_controle);

commit;
