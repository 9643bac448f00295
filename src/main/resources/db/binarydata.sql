create generator GEN_ARQ_FOTOS_CHECK_INOUT_VISIT;
create generator GEN_arq_fotos_item_check_list;
create table arq_fotos_check_inout_visita (ID_arq_fotos_check_inout_visita numeric(18,0) not null, CONTEUDO_arquivo varchar(255), ID_check_inout_visita numeric(18,0), primary key (ID_arq_fotos_check_inout_visita));
create table arq_fotos_item_check_list (ID_arq_fotos_item_check_list numeric(18,0) not null, CONTEUDO_arquivo varchar(255), ID_item_check_list numeric(18,0), id_mobile numeric(18,2), primary key (ID_arq_fotos_item_check_list));
