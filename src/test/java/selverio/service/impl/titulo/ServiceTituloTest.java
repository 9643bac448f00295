package selverio.service.impl.titulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.GeracaoBoletoEnvioMassa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LiberacaoTitulos;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Rps;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.financeiro.ServiceBorderoPagamento;
import selverio.service.impl.geracaoboletoenviomassa.ServiceGeracaoBoletoEnvioMassa;
import selverio.service.impl.lancamentoctbgerencial.ServiceLancamentoCtbGerencial;
import selverio.start.MentorStart;

/**
 * Queries of titles stored on the Firebird database, through the service's execute.
 */
public class ServiceTituloTest {

    /**
     * Prefix of a title insert that includes a due date; each SETUP entry appends one values tuple
     * in this column order.
     */
    private static final String TITULO = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, provisao, valor,"
            + " id_empresa, id_pessoa) values ";

    /**
     * Prefix for invoice titles: no due date, but an instalment number and a link to either an own
     * invoice or a supplier's invoice (the other stays null).
     */
    private static final String TITULO_NOTA = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor,"
            + " id_empresa, id_pessoa, num_parc_titulo_estnota, id_nota_fiscal_propria, id_nota_terceiros) values ";

    /**
     * Inserts go parents before children. Person 991701 holds three titles: 991701 (pag_rec 1,
     * issued 2024-01-10, due 2024-02-10, value 100), 991702 (pag_rec 1, issued 2024-03-05, due
     * 2024-04-05, value 200) and 991703 (pag_rec 0, issued 2024-02-01, due 2024-03-01, value 300).
     * The invoice titles and title 982001 belong to person 973201, so they do not affect the
     * per-person queries on 991701.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991701, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991701, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991701, 1, current_date, 0, 'PESSOA TITULOS', 991701, 991701)",
        "insert into empresa (id_emp, id_pessoa) values (991701, 991701)",
        TITULO + "(991701, current_timestamp, '2024-01-10', '2024-01-10', '2024-02-10', 1, 1, 100, 991701, 991701)",
        TITULO + "(991702, current_timestamp, '2024-03-05', '2024-03-05', '2024-04-05', 1, 1, 200, 991701, 991701)",
        TITULO + "(991703, current_timestamp, '2024-02-01', '2024-02-01', '2024-03-01', 0, 1, 300, 991701, 991701)",
        "insert into lancamento_ctb_gerencial (id_lancamento_ctb_gerencial, data_atualizacao, data_cadastro, valor) values (991701, current_timestamp, '2024-01-10', 100)",
        "insert into lancamento_ctb_gerencial (id_lancamento_ctb_gerencial, data_atualizacao, data_cadastro, valor) values (991702, current_timestamp, '2024-01-10', 5)",
        "insert into titulo_lanc_ctb_gerencial (id_titulo, id_lancamento_ctb_gerencial) values (991701, 991701)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao) values (991701, 'CARTEIRA TESTE 991701', current_timestamp)",
        // the payable title released for payment and put in a payment bordero
        "insert into liberacao_titulos (id_liberacao_titulos, id_empresa) values (991701, 991701)",
        "insert into item_liberacao_titulo (id_item_liberacao_titulo, id_liberacao_titulo, id_titulo) values (991701, 991701, 991703)",
        "insert into bordero_financeiro (id_bordero_financeiro, data_atualizacao) values (991701, current_timestamp)",
        "insert into bordero_pagamento (id_bordero_titulos) values (991701)",
        "insert into item_bordero_pagament (id_item_bordero_pagamento, id_bordero_pagamento, id_item_liberacao_titulo, id_titulo) values (991701, 991701, 991701, 991703)",
        // titles of an incoming own invoice, of an own invoice of no operation nature and of a supplier's invoice
        "insert into complemento (id_complemento, data_atualizacao) values (973201, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (973201, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (973201, 1, current_date, 0, 'PESSOA NOTAS', 973201, 973201)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa)"
            + " values (973201, 1, current_timestamp, current_date, 'ENTRADA 973201', 0, '1', 0, 991701)",
        "insert into nota_propria (id_nota_propria, data_atualizacao, data_cadastro, data_emissao, serie, numero_nota, id_natureza_operacao, id_empresa) values (973201, current_timestamp, current_date, current_date, '1', 973201, 973201, 991701)",
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, numero_nota, id_empresa) values (973202, current_date, current_date, '1', 973202, 991701)",
        "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, data_entrada_saida, numero_nota, id_empresa)"
            + " values (973201, current_timestamp, current_date, current_date, current_date, 973201, 991701)",
        TITULO_NOTA + "(973201, current_timestamp, current_date, current_date, 1, 1, 100, 991701, 973201, 1, 973201, null)",
        TITULO_NOTA + "(973202, current_timestamp, current_date, current_date, 1, 1, 50, 991701, 973201, 1, 973202, null)",
        TITULO_NOTA + "(973203, current_timestamp, current_date, current_date, 0, 1, 70, 991701, 973201, 2, null, 973201)",
        // a title of the invoice through its payment information only
        "insert into inf_pagamento_nf_propria (id_inf_pagamento_nf_propria, id_nota_fiscal_propria) values (982001, 973201)",
        TITULO + "(982001, current_timestamp, current_date, current_date, current_date, 1, 1, 25, 991701, 973201)",
        "update titulo set id_inf_pagamento_nf_propria = 982001 where id_titulo = 982001",
        // a mass slip batch of the incoming invoice and of a service invoice (RPS)
        "insert into rps (id_rps, data_atualizacao) values (973201, current_timestamp)",
        "insert into geracao_boleto_envio_massa (id_geracao_boleto_envio_massa, data_atualizacao, data_cadastro, id_carteira_cobranca, id_empresa)"
            + " values (973201, current_timestamp, current_date, 991701, 991701)",
        "insert into nota_propria_geracao_boleto (id_geracao_boleto_envio_massa, id_nota_propria) values (973201, 973201)",
        "insert into rps_geracao_boleto (id_geracao_boleto_envio_massa, id_rps) values (973201, 973201)"
    };

    /**
     * Deletes run in reverse dependency order. The delete of geracao_boleto_envio_massa by company
     * also removes the batch the boleto test saves under an id generated at save time, which no
     * fixed-id delete could target.
     */
    private static final String[] CLEANUP = {
        "delete from rps_geracao_boleto where id_geracao_boleto_envio_massa = 973201",
        "delete from nota_propria_geracao_boleto where id_geracao_boleto_envio_massa = 973201",
        "delete from geracao_boleto_envio_massa where id_geracao_boleto_envio_massa = 973201",
        "delete from rps where id_rps = 973201",
        "delete from titulo where id_titulo between 973201 and 973203",
        "delete from titulo where id_titulo = 982001",
        "delete from inf_pagamento_nf_propria where id_inf_pagamento_nf_propria = 982001",
        "delete from nota_terceiros where id_nota_terceiros = 973201",
        "delete from nota_propria where id_nota_propria between 973201 and 973202",
        "delete from natureza_operacao where id_natureza_operacao = 973201",
        "delete from pessoa where id_pessoa = 973201",
        "delete from endereco where id_endereco = 973201",
        "delete from complemento where id_complemento = 973201",
        "delete from item_bordero_pagament where id_item_bordero_pagamento = 991701",
        "delete from bordero_pagamento where id_bordero_titulos = 991701",
        "delete from bordero_financeiro where id_bordero_financeiro = 991701",
        "delete from item_liberacao_titulo where id_item_liberacao_titulo = 991701",
        "delete from liberacao_titulos where id_liberacao_titulos = 991701",
        "delete from titulo_geracao_boleto where id_titulo between 991701 and 991703",
        "delete from geracao_boleto_envio_massa where id_empresa = 991701",
        "delete from titulo_lanc_ctb_gerencial where id_titulo = 991701",
        "delete from lancamento_ctb_gerencial where id_lancamento_ctb_gerencial between 991701 and 991702",
        "delete from titulo where id_titulo between 991701 and 991703",
        "delete from carteira_cobranca where id_carteira_cobranca = 991701",
        "delete from empresa where id_emp = 991701",
        "delete from pessoa where id_pessoa = 991701",
        "delete from endereco where id_endereco = 991701",
        "delete from complemento where id_complemento = 991701"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // CLEANUP runs first so rows left by a run that stopped midway do not break the fixed-id
        // inserts.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void findUltimoTituloPorPessoaTrazOTituloDeEmissaoMaisRecente() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa());
        // Title 991702, issued 2024-03-05, is the person's latest issue, ahead of 2024-02-01 and
        // 2024-01-10.
        Titulo t = (Titulo) new ServiceTitulo().execute(r, ServiceTitulo.FIND_ULTIMO_TITULO_POR_PESSOA);
        assertEquals(991702L, t.getIdentificador());
    }

