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

-- movimentos_estoque: the stock movements, one row a grade item that moves stock: own notes
-- (entrada_saida 0 entry, 1 exit; movimentacao_fisica 0 moves nothing), third-party notes (entries),
-- requisitions (exits) and balance set-ups (entries); entrada 1 an entry, 0 an exit; valor_unitario
-- the item's cost (null for requisitions). Only the products p_id_prod_inicial..p_id_prod_final and
-- grades p_id_grade_cor_inicial..p_id_grade_cor_final moved up to p_data_final (a null bound is open).
set term ^ ;
create or alter procedure movimentos_estoque (
    p_id_prod_inicial numeric(18,0), p_id_prod_final numeric(18,0),
    p_id_grade_cor_inicial numeric(18,0), p_id_grade_cor_final numeric(18,0), p_data_final date)
returns (
    id_empresa numeric(18,0), id_produto numeric(18,0), id_grade_cor numeric(18,0), id_centro_estoque numeric(18,0),
    id_lote_fabricacao numeric(18,0), data_mov date, entrada integer, quantidade double precision, valor_unitario double precision)
as
begin
    for select m.id_empresa, pg.id_produto, m.id_grade_cor, m.id_centro_estoque, m.id_lote_fabricacao, m.data_mov,
            m.entrada, m.quantidade, m.valor_unitario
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
        where (:p_data_final is null or m.data_mov <= :p_data_final)
          and (:p_id_prod_inicial is null or pg.id_produto >= :p_id_prod_inicial) and (:p_id_prod_final is null or pg.id_produto <= :p_id_prod_final)
          and (:p_id_grade_cor_inicial is null or m.id_grade_cor >= :p_id_grade_cor_inicial)
          and (:p_id_grade_cor_final is null or m.id_grade_cor <= :p_id_grade_cor_final)
        into :id_empresa, :id_produto, :id_grade_cor, :id_centro_estoque, :id_lote_fabricacao, :data_mov,
             :entrada, :quantidade, :valor_unitario
    do
        suspend;
end^
set term ; ^

