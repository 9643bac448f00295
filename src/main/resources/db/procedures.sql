-- Stored procedures the code calls by name (loaded into mentor after mentor.sql).
-- proc_saldo_contabil: accounting balances per account (DAOSaldoConta.findSaldoContaContabilGeral).
-- Codes have 10 digits; an account's level follows its trailing zeros (UtilityPlanoConta), and a
-- synthetic account sums every account under its code prefix. Balance = debits - credits.
-- p_tipo_saldo: 0 general, 1 by cost centre (p_id_centro_resultado_in..fim).
-- p_tipo_ret_saldo: 0 all, 1 closing balance <> 0, 2 any value or balance <> 0, 3 debit or credit <> 0.
-- p_nivel_ret_conta: 0 all, 1..4 synthetic accounts of that level, 5 analytic accounts.
-- p_tipo_saldo_normal_enc: 0 normal, 1 closing (the period's closing batches, indicador 1, left out).
set term ^ ;
create or alter procedure proc_saldo_contabil (
    p_cod_inicial varchar(30), p_cod_final varchar(30), p_data_inicial date, p_data_final date,
    p_id_grupo_empresa_in numeric(18,0), p_id_grupo_empresa_final numeric(18,0),
    p_id_centro_resultado_in numeric(18,0), p_id_centro_resultado_fim numeric(18,0),
    p_tipo_saldo integer, p_tipo_ret_saldo integer, p_nivel_ret_conta integer, p_tipo_saldo_normal_enc integer)
returns (
    r_id_plano_conta numeric(18,0), r_cod_conta varchar(30), r_descricao_conta varchar(200), r_marca integer,
    r_saldo_anterior double precision, r_valor_debito double precision, r_valor_credito double precision,
    r_saldo_atual double precision, r_cod_nat_plano_conta varchar(30))
as
declare variable v_nivel integer;
declare variable v_prefixo varchar(30);
declare variable v_deb_ant double precision;
declare variable v_cred_ant double precision;
begin
    for select pc.id_plano_conta, pc.codigo, pc.descricao, pc.marca, n.codigo
        from plano_conta pc left join natureza_operacao_pc n on n.id_natureza_operacao_pc = pc.id_natureza_operacao
        where (:p_cod_inicial is null or pc.codigo >= :p_cod_inicial) and (:p_cod_final is null or pc.codigo <= :p_cod_final)
        into :r_id_plano_conta, :r_cod_conta, :r_descricao_conta, :r_marca, :r_cod_nat_plano_conta
    do begin
        v_nivel = case when r_cod_conta like '%000000000' then 1 when r_cod_conta like '%00000000' then 2
            when r_cod_conta like '%0000000' then 3 when r_cod_conta like '%00000' then 4 else 5 end;
        v_prefixo = case when r_marca = 1 then r_cod_conta
            else substring(r_cod_conta from 1 for decode(v_nivel, 1, 1, 2, 2, 3, 3, 4, 5, 10)) end;
        if (p_nivel_ret_conta = 0 or (p_nivel_ret_conta = 5 and r_marca = 1)
            or (p_nivel_ret_conta between 1 and 4 and r_marca <> 1 and v_nivel = p_nivel_ret_conta)) then
        begin
            select coalesce(sum(iif(d.codigo starting with :v_prefixo and lo.data_lote < :p_data_inicial, l.valor, 0)), 0),
                   coalesce(sum(iif(c.codigo starting with :v_prefixo and lo.data_lote < :p_data_inicial, l.valor, 0)), 0),
                   coalesce(sum(iif(d.codigo starting with :v_prefixo and lo.data_lote >= :p_data_inicial, l.valor, 0)), 0),
                   coalesce(sum(iif(c.codigo starting with :v_prefixo and lo.data_lote >= :p_data_inicial, l.valor, 0)), 0)
            from lancamento l
            join lote_contabil lo on lo.id_lote_contabil = l.id_lote_contabil
            left join plano_conta d on d.id_plano_conta = l.id_plano_conta_deb
            left join plano_conta c on c.id_plano_conta = l.id_plano_conta_cred
            where lo.data_lote <= :p_data_final
              and l.id_grupo_empresa between :p_id_grupo_empresa_in and :p_id_grupo_empresa_final
              and (d.codigo starting with :v_prefixo or c.codigo starting with :v_prefixo)
              and (:p_tipo_saldo <> 1 or l.id_centro_resultado_cont_fin between coalesce(:p_id_centro_resultado_in, l.id_centro_resultado_cont_fin)
                   and coalesce(:p_id_centro_resultado_fim, l.id_centro_resultado_cont_fin))
              and (:p_tipo_saldo_normal_enc <> 1 or lo.data_lote < :p_data_inicial or coalesce(lo.indicador, 0) <> 1)
            into :v_deb_ant, :v_cred_ant, :r_valor_debito, :r_valor_credito;
            r_saldo_anterior = v_deb_ant - v_cred_ant;
            r_saldo_atual = r_saldo_anterior + r_valor_debito - r_valor_credito;
            if (p_tipo_ret_saldo = 0 or (p_tipo_ret_saldo = 1 and r_saldo_atual <> 0)
                or (p_tipo_ret_saldo = 2 and (r_saldo_anterior <> 0 or r_valor_debito <> 0 or r_valor_credito <> 0 or r_saldo_atual <> 0))
                or (p_tipo_ret_saldo = 3 and (r_valor_debito <> 0 or r_valor_credito <> 0))) then
                suspend;
        end
    end
end^
set term ; ^

-- saldo_produto_detalhado: stock balance up to p_data_saldo (entries minus exits), from the grade
-- items that move stock: own notes (entrada_saida 0 entry, 1 exit; movimentacao_fisica 0 moves
-- nothing), third-party notes (entries), requisitions (exits) and balance set-ups (entries).
-- Every range below is left out when its bound is null.
-- p_tipo_inicial..p_tipo_final: produto.entrada_saida; p_id_prod_*: product; p_id_grade_cor_*:
-- grade colour; p_id_especie_*, p_id_sub_especie_*, p_id_localizacao_*, p_id_fabricante_*: the
-- product's species, subspecies, location and manufacturer; p_id_empresa_*: company;
-- p_id_centro_estoque_*: stock centre; p_id_lote_fab: one manufacturing lot.
-- p_tipo_saldo (EnumConstSaldoEstTipoSaldo): 1 per product, 2 per grade, 3 per grade and centre,
--   4 per grade, centre and lot (lot number and manufacturing date in r_lote, r_data_fabricacao).
-- p_tipo_saldo_quantidade (EnumConstSaldoEstTipoSaldoQtde): 1 all, 2 balance > 0, 3 < 0, 4 = 0.
-- p_tipo_carregamento (EnumConstSaldoEstTipoCarregQtdeVlr): 1 values, 2 quantities, 3 both; both
--   are always computed.
-- p_tipo_disponibilidade: centre_estoque.tipo_disponibilidade (0 unavailable, 1 available, 2 or
--   null every centre); p_tipo_estoque_c_estoque: centro_estoque.tipo_est_proprio_terceiros (1 own,
--   2 third parties'); p_id_parceiro: the centre's partner.
-- Average price = value of the entries / quantity of the entries; balance value = balance
-- quantity * average price. r_qtd_entrada_dia / r_qtd_saida_dia: entries and exits on
-- p_data_saldo itself; the *_interno columns (moves between centres) are 0.
set term ^ ;
create or alter procedure saldo_produto_detalhado (
    p_tipo_inicial integer, p_tipo_final integer, p_id_prod_inicial numeric(18,0), p_id_prod_final numeric(18,0),
    p_data_saldo date, p_id_grade_cor_inicial numeric(18,0), p_id_grade_cor_final numeric(18,0),
    p_id_especie_inicial numeric(18,0), p_id_especie_final numeric(18,0),
    p_id_sub_especie_inicial numeric(18,0), p_id_sub_especie_final numeric(18,0),
    p_id_localizacao_inicial numeric(18,0), p_id_localizacao_final numeric(18,0),
    p_id_fabricante_inicial numeric(18,0), p_id_fabricante_final numeric(18,0),
    p_id_empresa_inicial numeric(18,0), p_id_empresa_final numeric(18,0),
    p_id_centro_estoque_inicial numeric(18,0), p_id_centro_estoque_final numeric(18,0),
    p_id_lote_fab numeric(18,0), p_tipo_saldo integer, p_tipo_saldo_quantidade integer, p_tipo_carregamento integer,
    p_tipo_disponibilidade smallint, p_tipo_estoque_c_estoque smallint, p_id_parceiro numeric(18,0))
returns (
    id_empresa integer, data_saldo date, id_produto integer, id_grade_cor integer, id_c_estoque integer,
    id_lote_fabricacao integer, lote varchar(50), data_fabricacao date,
    saldo_qtd double precision, saldo_valor double precision, valor_preco_medio double precision,
    qtd_entrada_dia double precision, qtd_entrada_dia_interno double precision,
    qtd_saida_dia double precision, qtd_saida_dia_interno double precision)
as
declare variable v_qtd_ent double precision;
declare variable v_vlr_ent double precision;
begin
    data_saldo = coalesce(p_data_saldo, current_date);
    qtd_entrada_dia_interno = 0;
    qtd_saida_dia_interno = 0;
    for select m.id_empresa, pg.id_produto,
            iif(:p_tipo_saldo >= 2, m.id_grade_cor, null),
            iif(:p_tipo_saldo >= 3, m.id_centro_estoque, null),
            iif(:p_tipo_saldo >= 4, m.id_lote_fabricacao, null),
            sum(m.entrada * m.quantidade) - sum((1 - m.entrada) * m.quantidade),
            sum(m.entrada * m.quantidade), sum(m.entrada * m.quantidade * coalesce(m.valor_unitario, 0)),
            sum(iif(m.data_mov = :data_saldo, m.entrada * m.quantidade, 0)),
            sum(iif(m.data_mov = :data_saldo, (1 - m.entrada) * m.quantidade, 0))
        from (
            select g.id_empresa, g.id_grade_cor, g.id_centro_estoque, g.id_lote_fabricacao, g.data_entrada_saida as data_mov,
                   iif(g.entrada_saida = 1, 0, 1) as entrada, g.quantidade, g.valor_custo as valor_unitario
            from grade_item_nota_propria g where coalesce(g.movimentacao_fisica, 1) <> 0
            union all
            select g.id_empresa, g.id_grade_cor, g.id_centro_estoque, g.id_lote_fabricacao, g.data_entrada_saida,
                   1, g.quantidade, g.valor_custo
            from grade_item_nota_terceiros g where coalesce(g.movimentacao_fisica, 1) <> 0
            union all
            select r.id_empresa, g.id_grade_cor, i.id_centro_estoque, g.id_lote_fabricacao, coalesce(g.data_movimentacao, r.data_requisicao),
                   0, g.quantidade, cast(null as double precision)
            from grade_item_requisicao g
            join item_requisicao i on i.id_item_requisicao = g.id_item_requisicao
            join requisicao r on r.id_requisicao = i.id_requisicao
            union all
            select g.id_empresa, g.id_grade_cor, g.id_centro_estoque, g.id_lote_fabricacao, g.data_movimentacao,
                   1, g.quantidade, g.valor_unitario
            from grade_item_imp_saldo g
        ) m
        join grade_cor gc on gc.id_grade_cor = m.id_grade_cor
        join produto_grade pg on pg.id_produto_grade = gc.id_produto_grade
        join produto p on p.id_produto = pg.id_produto
        left join centro_estoque c on c.id_centro_estoque = m.id_centro_estoque
        where m.data_mov <= :data_saldo
          and (:p_tipo_inicial is null or p.entrada_saida >= :p_tipo_inicial) and (:p_tipo_final is null or p.entrada_saida <= :p_tipo_final)
          and (:p_id_prod_inicial is null or p.id_produto >= :p_id_prod_inicial) and (:p_id_prod_final is null or p.id_produto <= :p_id_prod_final)
          and (:p_id_grade_cor_inicial is null or m.id_grade_cor >= :p_id_grade_cor_inicial) and (:p_id_grade_cor_final is null or m.id_grade_cor <= :p_id_grade_cor_final)
          and (:p_id_especie_inicial is null or p.id_especie >= :p_id_especie_inicial) and (:p_id_especie_final is null or p.id_especie <= :p_id_especie_final)
          and (:p_id_sub_especie_inicial is null or p.id_sub_especie >= :p_id_sub_especie_inicial) and (:p_id_sub_especie_final is null or p.id_sub_especie <= :p_id_sub_especie_final)
          and (:p_id_localizacao_inicial is null or p.id_localizacao >= :p_id_localizacao_inicial) and (:p_id_localizacao_final is null or p.id_localizacao <= :p_id_localizacao_final)
          and (:p_id_fabricante_inicial is null or p.id_fabricante >= :p_id_fabricante_inicial) and (:p_id_fabricante_final is null or p.id_fabricante <= :p_id_fabricante_final)
          and (:p_id_empresa_inicial is null or m.id_empresa >= :p_id_empresa_inicial) and (:p_id_empresa_final is null or m.id_empresa <= :p_id_empresa_final)
          and (:p_id_centro_estoque_inicial is null or m.id_centro_estoque >= :p_id_centro_estoque_inicial)
          and (:p_id_centro_estoque_final is null or m.id_centro_estoque <= :p_id_centro_estoque_final)
          and (:p_id_lote_fab is null or m.id_lote_fabricacao = :p_id_lote_fab)
          and (:p_tipo_disponibilidade is null or :p_tipo_disponibilidade = 2 or c.tipo_disponibilidade = :p_tipo_disponibilidade)
          and (:p_tipo_estoque_c_estoque is null or c.tipo_est_proprio_terceiros = :p_tipo_estoque_c_estoque)
          and (:p_id_parceiro is null or c.id_parceiro = :p_id_parceiro)
        group by 1, 2, 3, 4, 5
        into :id_empresa, :id_produto, :id_grade_cor, :id_c_estoque, :id_lote_fabricacao,
             :saldo_qtd, :v_qtd_ent, :v_vlr_ent, :qtd_entrada_dia, :qtd_saida_dia
    do begin
        if (p_tipo_saldo_quantidade is null or p_tipo_saldo_quantidade = 1 or (p_tipo_saldo_quantidade = 2 and saldo_qtd > 0)
            or (p_tipo_saldo_quantidade = 3 and saldo_qtd < 0) or (p_tipo_saldo_quantidade = 4 and saldo_qtd = 0)) then
        begin
            valor_preco_medio = iif(v_qtd_ent > 0, v_vlr_ent / v_qtd_ent, 0);
            saldo_valor = saldo_qtd * valor_preco_medio;
            lote = null;
            data_fabricacao = null;
            if (id_lote_fabricacao is not null) then
                select l.lote_fabricacao, l.data_fabricacao from lote_fabricacao l where l.id_lote_fabricacao = :id_lote_fabricacao
                into :lote, :data_fabricacao;
            suspend;
        end
    end
end^
set term ; ^

-- saldo_estoque_terceiros_2014: open balance, at p_data, of each stock-with-third-parties row
-- (estoque_terceiros without a mother row: a send-out or receipt on an own or third-party note)
-- = its quantity less the quantities of its return rows (id_estoque_terc_mae) dated up to p_data.
-- Deactivated rows (desativa_mov_terceiros 1) count for nothing; rows with no balance are left out.
-- p_id_prod_*: product range; p_tipo_estoque: natureza_operacao.tipo_estoque of the row's
-- operation (the row's own, else its note item's); p_id_empresa: company;
-- p_id_tipo_movimento_*: natureza_operacao.id_tipo_movimento range (an operation with no type
-- passes). Returns the grade items and items of the row's note, the partner and the product.
set term ^ ;
create or alter procedure saldo_estoque_terceiros_2014 (
    p_id_prod_inicial numeric(18,0), p_id_prod_final numeric(18,0), p_tipo_estoque smallint, p_data date,
    p_id_empresa numeric(18,0), p_id_tipo_movimento_inicial numeric(18,0), p_id_tipo_movimento_final numeric(18,0))
returns (
    id_estoque_terceiros integer, id_grade_item_nota_propria integer, id_grade_item_nota_terceiros integer,
    id_item_nota_propria integer, id_item_nota_terceiros integer, id_pessoa integer, id_produto integer,
    id_grade_cor integer, qtd_saldo numeric(18,6))
as
begin
    for select e.id_estoque_terceiros, e.id_grade_item_nota_propria, e.id_grade_item_nota_terceiros,
            coalesce(e.id_item_nota_propria, gip.id_item_nota_fiscal_propria), coalesce(e.id_item_nota_terceiros, git.id_item_nota_terceiros),
            e.id_pessoa_parceiro, pg.id_produto, gc.id_grade_cor,
            e.quantidade - coalesce((select sum(f.quantidade) from estoque_terceiros f
                where f.id_estoque_terc_mae = e.id_estoque_terceiros and f.data <= :p_data
                  and coalesce(f.desativa_mov_terceiros, 0) = 0), 0)
        from estoque_terceiros e
        left join grade_item_nota_propria gip on gip.id_grade_item_nota_propria = e.id_grade_item_nota_propria
        left join grade_item_nota_terceiros git on git.id_grade_item_nota_terceiros = e.id_grade_item_nota_terceiros
        left join item_nota_terceiros it on it.id_item_nota_terceiros = coalesce(e.id_item_nota_terceiros, git.id_item_nota_terceiros)
        left join item_nota_propria ip on ip.id_item_nota_propria = coalesce(e.id_item_nota_propria, gip.id_item_nota_fiscal_propria)
        left join nota_propria np on np.id_nota_propria = ip.id_nota_fiscal_propria
        join natureza_operacao n on n.id_natureza_operacao = coalesce(e.id_natureza_operacao, it.id_natureza_operacao, np.id_natureza_operacao)
        join grade_cor gc on gc.id_grade_cor = coalesce(gip.id_grade_cor, git.id_grade_cor)
        join produto_grade pg on pg.id_produto_grade = gc.id_produto_grade
        where e.id_estoque_terc_mae is null and coalesce(e.desativa_mov_terceiros, 0) = 0
          and e.data <= :p_data and e.id_empresa = :p_id_empresa and n.tipo_estoque = :p_tipo_estoque
          and (:p_id_prod_inicial is null or pg.id_produto >= :p_id_prod_inicial) and (:p_id_prod_final is null or pg.id_produto <= :p_id_prod_final)
          and (n.id_tipo_movimento is null or n.id_tipo_movimento between coalesce(:p_id_tipo_movimento_inicial, n.id_tipo_movimento)
               and coalesce(:p_id_tipo_movimento_final, n.id_tipo_movimento))
        into :id_estoque_terceiros, :id_grade_item_nota_propria, :id_grade_item_nota_terceiros, :id_item_nota_propria,
             :id_item_nota_terceiros, :id_pessoa, :id_produto, :id_grade_cor, :qtd_saldo
    do
        if (qtd_saldo <> 0) then
            suspend;
end^

-- saldo_estoque_terceiros: the same balance for one operation type p_id_tipo_movimento.
create or alter procedure saldo_estoque_terceiros (
    p_id_prod_inicial numeric(18,0), p_id_prod_final numeric(18,0), p_tipo_estoque smallint, p_data date,
    p_id_empresa numeric(18,0), p_id_tipo_movimento numeric(18,0))
returns (
    id_estoque_terceiros integer, id_grade_item_nota_propria integer, id_grade_item_nota_terceiros integer,
    id_item_nota_propria integer, id_item_nota_terceiros integer, id_pessoa integer, id_produto integer,
    id_grade_cor integer, qtd_saldo numeric(18,6))
as
begin
    for select id_estoque_terceiros, id_grade_item_nota_propria, id_grade_item_nota_terceiros, id_item_nota_propria,
            id_item_nota_terceiros, id_pessoa, id_produto, id_grade_cor, qtd_saldo
        from saldo_estoque_terceiros_2014(:p_id_prod_inicial, :p_id_prod_final, :p_tipo_estoque, :p_data, :p_id_empresa,
            :p_id_tipo_movimento, :p_id_tipo_movimento)
        into :id_estoque_terceiros, :id_grade_item_nota_propria, :id_grade_item_nota_terceiros, :id_item_nota_propria,
             :id_item_nota_terceiros, :id_pessoa, :id_produto, :id_grade_cor, :qtd_saldo
    do
        suspend;
end^

-- saldo_produto_unificado: saldo_produto_detalhado per product (grades, centres and lots added
-- together) of one company at p_data_saldo. p_id_prod_*: product range; p_id_especie_*,
-- p_id_sub_especie_*, p_id_fabricante_*: ranges of the product's species, subspecies and
-- manufacturer, which a product without one passes (the sync passes 0..999999 for all);
-- p_tipo_inicial..p_tipo_final:
-- produto.entrada_saida; p_tipo_estoque_c_estoque: centro_estoque.tipo_est_proprio_terceiros
-- (1 own, 2 third parties', null all).
create or alter procedure saldo_produto_unificado (
    p_id_empresa numeric(18,0), p_data_saldo date, p_id_prod_inicial numeric(18,0), p_id_prod_final numeric(18,0),
    p_id_especie_inicial numeric(18,0), p_id_especie_final numeric(18,0),
    p_id_sub_especie_inicial numeric(18,0), p_id_sub_especie_final numeric(18,0),
    p_id_fabricante_inicial numeric(18,0), p_id_fabricante_final numeric(18,0),
    p_tipo_inicial integer, p_tipo_final integer, p_tipo_estoque_c_estoque smallint)
returns (
    id_empresa_saldo integer, data_posicao_saldo date, id_produto integer,
    saldo_qtd double precision, saldo_valor double precision, valor_preco_medio double precision)
as
begin
    for select s.id_empresa, s.data_saldo, s.id_produto, s.saldo_qtd, s.saldo_valor, s.valor_preco_medio
        from saldo_produto_detalhado(:p_tipo_inicial, :p_tipo_final, :p_id_prod_inicial, :p_id_prod_final, :p_data_saldo,
            null, null, null, null, null, null, null, null, null, null, :p_id_empresa, :p_id_empresa, null, null, null,
            1, 1, 3, null, :p_tipo_estoque_c_estoque, null) s
        join produto p on p.id_produto = s.id_produto
        where (p.id_especie is null or p.id_especie between coalesce(:p_id_especie_inicial, p.id_especie) and coalesce(:p_id_especie_final, p.id_especie))
          and (p.id_sub_especie is null or p.id_sub_especie between coalesce(:p_id_sub_especie_inicial, p.id_sub_especie)
               and coalesce(:p_id_sub_especie_final, p.id_sub_especie))
          and (p.id_fabricante is null or p.id_fabricante between coalesce(:p_id_fabricante_inicial, p.id_fabricante)
               and coalesce(:p_id_fabricante_final, p.id_fabricante))
        into :id_empresa_saldo, :data_posicao_saldo, :id_produto, :saldo_qtd, :saldo_valor, :valor_preco_medio
    do
        suspend;
end^
set term ; ^

-- lote_contabil totals (LoteContabil: total_debitos, total_creditos and saldo are generated by the
-- database): the sums of the batch's entries with a debit and with a credit account, and
-- saldo = debits - credits; an entry's insert, change or removal updates its batch.
set term ^ ;
create or alter trigger lote_contabil_totais for lote_contabil active before insert or update position 0
as
declare variable v_deb double precision;
declare variable v_cred double precision;
begin
    select coalesce(sum(iif(l.id_plano_conta_deb is not null, l.valor, 0)), 0),
           coalesce(sum(iif(l.id_plano_conta_cred is not null, l.valor, 0)), 0)
        from lancamento l where l.id_lote_contabil = new.id_lote_contabil
        into :v_deb, :v_cred;
    new.total_debitos = v_deb;
    new.total_creditos = v_cred;
    new.saldo = v_deb - v_cred;
end^
create or alter trigger lancamento_totais_lote for lancamento active after insert or update or delete position 0
as
begin
    if (not inserting) then
        update lote_contabil set saldo = saldo where id_lote_contabil = old.id_lote_contabil;
    if (not deleting) then
        update lote_contabil set saldo = saldo where id_lote_contabil = new.id_lote_contabil;
end^
set term ; ^

-- GEN_REL_PESSOA_PROTOCOLO: the protocol numbers of person relationships
-- (DAORelacionamentoPessoa.findNrProtocolo); no entity owns it, so it is created here once.
set term ^ ;
execute block as
begin
    if (not exists(select 1 from rdb$generators where rdb$generator_name = 'GEN_REL_PESSOA_PROTOCOLO')) then
        execute statement 'create sequence GEN_REL_PESSOA_PROTOCOLO';
end^
set term ; ^