    @Test
    void findTitulosAbertosPorPessoaAndPagRecSoDoTipoPedido() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa());
        // Passed as a short. With pag_rec 1 only 991701 and 991702 match, since 991703 has pag_rec
        // 0, and the assertions expect them in that order.
        r.setAttribute("pagRec", (short) 1);
        r.setAttribute("empresa", empresa());
        List<Titulo> l = (List<Titulo>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_TITULOS_ABERTOS_POR_PESSOA_AND_PAG_REC);
        assertEquals(2, l.size());
        assertEquals(991701L, l.get(0).getIdentificador());
        assertEquals(991702L, l.get(1).getIdentificador());
    }

    @Test
    void findTitulosPorDataEmissaoVencimentoFiltraOsDoisPeriodos() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataEmissaoInicial", Date.valueOf("2024-01-01"));
        r.setAttribute("dataEmissaoFinal", Date.valueOf("2024-02-28"));
        r.setAttribute("dataVencimentoInicial", Date.valueOf("2024-02-15"));
        r.setAttribute("dataVencimentoFinal", Date.valueOf("2024-12-31"));
        r.setAttribute("empresa", empresa());
        // The issue window 2024-01-01..2024-02-28 keeps 991701 (Jan 10) and 991703 (Feb 1) and
        // drops 991702 (Mar 5). The due window from 2024-02-15 then drops 991701 (due Feb 10),
        // leaving only 991703 (due Mar 1).
        List<Titulo> l = (List<Titulo>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_TITULOS_POR_DATA_EMISSAO_VENCIMENTO);
        assertEquals(1, l.size());
        assertEquals(991703L, l.get(0).getIdentificador());
    }

    @Test
    void existeBaixaTituloEDependenciasFalsosSemBaixas() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("titulo", titulo(991701L));
        // SETUP gives 991701 no write-off. The dependency check is expected to be false even
        // though SETUP links the title to management entry 991701.
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BAIXA_TITULO));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.VERIFICA_DEPENDENCIAS_TITULO));
    }

    @Test
    void findSaldoTitulosAbertosSomaOsAReceberDaPessoa() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPessoa", 991701L);
        // 300 = 100 + 200, the two pag_rec 1 titles. Payable 991703 also holds 300, but it is not
        // part of the sum.
        assertEquals(300.0, (Double) new ServiceTitulo().execute(r, ServiceTitulo.FIND_SALDO_TITULOS_ABERTOS_ID_PESSOA), 0.001);
    }

    @Test
    void existeTitulosVencidosSoComVencimentoAnteriorAData() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPessoa", 991701L);
        // Title 991701 is due 2024-02-10, before 2024-03-01, so a title is overdue.
        r.setAttribute("dataVencimento", Date.valueOf("2024-03-01"));
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_TITULOS_VENCIDOS));
        // With 2024-02-10 nothing is expected: 991701, due on exactly that day, does not count, so
        // only strictly earlier due dates qualify.
        r.setAttribute("dataVencimento", Date.valueOf("2024-02-10"));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_TITULOS_VENCIDOS));
    }

    /**
     * ServiceLancamentoCtbGerencial.findDadosLancGerencial: the source of a management entry is the
     * title it belongs to; an entry of no source gives an empty map (after every kind was tried).
     */
    @Test
    void findDadosLancGerencialAchaOTituloDeOrigem() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Entry 991701 is linked to title 991701 through titulo_lanc_ctb_gerencial, so the title
        // is its source.
        r.setAttribute("lanc", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(LancamentoCtbGerencial.class, 991701L)));
        Map origem = (Map) new ServiceLancamentoCtbGerencial().execute(r, ServiceLancamentoCtbGerencial.FIND_DADOS_LANC_GERENCIAL);
        assertEquals(991701L, origem.get("idOrigem"));
        assertTrue(((String) origem.get("descOrigem")).startsWith("Título nr: 991701"));
        // Entry 991702 has no link row, so the result map is empty.
        r.setAttribute("lanc", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(LancamentoCtbGerencial.class, 991702L)));
        assertTrue(((Map) new ServiceLancamentoCtbGerencial().execute(r, ServiceLancamentoCtbGerencial.FIND_DADOS_LANC_GERENCIAL)).isEmpty());
    }

    /**
     * ServiceGeracaoBoletoEnvioMassa: saving a mass boleto batch gives its titles the batch's
     * portfolio; the batch is then found from its title, and not from a title outside it.
     */
    @Test
    void geracaoBoletoEnvioMassaPoeACarteiraNosTitulos() throws Exception {
        // Building and saving happen in one transaction, so the company, portfolio and title
        // loaded here belong to the same session that saves the batch. The saved batch comes back
        // with its generated id.
        GeracaoBoletoEnvioMassa g = (GeracaoBoletoEnvioMassa) TxService.tx(() -> {
            Session s = CoreBdUtil.getInstance().getSession();
            GeracaoBoletoEnvioMassa vo = new GeracaoBoletoEnvioMassa();
            vo.setEmpresa(s.get(Empresa.class, 991701L));
            vo.setCarteiraCobranca(s.get(CarteiraCobranca.class, 991701L));
            vo.setDataCadastro(new java.util.Date());
            vo.getListTitulo().add(s.get(Titulo.class, 991701L));
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("vo", vo);
            return new ServiceGeracaoBoletoEnvioMassa().execute(r, ServiceGeracaoBoletoEnvioMassa.SALVAR_GERACAO_BOLETO_ENVIO_MASSA);
        });
        // Reads the title's portfolio column straight from the table, so the check sees what the
        // save wrote and not the in-memory title.
        assertEquals(991701L, carteiraDoTitulo(991701L));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("titulo", titulo(991701L));
        List<GeracaoBoletoEnvioMassa> l = (List<GeracaoBoletoEnvioMassa>) new ServiceGeracaoBoletoEnvioMassa().execute(r, ServiceGeracaoBoletoEnvioMassa.PESQUISAR_GERACAO_BOLETO_TITULO);
        // Only the first batch found is compared; an empty result would fail with an
        // IndexOutOfBoundsException instead of an assertion message.
        assertEquals(List.of(g.getIdentificador()), List.of(l.get(0).getIdentificador()));
        r.setAttribute("titulo", titulo(991702L));
        // Title 991702 was not added to the batch, so no batch is found for it.
        assertTrue(((List) new ServiceGeracaoBoletoEnvioMassa().execute(r, ServiceGeracaoBoletoEnvioMassa.PESQUISAR_GERACAO_BOLETO_TITULO)).isEmpty());
    }

    /**
     * ServiceBorderoPagamento: a released payable title due in the period is offered for a bordero
     * only while no payment bordero holds it; deleting the bordero moves its titles to the given
     * portfolio. ServiceTitulo finds the bordero from the title meanwhile.
     */
    @Test
    void borderoPagamentoTitulosLiberadosEExclusao() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataVencInicial", Date.valueOf("2024-01-01"));
        r.setAttribute("dataVencFinal", Date.valueOf("2024-12-31"));
        // Title 991703 falls due 2024-03-01 inside the period and is released, but
        // item_bordero_pagament already holds it, so nothing is offered.
        assertTrue(((List) new ServiceBorderoPagamento().execute(r, ServiceBorderoPagamento.FIND_TITULOS_BY_VENCIMENTOS)).isEmpty());
        r.setAttribute("titulo", titulo(991703L));
        // The same title leads back to bordero 991701 and to its release 991701 through their item
        // rows.
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BORDERO_PAGAMENTO_POR_TITULO));
        assertEquals(1, ((List) new ServiceTitulo().execute(r, ServiceTitulo.FIND_BORDERO_PAGAMENTO_POR_TITULO)).size());
        assertEquals(991701L, ((List<LiberacaoTitulos>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_LIBERACAO_TITULO_POR_TITULO)).get(0).getIdentificador());
        // Both are loaded in their own transactions and handed to the service detached.
        r.setAttribute("borderoPagamento", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(BorderoPagamento.class, 991701L)));
        r.setAttribute("carteira", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(CarteiraCobranca.class, 991701L)));
        new ServiceBorderoPagamento().execute(r, ServiceBorderoPagamento.APAGAR_BORDERO_PAG);
        // Deleting the bordero wrote the given portfolio 991701 into the title's column.
        assertEquals(991701L, carteiraDoTitulo(991703L));
        // With the bordero gone the title is free again and is the only one offered for the
        // period.
        List<Titulo> livres = (List<Titulo>) new ServiceBorderoPagamento().execute(r, ServiceBorderoPagamento.FIND_TITULOS_BY_VENCIMENTOS);
        assertEquals(List.of(991703L), List.of(livres.get(0).getIdentificador()));
    }

    /**
     * salvarTituloAtualizado stores the changed title handed in (and its additional entries, none
     * here); atualizarTituloDaBaixa stores the titles of write-offs and puts the stored ones back.
     */
    @Test
    void salvarTituloAtualizadoEAtualizarTituloDaBaixa() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Loaded and detached; the new value is set outside any session and reaches the database
        // only through the service.
        Titulo t = (Titulo) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Titulo.class, 991701L));
        t.setValor(150d);
        r.setAttribute("titulo", t);
        r.setAttribute("historicoFinal", "ALTERADO");
        new ServiceTitulo().execute(r, ServiceTitulo.SALVAR_TITULO_ATUALIZADO);
        // A second detached title, changed in memory and handed in through a write-off built only
        // in memory.
        Titulo t2 = (Titulo) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Titulo.class, 991702L));
        t2.setObservacao("BAIXADO");
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(t2);
        r.setAttribute("baixas", List.of(b));
        new ServiceTitulo().execute(r, ServiceTitulo.ATUALIZAR_TITULO_DA_BAIXA);
        // Both stored columns are read in one native query. rdb$database is Firebird's one-row
        // system table, so the outer select yields exactly one row.
        Object[] row = (Object[]) TxService.tx(() -> CoreBdUtil.getInstance().getSession().createNativeQuery(
                "select (select valor from titulo where id_titulo = 991701) as v, (select observacao from titulo where id_titulo = 991702) as o from rdb$database").uniqueResult());
        assertEquals(150.0, ((Number) row[0]).doubleValue(), 0.001);
        assertEquals("BAIXADO", row[1]);
    }

    /**
     * The titles of an invoice by its number and instalment: own invoices, only incoming own
     * invoices, suppliers' invoices; and the sum of an own invoice's titles (also those of its
     * payment information).
     */
    @Test
    void titulosEValorDasNotas() throws Exception {
        // Invoice and title ids equal the invoice numbers in SETUP. Instalment 1 of invoice 973201
        // gives title 973201 and of 973202 gives 973202; instalment 2 of 973201 gives none.
        assertEquals(List.of(973201L), titulosNota(ServiceTitulo.FIND_TITULOS_NF_PROPRIA, 973201L, 1));
        assertEquals(List.of(973202L), titulosNota(ServiceTitulo.FIND_TITULOS_NF_PROPRIA, 973202L, 1));
        assertEquals(List.of(), titulosNota(ServiceTitulo.FIND_TITULOS_NF_PROPRIA, 973201L, 2));
        // Only invoice 973201 has an operation nature with entrada_saida 0; invoice 973202 has
        // none, so the incoming-invoice query finds nothing for it.
        assertEquals(List.of(973201L), titulosNota(ServiceTitulo.FIND_TITULOS_NF_PROPRIA_FATURAMENTO_ENTRADA, 973201L, 1));
        assertEquals(List.of(), titulosNota(ServiceTitulo.FIND_TITULOS_NF_PROPRIA_FATURAMENTO_ENTRADA, 973202L, 1));
        // Supplier's invoice 973201 carries title 973203 as instalment 2.
        assertEquals(List.of(973203L), titulosNota(ServiceTitulo.FIND_TITULOS_NF_TERCEIROS, 973201L, 2));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("notaFiscalPropria", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(NotaFiscalPropria.class, 973201L)));
        // 125 = 100 from title 973201, linked to the invoice directly, plus 25 from title 982001,
        // linked only through payment information 982001. Title 973202 belongs to invoice 973202
        // and is not counted.
        assertEquals(125.0, (Double) new ServiceTitulo().execute(r, ServiceTitulo.FIND_VALOR_TITULOS_NOTA_PROPRIA), 0.001);
        // ServiceGeracaoBoletoEnvioMassa: the batch of the invoice and of the RPS; none of another invoice
        assertEquals(973201L, ((List<GeracaoBoletoEnvioMassa>) new ServiceGeracaoBoletoEnvioMassa().execute(r,
                ServiceGeracaoBoletoEnvioMassa.PESQUISAR_GERACAO_BOLETO_NOTA_FISCAL_PROPRIA)).get(0).getIdentificador());
        // Batch 973201 is linked to both invoice 973201 and RPS 973201, so the same batch is
        // expected through either lookup.
        r.setAttribute("rps", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Rps.class, 973201L)));
        assertEquals(973201L, ((List<GeracaoBoletoEnvioMassa>) new ServiceGeracaoBoletoEnvioMassa().execute(r,
                ServiceGeracaoBoletoEnvioMassa.PESQUISAR_GERACAO_BOLETO_RPS)).get(0).getIdentificador());
        NotaFiscalPropria outra = new NotaFiscalPropria();
        outra.setIdentificador(973202L);
        outra.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        r.setAttribute("notaFiscalPropria", outra);
        assertTrue(((List) new ServiceGeracaoBoletoEnvioMassa().execute(r, ServiceGeracaoBoletoEnvioMassa.PESQUISAR_GERACAO_BOLETO_NOTA_FISCAL_PROPRIA)).isEmpty());
    }

    /**
     * Runs one title query for an invoice number and instalment and returns the ids in the order
     * the service returns them. The instalment is passed as a short.
     */
    private static List<Long> titulosNota(String metodo, Long nrNota, int parcela) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("nrNota", nrNota);
        r.setAttribute("parcela", (short) parcela);
        List<Long> ids = new ArrayList<>();
        for (Titulo t : (List<Titulo>) new ServiceTitulo().execute(r, metodo)) {
            ids.add(t.getIdentificador());
        }
        return ids;
    }

    /**
     * The id is concatenated into the SQL. The result is null when the title has no portfolio or
     * no such title exists.
     */
    private static Long carteiraDoTitulo(Long id) throws Exception {
        Number n = (Number) TxService.tx(() -> CoreBdUtil.getInstance().getSession()
                .createNativeQuery("select id_carteira_cobranca from titulo where id_titulo = " + id).uniqueResult());
        return n == null ? null : n.longValue();
    }

    /**
     * Builds a title holding only its id; no row is read.
     */
    private static Titulo titulo(Long id) {
        Titulo t = new Titulo();
        t.setIdentificador(id);
        // a stored title (its version set), so the queries take it as detached
        t.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return t;
    }

    private static Pessoa pessoa() {
        Pessoa p = new Pessoa();
        p.setIdentificador(991701L);
        // a stored person (its version set), so the queries take it as detached
        p.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return p;
    }

    /**
     * Unlike the title and person helpers, no version stamp is set here, only the id.
     */
    private static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(991701L);
        return e;
    }

    /**
     * Runs the statements in the given order through the centro-estoque test's ServiceSql. List.of
     * rejects null entries.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