-- saldo_produto_detalhado: stock balance up to p_data_saldo (entries minus exits) of movimentos_estoque.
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
-- p_tipo_disponibilidade: centre_estoque.tipo_disponibilidade (0 unavailable, 1 available, 2, 9 or
--   null every centre); p_tipo_estoque_c_estoque: centro_estoque.tipo_est_proprio_terceiros (1 own,
--   2 third parties', 9 or null both); p_id_parceiro: the centre's partner.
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
    for select m.id_empresa, m.id_produto,
            iif(:p_tipo_saldo >= 2, m.id_grade_cor, null),
            iif(:p_tipo_saldo >= 3, m.id_centro_estoque, null),
            iif(:p_tipo_saldo >= 4, m.id_lote_fabricacao, null),
            sum(m.entrada * m.quantidade) - sum((1 - m.entrada) * m.quantidade),
            sum(m.entrada * m.quantidade), sum(m.entrada * m.quantidade * coalesce(m.valor_unitario, 0)),
            sum(iif(m.data_mov = :data_saldo, m.entrada * m.quantidade, 0)),
            sum(iif(m.data_mov = :data_saldo, (1 - m.entrada) * m.quantidade, 0))
        from movimentos_estoque(:p_id_prod_inicial, :p_id_prod_final, :p_id_grade_cor_inicial, :p_id_grade_cor_final, :data_saldo) m
        join produto p on p.id_produto = m.id_produto
        left join centro_estoque c on c.id_centro_estoque = m.id_centro_estoque
        where (:p_tipo_inicial is null or p.entrada_saida >= :p_tipo_inicial) and (:p_tipo_final is null or p.entrada_saida <= :p_tipo_final)
          and (:p_id_especie_inicial is null or p.id_especie >= :p_id_especie_inicial) and (:p_id_especie_final is null or p.id_especie <= :p_id_especie_final)
          and (:p_id_sub_especie_inicial is null or p.id_sub_especie >= :p_id_sub_especie_inicial) and (:p_id_sub_especie_final is null or p.id_sub_especie <= :p_id_sub_especie_final)
          and (:p_id_localizacao_inicial is null or p.id_localizacao >= :p_id_localizacao_inicial) and (:p_id_localizacao_final is null or p.id_localizacao <= :p_id_localizacao_final)
          and (:p_id_fabricante_inicial is null or p.id_fabricante >= :p_id_fabricante_inicial) and (:p_id_fabricante_final is null or p.id_fabricante <= :p_id_fabricante_final)
          and (:p_id_empresa_inicial is null or m.id_empresa >= :p_id_empresa_inicial) and (:p_id_empresa_final is null or m.id_empresa <= :p_id_empresa_final)
          and (:p_id_centro_estoque_inicial is null or m.id_centro_estoque >= :p_id_centro_estoque_inicial)
          and (:p_id_centro_estoque_final is null or m.id_centro_estoque <= :p_id_centro_estoque_final)
          and (:p_id_lote_fab is null or m.id_lote_fabricacao = :p_id_lote_fab)
          and (:p_tipo_disponibilidade is null or :p_tipo_disponibilidade in (2, 9) or c.tipo_disponibilidade = :p_tipo_disponibilidade)
          and (:p_tipo_estoque_c_estoque is null or :p_tipo_estoque_c_estoque = 9 or c.tipo_est_proprio_terceiros = :p_tipo_estoque_c_estoque)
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

-- saldo_titulos_proc: the titles (TITULO) with their balances at p_data_posicao (null: today), for
-- ServiceCentralCobranca.findSaldoTitulosPessoa. A title's paid value is the sum of its write-offs
-- (BAIXA_TITULO) whose group (GRUPO_DE_BAIXA, through the write-off's payment form or directly) was
-- settled up to that date; balance = value - paid.
-- Only titles issued up to that date; every range below is left out where its bound is null.
-- p_tipo (EnumConstSaldoTitTipoRet): 1 titles with an open balance, 2 settled ones, 3 all.
-- p_id_empresa: company; p_id_pessoa_*: person; p_data_emissao_*, p_data_vencimento_*: issue and
-- due dates; p_id_plano_conta_*: account; p_provisao_* (0 provisioned, 1 realised); p_id_carteira_*:
-- collection portfolio; p_pag_rec_* (0 payable, 1 receivable); p_id_tipo_doc_*: document kind;
-- p_id_grupo_pessoas: the person's group.
-- vr_juros, vr_desconto, vr_multa, vr_pis, vr_cofins, vr_operacao: the settled write-offs' sums;
-- dif_dias: days from the due date to the position date (negative before it); for an open title,
-- valor_juros_atras is the daily interest (vr_juros_dia) for the days past the interest start date
-- (or due date) and valor_desconto_adian the conditional discount while the discount limit date
-- has not passed; valor_saldo_liquido = valor_saldo + valor_juros_atras - valor_desconto_adian.
set term ^ ;
create or alter procedure saldo_titulos_proc (
    p_tipo smallint, p_data_posicao date, p_id_empresa numeric(18,0),
    p_id_pessoa_inicial numeric(18,0), p_id_pessoa_final numeric(18,0),
    p_data_emissao_inicial date, p_data_emissao_final date,
    p_data_vencimento_inicial date, p_data_vencimento_final date,
    p_id_plano_conta_inicial numeric(18,0), p_id_plano_conta_final numeric(18,0),
    p_provisao_inicial smallint, p_provisao_final smallint,
    p_id_carteira_inicial numeric(18,0), p_id_carteira_final numeric(18,0),
    p_pag_rec_inicial smallint, p_pag_rec_final smallint,
    p_id_tipo_doc_inicial numeric(18,0), p_id_tipo_doc_final numeric(18,0), p_id_grupo_pessoas numeric(18,0))
returns (
    id_titulo numeric(18,0), id_pessoa numeric(18,0), data_vencimento date, valor_titulo double precision,
    valor_baixa double precision, valor_saldo double precision, nome varchar(60), nota integer,
    desconto_financeiro double precision, nome_carteira varchar(40), vr_juros double precision,
    vr_desconto double precision, vr_multa double precision, vr_pis double precision, vr_cofins double precision,
    vr_operacao double precision, dif_dias integer, valor_juros_atras double precision,
    valor_desconto_adian double precision, valor_saldo_liquido double precision)
as
declare variable v_data date;
declare variable v_juros_dia double precision;
declare variable v_inicio_juros date;
declare variable v_limite_desc date;
declare variable v_desc_cond double precision;
begin
    v_data = coalesce(p_data_posicao, current_date);
    for select t.id_titulo, t.id_pessoa, t.data_vencimento, t.valor, p.nome, coalesce(np.numero_nota, nt.numero_nota),
            t.desconto_financeiro, c.nome, t.vr_juros_dia, coalesce(t.data_inicio_juros, t.data_vencimento),
            t.data_limite_desconto, t.vr_desconto_condicional
        from titulo t
        left join pessoa p on p.id_pessoa = t.id_pessoa
        left join carteira_cobranca c on c.id_carteira_cobranca = t.id_carteira_cobranca
        left join nota_propria np on np.id_nota_propria = t.id_nota_fiscal_propria
        left join nota_terceiros nt on nt.id_nota_terceiros = t.id_nota_terceiros
        where t.data_emissao <= :v_data
          and (:p_id_empresa is null or t.id_empresa = :p_id_empresa)
          and (:p_id_pessoa_inicial is null or t.id_pessoa >= :p_id_pessoa_inicial)
          and (:p_id_pessoa_final is null or t.id_pessoa <= :p_id_pessoa_final)
          and (:p_data_emissao_inicial is null or t.data_emissao >= :p_data_emissao_inicial)
          and (:p_data_emissao_final is null or t.data_emissao <= :p_data_emissao_final)
          and (:p_data_vencimento_inicial is null or t.data_vencimento >= :p_data_vencimento_inicial)
          and (:p_data_vencimento_final is null or t.data_vencimento <= :p_data_vencimento_final)
          and (:p_id_plano_conta_inicial is null or t.id_plano_conta >= :p_id_plano_conta_inicial)
          and (:p_id_plano_conta_final is null or t.id_plano_conta <= :p_id_plano_conta_final)
          and (:p_provisao_inicial is null or t.provisao >= :p_provisao_inicial)
          and (:p_provisao_final is null or t.provisao <= :p_provisao_final)
          and (:p_id_carteira_inicial is null or t.id_carteira_cobranca >= :p_id_carteira_inicial)
          and (:p_id_carteira_final is null or t.id_carteira_cobranca <= :p_id_carteira_final)
          and (:p_pag_rec_inicial is null or t.pag_rec >= :p_pag_rec_inicial)
          and (:p_pag_rec_final is null or t.pag_rec <= :p_pag_rec_final)
          and (:p_id_tipo_doc_inicial is null or t.id_doc_financeiro >= :p_id_tipo_doc_inicial)
          and (:p_id_tipo_doc_final is null or t.id_doc_financeiro <= :p_id_tipo_doc_final)
          and (:p_id_grupo_pessoas is null or p.id_grupo_pessoas = :p_id_grupo_pessoas)
        order by t.data_vencimento, t.id_titulo
        into :id_titulo, :id_pessoa, :data_vencimento, :valor_titulo, :nome, :nota, :desconto_financeiro, :nome_carteira,
             :v_juros_dia, :v_inicio_juros, :v_limite_desc, :v_desc_cond
    do begin
        select coalesce(sum(b.valor), 0), coalesce(sum(b.vr_juros), 0), coalesce(sum(b.vr_desconto), 0),
               coalesce(sum(b.vr_multa), 0), coalesce(sum(b.vr_pis), 0), coalesce(sum(b.vr_confins), 0),
               coalesce(sum(b.total_operacao), 0)
            from baixa_titulo b
            left join grupo_de_baixa_formas f on f.id_grupo_de_baixa_formas = b.id_grupo_baixa_formas
            join grupo_de_baixa g on g.id_grupo_de_baixa = coalesce(f.id_grupo_de_baixa, b.id_grupo_baixa)
            where b.id_titulo = :id_titulo and g.data_liquidacao <= :v_data
            into :valor_baixa, :vr_juros, :vr_desconto, :vr_multa, :vr_pis, :vr_cofins, :vr_operacao;
        valor_saldo = valor_titulo - valor_baixa;
        if (p_tipo is null or p_tipo not in (1, 2) or (p_tipo = 1 and valor_saldo > 0)
            or (p_tipo = 2 and valor_saldo <= 0)) then
        begin
            dif_dias = coalesce(v_data - data_vencimento, 0);
            valor_juros_atras = iif(valor_saldo > 0 and v_juros_dia is not null and v_data > v_inicio_juros,
                round(v_juros_dia * (v_data - v_inicio_juros), 2), 0);
            valor_desconto_adian = iif(valor_saldo > 0 and v_desc_cond is not null and v_data <= v_limite_desc, v_desc_cond, 0);
            valor_saldo_liquido = valor_saldo + valor_juros_atras - valor_desconto_adian;
            suspend;
        end
    end
end^
set term ; ^

-- saldo_est_proprio: stock per day, company, product, grade colour and stock centre (tipo_saldo:
-- the centre's tipo_est_proprio_terceiros, 1 own, 2 third parties'), the day's entries and exits
-- (the *_interno columns, moves between centres, are 0) and the balance at the end of the day
-- (saldo_qtd); data is data_saldo under the name some queries read. Filled by processa_saldo_estoque.
set term ^ ;
execute block as
begin
    if (not exists(select 1 from rdb$relations where rdb$relation_name = 'SALDO_EST_PROPRIO')) then
        execute statement 'create table SALDO_EST_PROPRIO (ID_SALDO_EST_PROPRIO numeric(18,0) not null primary key,
            ID_EMPRESA integer, ID_PRODUTO integer, ID_GRADE_COR integer, ID_CENTRO_ESTOQUE integer,
            TIPO_SALDO smallint, DATA_SALDO date, QTD_ENTRADA_DIA numeric(18,6), QTD_ENTRADA_DIA_INTERNO numeric(18,6),
            QTD_SAIDA_DIA numeric(18,6), QTD_SAIDA_DIA_INTERNO numeric(18,6), SALDO_QTD double precision,
            DATA computed by (DATA_SALDO))';
    if (not exists(select 1 from rdb$generators where rdb$generator_name = 'GEN_SALDO_EST_PROPRIO')) then
        execute statement 'create sequence GEN_SALDO_EST_PROPRIO';
end^
set term ; ^
commit;
-- A saldo_est_proprio of earlier runs held its reference ids as numeric(18,0) and its day quantities as
-- double precision: each such column is copied into one of the type the code reads, in its place, after
-- the procedures that read the table are emptied (they are made anew below).
set term ^ ;
execute block as
declare variable v_coluna varchar(31);
declare variable v_tipo varchar(20);
declare variable v_posicao integer;
begin
    for select trim(r.rdb$field_name), iif(f.rdb$field_type = 16, 'integer', 'numeric(18,6)'), r.rdb$field_position + 1
        from rdb$relation_fields r join rdb$fields f on f.rdb$field_name = r.rdb$field_source
        where r.rdb$relation_name = 'SALDO_EST_PROPRIO' and (f.rdb$field_type = 16 and r.rdb$field_name in ('ID_EMPRESA', 'ID_PRODUTO',
            'ID_GRADE_COR', 'ID_CENTRO_ESTOQUE') or f.rdb$field_type = 27 and r.rdb$field_name starting with 'QTD_')
        into :v_coluna, :v_tipo, :v_posicao
    do begin
        in autonomous transaction do begin
            execute statement 'create or alter procedure processa_saldo_estoque as begin end';
            execute statement 'create or alter procedure arquivar_saldo_estoque as begin end';
        end
        in autonomous transaction do execute statement 'alter table SALDO_EST_PROPRIO add N_' || v_coluna || ' ' || v_tipo;
        in autonomous transaction do execute statement 'update SALDO_EST_PROPRIO set N_' || v_coluna || ' = ' || v_coluna;
        in autonomous transaction do execute statement 'alter table SALDO_EST_PROPRIO drop ' || v_coluna;
        in autonomous transaction do execute statement 'alter table SALDO_EST_PROPRIO alter N_' || v_coluna || ' to ' || v_coluna
            || ', alter ' || v_coluna || ' position ' || v_posicao;
    end
end^
set term ; ^

-- processa_saldo_estoque: rebuilds the saldo_est_proprio rows from p_data on (null: all) for the
-- products p_id_inicial..p_id_final (a null bound is open), from movimentos_estoque;
-- each day's balance carries the movements before p_data.
set term ^ ;
create or alter procedure processa_saldo_estoque (p_data date, p_id_inicial numeric(18,0), p_id_final numeric(18,0))
as
declare variable v_emp numeric(18,0);
declare variable v_prod numeric(18,0);
declare variable v_grade numeric(18,0);
declare variable v_centro numeric(18,0);
declare variable v_tipo smallint;
declare variable v_dia date;
declare variable v_ent double precision;
declare variable v_sai double precision;
declare variable v_chave varchar(100);
declare variable v_anterior varchar(100) = '';
declare variable v_saldo double precision = 0;
begin
    delete from saldo_est_proprio s where (:p_data is null or s.data_saldo >= :p_data)
        and (:p_id_inicial is null or s.id_produto >= :p_id_inicial) and (:p_id_final is null or s.id_produto <= :p_id_final);
    for select m.id_empresa, m.id_produto, m.id_grade_cor, m.id_centro_estoque, coalesce(c.tipo_est_proprio_terceiros, 1), m.data_mov,
            sum(m.entrada * m.quantidade), sum((1 - m.entrada) * m.quantidade)
        from movimentos_estoque(:p_id_inicial, :p_id_final, null, null, null) m
        left join centro_estoque c on c.id_centro_estoque = m.id_centro_estoque
        group by 1, 2, 3, 4, 5, 6
        order by 1, 2, 3, 4, 5, 6
        into :v_emp, :v_prod, :v_grade, :v_centro, :v_tipo, :v_dia, :v_ent, :v_sai
    do begin
        v_chave = coalesce(v_emp, '') || '/' || v_grade || '/' || coalesce(v_centro, '') || '/' || v_tipo;
        if (v_chave <> v_anterior) then
            v_saldo = 0;
        v_anterior = v_chave;
        v_saldo = v_saldo + v_ent - v_sai;
        if (p_data is null or v_dia >= p_data) then
            insert into saldo_est_proprio (id_saldo_est_proprio, id_empresa, id_produto, id_grade_cor, id_centro_estoque, tipo_saldo,
                data_saldo, qtd_entrada_dia, qtd_entrada_dia_interno, qtd_saida_dia, qtd_saida_dia_interno, saldo_qtd)
            values (gen_id(GEN_SALDO_EST_PROPRIO, 1), :v_emp, :v_prod, :v_grade, :v_centro, :v_tipo,
                :v_dia, :v_ent, 0, :v_sai, 0, :v_saldo);
    end
end^
set term ; ^

-- chave_digito_mod11: the modulo 11 check digit of an access key's 43 digits (weights 2 to 9 from
-- the right; a remainder below 2 gives 0), for the NF-e and MDF-e keys.
set term ^ ;
create or alter procedure chave_digito_mod11 (p_base varchar(43)) returns (dv integer)
as
declare variable v_soma integer;
declare variable v_peso integer;
declare variable v_i integer;
begin
    v_soma = 0;
    v_peso = 2;
    v_i = char_length(p_base);
    while (v_i > 0) do
    begin
        v_soma = v_soma + cast(substring(p_base from v_i for 1) as integer) * v_peso;
        v_peso = iif(v_peso = 9, 2, v_peso + 1);
        v_i = v_i - 1;
    end
    dv = mod(v_soma, 11);
    dv = iif(dv < 2, 0, 11 - dv);
end^
set term ; ^

-- nota_propria numbering and access key (NotaFiscalPropria: serie, numero_nota, chave_nfe and
-- digito_verificador are generated by the database): serie and numero_nota take the informed ones
-- (serie_inf, numero_nota_inf), a note without an informed number gets the next one of its
-- company, series and model; chave_nfe is the NF-e access key (layout: cUF, AAMM of the issue date,
-- the issuer's CNPJ, model, series, number, emission type, cod_acesso, modulo 11 check digit), or
-- the informed key (chave_nfe_inf).
set term ^ ;
create or alter trigger nota_propria_chave for nota_propria active before insert or update position 0
as
declare variable v_base varchar(43);
declare variable v_cuf varchar(2);
declare variable v_cnpj varchar(20);
declare variable v_mod varchar(5);
declare variable v_tp smallint;
declare variable v_dv integer;
begin
    if (new.serie_inf is not null) then new.serie = new.serie_inf;
    if (new.numero_nota_inf is not null) then
        new.numero_nota = new.numero_nota_inf;
    else if (new.numero_nota is null) then
        select coalesce(max(n.numero_nota), 0) + 1 from nota_propria n
            where n.id_empresa = new.id_empresa and n.serie = new.serie
              and n.id_modelo_doc_fiscal is not distinct from new.id_modelo_doc_fiscal
              and n.id_nota_propria <> new.id_nota_propria
            into new.numero_nota;
    if (new.chave_nfe_inf is not null and char_length(trim(new.chave_nfe_inf)) = 44) then
    begin
        new.chave_nfe = new.chave_nfe_inf;
        new.digito_verificador = cast(substring(new.chave_nfe_inf from 44 for 1) as integer);
        exit;
    end
    if (new.cod_acesso is null or new.numero_nota is null) then exit;
    select u.cod_ibge, c.cnpj from empresa e
        join pessoa p on p.id_pessoa = e.id_pessoa
        left join complemento c on c.id_complemento = p.id_complemento
        left join endereco en on en.id_endereco = p.id_endereco
        left join cidade ci on ci.id_cidade = en.id_cidade
        left join uf u on u.id_uf = ci.id_uf
        where e.id_emp = new.id_empresa into :v_cuf, :v_cnpj;
    select m.codigo from modelo_doc_fiscal m where m.id_modelo_doc_fiscal = new.id_modelo_doc_fiscal into :v_mod;
    v_tp = new.tipo_emissao;
    if (v_tp is null) then
        select t.codigo from periodo_emissao_nfe pe join tipo_emissao_nfe t on t.id_tipo_emissao_nfe = pe.id_tipo_emissao_nfe
            where pe.id_periodo_emissao_nfe = new.id_periodo_emissao_nfe into :v_tp;
    v_cnpj = replace(replace(replace(coalesce(v_cnpj, ''), '.', ''), '/', ''), '-', '');
    v_base = lpad(coalesce(v_cuf, ''), 2, '0')
        || lpad(mod(extract(year from new.data_emissao), 100), 2, '0') || lpad(extract(month from new.data_emissao), 2, '0')
        || lpad(v_cnpj, 14, '0') || lpad(coalesce(v_mod, ''), 2, '0') || lpad(trim(new.serie), 3, '0')
        || lpad(new.numero_nota, 9, '0') || coalesce(v_tp, 1) || lpad(new.cod_acesso, 8, '0');
    -- only a key of 43 digits (an NF-e model, a numeric series) gets its check digit
    if (v_base is null or v_base not similar to '[0-9]{43}') then exit;
    execute procedure chave_digito_mod11 :v_base returning_values :v_dv;
    new.digito_verificador = v_dv;
    new.chave_nfe = v_base || v_dv;
end^
set term ; ^

-- arquivar_saldo_estoque: archives the saldo_est_proprio rows dated before p_data_corte: each company,
-- product grade, stock centre and balance type keeps one row, on the day before the cut-off, with
-- the archived days' entries and exits and the balance of the last of them.
set term ^ ;
create or alter procedure arquivar_saldo_estoque (p_data_corte date)
as
declare variable v_emp numeric(18,0);
declare variable v_prod numeric(18,0);
declare variable v_grade numeric(18,0);
declare variable v_centro numeric(18,0);
declare variable v_tipo smallint;
declare variable v_ent double precision;
declare variable v_ent_int double precision;
declare variable v_sai double precision;
declare variable v_sai_int double precision;
declare variable v_ultimo date;
declare variable v_saldo double precision;
begin
    for select s.id_empresa, s.id_produto, s.id_grade_cor, s.id_centro_estoque, s.tipo_saldo, sum(s.qtd_entrada_dia),
            sum(s.qtd_entrada_dia_interno), sum(s.qtd_saida_dia), sum(s.qtd_saida_dia_interno), max(s.data_saldo)
        from saldo_est_proprio s where s.data_saldo < :p_data_corte
        group by 1, 2, 3, 4, 5
        into :v_emp, :v_prod, :v_grade, :v_centro, :v_tipo, :v_ent, :v_ent_int, :v_sai, :v_sai_int, :v_ultimo
    do begin
        select first 1 s.saldo_qtd from saldo_est_proprio s
        where s.id_empresa is not distinct from :v_emp and s.id_grade_cor = :v_grade
          and s.id_centro_estoque is not distinct from :v_centro and s.tipo_saldo is not distinct from :v_tipo and s.data_saldo = :v_ultimo
        into :v_saldo;
        delete from saldo_est_proprio s
        where s.id_empresa is not distinct from :v_emp and s.id_grade_cor = :v_grade
          and s.id_centro_estoque is not distinct from :v_centro and s.tipo_saldo is not distinct from :v_tipo and s.data_saldo < :p_data_corte;
        insert into saldo_est_proprio (id_saldo_est_proprio, id_empresa, id_produto, id_grade_cor, id_centro_estoque, tipo_saldo,
            data_saldo, qtd_entrada_dia, qtd_entrada_dia_interno, qtd_saida_dia, qtd_saida_dia_interno, saldo_qtd)
        values (gen_id(GEN_SALDO_EST_PROPRIO, 1), :v_emp, :v_prod, :v_grade, :v_centro, :v_tipo,
            :p_data_corte - 1, :v_ent, :v_ent_int, :v_sai, :v_sai_int, :v_saldo);
    end
end^
set term ; ^

-- rentabilidade_produto: one row per item of the own notes issued by p_id_empresa between p_data_inicial
-- and p_data_final that move stock out (a grade row with entrada_saida = 1), for the listing of
-- profitability by client, product or representative. Each pair bounds a range and a null bound is open:
-- product, species, sub-species, client (of the note's billing unit), representative (the item's, else the
-- note's), manufacturer. qtd_venda = the item's quantity; vr_venda = its product value; vr_custo_compra =
-- the quantity of its grade rows times the cost stored on them: the average cost (p_tipo_preco_medio 0 or
-- null) or the last purchase price (1).
set term ^ ;
create or alter procedure rentabilidade_produto (
    p_id_produto_inicial numeric(18,0), p_id_produto_final numeric(18,0),
    p_id_empresa numeric(18,0), p_data_inicial date, p_data_final date,
    p_id_especie_inicial numeric(18,0), p_id_especie_final numeric(18,0),
    p_id_sub_especie_inicial numeric(18,0), p_id_sub_especie_final numeric(18,0),
    p_id_cliente_inicial numeric(18,0), p_id_cliente_final numeric(18,0),
    p_id_repres_inicial numeric(18,0), p_id_repres_final numeric(18,0),
    p_id_fabricante_inicial numeric(18,0), p_id_fabricante_final numeric(18,0),
    p_tipo_preco_medio integer)
returns (
    cliente integer, nome_cliente varchar(100), representante integer, nome_representante varchar(100),
    id_produto integer, codigo_produto varchar(60), nome_produto varchar(130), um_produto varchar(6),
    qtd_venda double precision, vr_venda double precision, vr_custo_compra double precision)
as
begin
    for select c.id_cliente, pc.nome, r.id_representante, pr.nome, p.id_produto, p.codigo_auxiliar, p.nome, u.sigla,
            coalesce(i.quantidade_total, 0), coalesce(i.vr_produto, 0),
            coalesce((select sum(g.quantidade * iif(:p_tipo_preco_medio = 1, coalesce(g.valor_ult_preco_compra, 0), g.valor_custo))
                      from grade_item_nota_propria g where g.id_item_nota_fiscal_propria = i.id_item_nota_propria), 0)
        from item_nota_propria i
        join nota_propria n on n.id_nota_propria = i.id_nota_fiscal_propria
        join produto p on p.id_produto = i.id_produto
        left join unidade_medida u on u.id_unidade_medida = p.id_unidade_medida
        left join unidade_fat_cliente uf on uf.id_unidade_fat_cliente = n.id_unidade_fat_cliente
        left join cliente c on c.id_cliente = uf.id_cliente
        left join pessoa pc on pc.id_pessoa = c.id_pessoa
        left join representante r on r.id_representante = coalesce(i.id_representante, n.id_representante)
        left join pessoa pr on pr.id_pessoa = r.id_pessoa
        where n.id_empresa = :p_id_empresa and n.data_emissao between :p_data_inicial and :p_data_final
          and exists (select 1 from grade_item_nota_propria g where g.id_item_nota_fiscal_propria = i.id_item_nota_propria and g.entrada_saida = 1)
          and (:p_id_produto_inicial is null or p.id_produto >= :p_id_produto_inicial) and (:p_id_produto_final is null or p.id_produto <= :p_id_produto_final)
          and (:p_id_especie_inicial is null or p.id_especie >= :p_id_especie_inicial) and (:p_id_especie_final is null or p.id_especie <= :p_id_especie_final)
          and (:p_id_sub_especie_inicial is null or p.id_sub_especie >= :p_id_sub_especie_inicial) and (:p_id_sub_especie_final is null or p.id_sub_especie <= :p_id_sub_especie_final)
          and (:p_id_cliente_inicial is null or c.id_cliente >= :p_id_cliente_inicial) and (:p_id_cliente_final is null or c.id_cliente <= :p_id_cliente_final)
          and (:p_id_repres_inicial is null or r.id_representante >= :p_id_repres_inicial) and (:p_id_repres_final is null or r.id_representante <= :p_id_repres_final)
          and (:p_id_fabricante_inicial is null or p.id_fabricante >= :p_id_fabricante_inicial) and (:p_id_fabricante_final is null or p.id_fabricante <= :p_id_fabricante_final)
        into :cliente, :nome_cliente, :representante, :nome_representante, :id_produto, :codigo_produto, :nome_produto, :um_produto,
             :qtd_venda, :vr_venda, :vr_custo_compra
    do
        suspend;
end^
set term ; ^

-- saldo_banco_compensacao / saldo_banco_emissao: balance of one bank account (conta_valores) from its
-- movimento_bancario rows, by compensation date (rows not yet compensated left out) or by issue date
-- (data_lancamento). deb_cred 1 credit (money in), 0 debit. One row: saldo_anterior up to the day
-- before p_data_inicial; the credits and debits from p_data_inicial to p_data_final, split into
-- ordinary movements (_mov) and transfers between accounts (_transf, id_transferencia_valor set);
-- valor_saldo = saldo_anterior + credits - debits, the balance at the end of p_data_final (data_saldo).
set term ^ ;
create or alter procedure saldo_banco_compensacao (p_id_conta_valor numeric(18,0), p_data_inicial date, p_data_final date)
returns (
    id_conta_vlr numeric(18,0), data_saldo date, saldo_anterior numeric(15,2),
    valor_debito_mov numeric(15,2), valor_credito_mov numeric(15,2),
    valor_debito_transf numeric(15,2), valor_credito_transf numeric(15,2), valor_saldo numeric(15,2))
as
begin
    id_conta_vlr = p_id_conta_valor;
    data_saldo = p_data_final;
    select coalesce(sum(iif(m.data_compensacao < :p_data_inicial, iif(m.deb_cred = 1, m.valor, -m.valor), 0)), 0),
           coalesce(sum(iif(m.data_compensacao >= :p_data_inicial and m.deb_cred = 0 and m.id_transferencia_valor is null, m.valor, 0)), 0),
           coalesce(sum(iif(m.data_compensacao >= :p_data_inicial and m.deb_cred = 1 and m.id_transferencia_valor is null, m.valor, 0)), 0),
           coalesce(sum(iif(m.data_compensacao >= :p_data_inicial and m.deb_cred = 0 and m.id_transferencia_valor is not null, m.valor, 0)), 0),
           coalesce(sum(iif(m.data_compensacao >= :p_data_inicial and m.deb_cred = 1 and m.id_transferencia_valor is not null, m.valor, 0)), 0)
    from movimento_bancario m
    where m.id_conta_valor = :p_id_conta_valor and m.data_compensacao <= :p_data_final
    into :saldo_anterior, :valor_debito_mov, :valor_credito_mov, :valor_debito_transf, :valor_credito_transf;
    valor_saldo = saldo_anterior + valor_credito_mov + valor_credito_transf - valor_debito_mov - valor_debito_transf;
    suspend;
end^

create or alter procedure saldo_banco_emissao (p_id_conta_valor numeric(18,0), p_data_inicial date, p_data_final date)
returns (
    id_conta_vlr numeric(18,0), data_saldo date, saldo_anterior numeric(15,2),
    valor_debito_mov numeric(15,2), valor_credito_mov numeric(15,2),
    valor_debito_transf numeric(15,2), valor_credito_transf numeric(15,2), valor_saldo numeric(15,2))
as
begin
    id_conta_vlr = p_id_conta_valor;
    data_saldo = p_data_final;
    select coalesce(sum(iif(cast(m.data_lancamento as date) < :p_data_inicial, iif(m.deb_cred = 1, m.valor, -m.valor), 0)), 0),
           coalesce(sum(iif(cast(m.data_lancamento as date) >= :p_data_inicial and m.deb_cred = 0 and m.id_transferencia_valor is null, m.valor, 0)), 0),
           coalesce(sum(iif(cast(m.data_lancamento as date) >= :p_data_inicial and m.deb_cred = 1 and m.id_transferencia_valor is null, m.valor, 0)), 0),
           coalesce(sum(iif(cast(m.data_lancamento as date) >= :p_data_inicial and m.deb_cred = 0 and m.id_transferencia_valor is not null, m.valor, 0)), 0),
           coalesce(sum(iif(cast(m.data_lancamento as date) >= :p_data_inicial and m.deb_cred = 1 and m.id_transferencia_valor is not null, m.valor, 0)), 0)
    from movimento_bancario m
    where m.id_conta_valor = :p_id_conta_valor and cast(m.data_lancamento as date) <= :p_data_final
    into :saldo_anterior, :valor_debito_mov, :valor_credito_mov, :valor_debito_transf, :valor_credito_transf;
    valor_saldo = saldo_anterior + valor_credito_mov + valor_credito_transf - valor_debito_mov - valor_debito_transf;
    suspend;
end^
set term ; ^

-- Running numbers that no scope narrows (the code finds the row by the number alone, or not at
-- all) come each from a generator of its own, created here once and started at the column's
-- highest stored value; where the column is unique, a number stored by hand since is skipped.
set term ^ ;
execute block as
declare variable v_gen varchar(31);
declare variable v_sql varchar(200);
declare variable v_max bigint;
begin
    for select g, s from (
        select 'GEN_ORDEM_SERVICO_CODIGO' g, 'select max(codigo) from ordem_servico' s from rdb$database
        union all select 'GEN_OS_PROD_LINHA_PROD_CODIGO', 'select max(codigo) from os_producao_linha_prod' from rdb$database
        union all select 'GEN_OS_PROD_SOB_ENC_CODIGO', 'select max(codigo) from os_producao_sob_enc' from rdb$database
        union all select 'GEN_ORDEM_COLETA_NUMERO', 'select max(numero_ordem_coleta) from ordem_coleta' from rdb$database
        union all select 'GEN_PERG_RESPOSTA_CODIGO', 'select max(cast(codigo_perg_resposta as bigint)) from perguntas_respostas'
            || ' where codigo_perg_resposta similar to ''[0-9]{1,18}''' from rdb$database
        union all select 'GEN_PEDIDO_CODIGO', 'select max(codigo_pedido) from pedido' from rdb$database
        union all select 'GEN_CONTRATO_LOCACAO_NUMERO', 'select max(numero_contrato) from contrato_locacao' from rdb$database
        union all select 'GEN_LOTE_CONTABIL_NUMERO', 'select max(numero_lote) from lote_contabil' from rdb$database
        union all select 'GEN_LOTE_FCONT_NUMERO', 'select max(numero_lote) from lote_fcont' from rdb$database
        union all select 'GEN_CIPP_NR_CPP', 'select max(nr_cpp) from cipp' from rdb$database
        union all select 'GEN_RECEITA_AGRONOMICA_NUMERO', 'select max(numero_receita) from receita_agronomica' from rdb$database
        union all select 'GEN_FERIAS_NR_RECIBO', 'select max(nr_recibo_ferias) from ferias_colaborador' from rdb$database
        union all select 'GEN_RECISAO_NR_RECIBO', 'select max(nr_reciso_recisao) from recisao' from rdb$database) t
        into :v_gen, :v_sql
    do
        if (not exists(select 1 from rdb$generators where rdb$generator_name = :v_gen)) then
        begin
            execute statement v_sql into :v_max;
            execute statement 'create sequence ' || v_gen || ' start with ' || coalesce(v_max, 0);
        end
end^

-- numero_livre: the generator's next number that no row of the unique column holds yet.
create or alter procedure numero_livre (p_gerador varchar(31), p_tabela varchar(31), p_coluna varchar(31))
returns (numero bigint)
as
declare variable v_ocupado integer = 1;
begin
    while (v_ocupado > 0) do
    begin
        execute statement 'select gen_id(' || p_gerador || ', 1) from rdb$database' into :numero;
        execute statement ('select count(*) from ' || p_tabela || ' where ' || p_coluna || ' = ?') (numero) into :v_ocupado;
    end
end^
set term ; ^
commit;

-- Columns the database fills (the entities map them @Generated): each trigger fills its column
-- only while it is null, so a value stored by hand stays; an informed value (*_inf, codigo_manual,
-- numero_informado, codigo_ped_informado) is taken before a new number.
-- Codes and numbers found by themselves: ordem_servico.codigo (ItemOrdemServico by the order's
-- code), os_producao_linha_prod / os_producao_sob_enc.codigo, ordem_coleta.numero_ordem_coleta,
-- perguntas_respostas.codigo_perg_resposta, pedido.codigo_pedido,
-- contrato_locacao.numero_contrato and lote_contabil.numero_lote (both unique), lote_fcont.numero_lote,
-- cipp.nr_cpp, receita_agronomica.numero_receita, the vacation and termination receipts.
set term ^ ;
create or alter trigger ordem_servico_codigo for ordem_servico active before insert position 0
as
begin
    if (new.codigo is null) then
        execute procedure numero_livre 'GEN_ORDEM_SERVICO_CODIGO', 'ordem_servico', 'codigo' returning_values new.codigo;
end^
create or alter trigger os_producao_linha_prod_codigo for os_producao_linha_prod active before insert position 0
as
begin
    if (new.codigo is null) then new.codigo = coalesce(new.codigo_manual, gen_id(GEN_OS_PROD_LINHA_PROD_CODIGO, 1));
end^
create or alter trigger os_producao_sob_enc_codigo for os_producao_sob_enc active before insert position 0
as
begin
    if (new.codigo is null) then new.codigo = coalesce(new.codigo_manual, gen_id(GEN_OS_PROD_SOB_ENC_CODIGO, 1));
end^
create or alter trigger ordem_coleta_numero for ordem_coleta active before insert or update position 0
as
begin
    if (new.numero_ordem_coleta is null) then new.numero_ordem_coleta = gen_id(GEN_ORDEM_COLETA_NUMERO, 1);
end^
create or alter trigger perguntas_respostas_codigo for perguntas_respostas active before insert position 0
as
begin
    if (new.codigo_perg_resposta is null) then
        new.codigo_perg_resposta = coalesce(new.codigo_perg_resposta_inf, cast(gen_id(GEN_PERG_RESPOSTA_CODIGO, 1) as varchar(18)));
end^
create or alter trigger pedido_codigo for pedido active before insert position 0
as
begin
    if (new.codigo_pedido is null) then new.codigo_pedido = coalesce(new.codigo_ped_informado, gen_id(GEN_PEDIDO_CODIGO, 1));
end^
create or alter trigger contrato_locacao_numero for contrato_locacao active before insert or update position 0
as
begin
    if (new.numero_contrato is null) then new.numero_contrato = new.numero_contrato_inf;
    if (new.numero_contrato is null) then
        execute procedure numero_livre 'GEN_CONTRATO_LOCACAO_NUMERO', 'contrato_locacao', 'numero_contrato' returning_values new.numero_contrato;
end^
create or alter trigger lote_contabil_numero for lote_contabil active before insert or update position 1
as
begin
    if (new.numero_lote is null) then
        execute procedure numero_livre 'GEN_LOTE_CONTABIL_NUMERO', 'lote_contabil', 'numero_lote' returning_values new.numero_lote;
end^
create or alter trigger lote_fcont_numero for lote_fcont active before insert or update position 0
as
begin
    if (new.numero_lote is null) then new.numero_lote = gen_id(GEN_LOTE_FCONT_NUMERO, 1);
end^
create or alter trigger cipp_nr_cpp for cipp active before insert or update position 0
as
begin
    if (new.nr_cpp is null) then new.nr_cpp = gen_id(GEN_CIPP_NR_CPP, 1);
end^
create or alter trigger receita_agronomica_numero for receita_agronomica active before insert position 0
as
begin
    if (new.numero_receita is null) then new.numero_receita = gen_id(GEN_RECEITA_AGRONOMICA_NUMERO, 1);
end^
create or alter trigger ferias_colaborador_nr_recibo for ferias_colaborador active before insert position 0
as
begin
    if (new.nr_recibo_ferias is null) then new.nr_recibo_ferias = gen_id(GEN_FERIAS_NR_RECIBO, 1);
end^
create or alter trigger recisao_nr_recibo for recisao active before insert position 0
as
begin
    if (new.nr_reciso_recisao is null) then new.nr_reciso_recisao = gen_id(GEN_RECISAO_NR_RECIBO, 1);
end^

-- Package bar codes (embalagem_producao, embalagem_producao_os): the package's own id.
create or alter trigger embalagem_producao_cod_barras for embalagem_producao active before insert position 0
as
begin
    if (new.codigo_barras is null) then new.codigo_barras = new.id_embalagem_producao;
end^
create or alter trigger embalagem_prod_os_cod_barras for embalagem_producao_os active before insert position 0
as
begin
    if (new.codigo_barras is null) then new.codigo_barras = new.id_embalagem_producao_os;
end^

-- Numbers within a company, the next after the highest stored there:
-- pre_venda_cp_fiscal.nr_pre_venda (findPreVendaPorNumeroAndEmpresa finds it by number and company),
-- nota_contrato_locacao.numero, arquivo_nis.nr_sequencial (the company's NIS files);
-- ticket_fiscal.numero per company and series (the informed number first, as the import finds it);
-- arquivo_remessa_cnab.numero_sequencial_arquivo per company and bank (the remittance file's number
-- in its header); remessa_folha_cnab.num_reg_dia per account and day (the day's payroll files).
create or alter trigger pre_venda_cp_fiscal_nr for pre_venda_cp_fiscal active before insert or update position 0
as
begin
    if (new.nr_pre_venda is null) then
        select coalesce(max(p.nr_pre_venda), 0) + 1 from pre_venda_cp_fiscal p where p.id_empresa = new.id_empresa
        into new.nr_pre_venda;
end^
create or alter trigger nota_contrato_locacao_numero for nota_contrato_locacao active before insert or update position 0
as
begin
    if (new.numero is null) then
        select coalesce(max(n.numero), 0) + 1 from nota_contrato_locacao n where n.id_empresa = new.id_empresa into new.numero;
end^
create or alter trigger arquivo_nis_nr_sequencial for arquivo_nis active before insert or update position 0
as
begin
    if (new.nr_sequencial is null) then
        select coalesce(max(a.nr_sequencial), 0) + 1 from arquivo_nis a where a.id_empresa = new.id_empresa into new.nr_sequencial;
end^
create or alter trigger ticket_fiscal_numero for ticket_fiscal active before insert or update position 0
as
begin
    if (new.numero is null and new.numero_informado is not null) then new.numero = new.numero_informado;
    if (new.numero is null) then
        select coalesce(max(t.numero), 0) + 1 from ticket_fiscal t
            where t.id_empresa = new.id_empresa and t.serie is not distinct from new.serie into new.numero;
end^
create or alter trigger arquivo_remessa_cnab_numero for arquivo_remessa_cnab active before insert or update position 0
as
begin
    if (new.numero_sequencial_arquivo is null) then
        select coalesce(max(a.numero_sequencial_arquivo), 0) + 1 from arquivo_remessa_cnab a
            where a.id_empresa = new.id_empresa and a.id_instituicao_valores is not distinct from new.id_instituicao_valores
        into new.numero_sequencial_arquivo;
end^
create or alter trigger remessa_folha_cnab_num_reg_dia for remessa_folha_cnab active before insert or update position 0
as
begin
    if (new.num_reg_dia is null) then
        select coalesce(max(r.num_reg_dia), 0) + 1 from remessa_folha_cnab r
            where r.id_conta_valor is not distinct from new.id_conta_valor and r.data_cadastro = new.data_cadastro
        into new.num_reg_dia;
end^

-- boleto_titulo.num_titulo_inst_financeira, the slip's "nosso numero": per collection portfolio
-- (carteira_cobranca), from its nosso_numero_inicial on, the next after the highest of the
-- portfolio's slips issued since its data_in_nosso_numero; a portfolio without an initial number
-- gives none (UtilityBoleto: "Numero do Titulo nao foi gerado, verifique ... Carteira").
create or alter trigger boleto_titulo_nosso_numero for boleto_titulo active before insert or update position 0
as
declare variable v_inicial integer;
declare variable v_data date;
begin
    if (new.num_titulo_inst_financeira is not null) then exit;
    select c.nosso_numero_inicial, c.data_in_nosso_numero from carteira_cobranca c
        where c.id_carteira_cobranca = new.id_carteira_cobranca into :v_inicial, :v_data;
    if (v_inicial is null) then exit;
    select max(b.num_titulo_inst_financeira) from boleto_titulo b
        where b.id_carteira_cobranca = new.id_carteira_cobranca and (:v_data is null or b.data_cadastro >= :v_data)
        into new.num_titulo_inst_financeira;
    new.num_titulo_inst_financeira = iif(new.num_titulo_inst_financeira is null or new.num_titulo_inst_financeira < v_inicial,
        v_inicial, new.num_titulo_inst_financeira + 1);
end^

-- Event sequence numbers (nSeqEvento), the next within the event's parent: a correction letter's
-- within its note (DAOEventoNFe finds it by the note's key and the number) or its CT-e; a
-- recipient's manifestation within its query of the note and its event type.
create or alter trigger evt_nfe_carta_correcao_seq for evt_nfe_carta_correcao active before insert or update position 0
as
begin
    if (new.num_seq_evento is null) then
        select coalesce(max(e.num_seq_evento), 0) + 1 from evt_nfe_carta_correcao e
            where e.id_nota_fiscal_propria = new.id_nota_fiscal_propria into new.num_seq_evento;
end^
create or alter trigger evt_cte_carta_correcao_seq for evt_cte_carta_correcao active before insert or update position 0
as
begin
    if (new.num_seq_evento is null) then
        select coalesce(max(e.num_seq_evento), 0) + 1 from evt_cte_carta_correcao e where e.id_cte = new.id_cte
        into new.num_seq_evento;
end^
create or alter trigger evt_nfe_manifesto_dest_seq for evt_nfe_manifesto_dest active before insert or update position 0
as
begin
    if (new.num_seq_evento is null) then
        select coalesce(max(e.num_seq_evento), 0) + 1 from evt_nfe_manifesto_dest e
            where e.id_consulta_nfe_dest_nfe = new.id_consulta_nfe_dest_nfe
              and e.id_tipo_evt_manifesto_nfe is not distinct from new.id_tipo_evt_manifesto_nfe
        into new.num_seq_evento;
end^

-- man_cte_eletronico (MDF-e) number and access key: numero the next of its company and series;
-- chave_manifesto_cte built as the note's key (nota_propria_chave): cUF (codigo_uf; 0 is none)
-- and CNPJ of the manifest, else of its company, AAMM of the issue date, model (58 when none),
-- series, number, emission type of its emission period, cod_chave_acesso and the modulo 11 check
-- digit; an informed key gives the check digit.
create or alter trigger man_cte_eletronico_chave for man_cte_eletronico active before insert or update position 0
as
declare variable v_base varchar(43);
declare variable v_cuf varchar(2);
declare variable v_cnpj varchar(20);
declare variable v_mod varchar(5);
declare variable v_tp varchar(10);
declare variable v_dv integer;
begin
    if (new.numero is null) then
        select coalesce(max(m.numero), 0) + 1 from man_cte_eletronico m
            where m.id_empresa = new.id_empresa and m.serie is not distinct from new.serie into new.numero;
    if (new.chave_manifesto_cte is not null) then
    begin
        if (new.digito_verificador is null and char_length(trim(new.chave_manifesto_cte)) = 44) then
            new.digito_verificador = cast(substring(new.chave_manifesto_cte from 44 for 1) as integer);
        exit;
    end
    if (new.cod_chave_acesso is null) then exit;
    v_cuf = nullif(new.codigo_uf, 0);
    v_cnpj = new.cnpj;
    select coalesce(:v_cuf, u.cod_ibge), coalesce(:v_cnpj, c.cnpj) from empresa e
        join pessoa p on p.id_pessoa = e.id_pessoa
        left join complemento c on c.id_complemento = p.id_complemento
        left join endereco en on en.id_endereco = p.id_endereco
        left join cidade ci on ci.id_cidade = en.id_cidade
        left join uf u on u.id_uf = ci.id_uf
        where e.id_emp = new.id_empresa into :v_cuf, :v_cnpj;
    select m.codigo from modelo_doc_fiscal m where m.id_modelo_doc_fiscal = new.id_modelo_doc_fiscal into :v_mod;
    select t.codigo from periodo_emissao_man_cte pe
        join tipo_emissao_manifesto_cte t on t.id_tipo_emissao_manifesto_cte = pe.id_tipo_emissao_manifesto_cte
        where pe.id_periodo_emissao_man_cte = new.id_periodo_emissao_man_cte into :v_tp;
    v_cnpj = replace(replace(replace(coalesce(v_cnpj, ''), '.', ''), '/', ''), '-', '');
    v_base = lpad(coalesce(v_cuf, ''), 2, '0')
        || lpad(mod(extract(year from new.data_emissao), 100), 2, '0') || lpad(extract(month from new.data_emissao), 2, '0')
        || lpad(v_cnpj, 14, '0') || lpad(coalesce(v_mod, '58'), 2, '0') || lpad(trim(new.serie), 3, '0')
        || lpad(new.numero, 9, '0') || trim(coalesce(v_tp, '1')) || lpad(new.cod_chave_acesso, 8, '0');
    if (v_base is null or v_base not similar to '[0-9]{43}') then exit;
    execute procedure chave_digito_mod11 :v_base returning_values :v_dv;
    new.digito_verificador = v_dv;
    new.chave_manifesto_cte = v_base || v_dv;
end^
set term ; ^
