/*
 * Tests for the freight services, run against fixed-id rows in the database: looking up a freight
 * table, pricing a quote's components from the table's formulas, resolving a formula's variable,
 * and creating a collection order from a quote. Before each test the CLEANUP statements and then
 * the SETUP statements are handed to ServiceSql.run, and CLEANUP runs again afterwards, so every
 * test starts from the same rows and no test's updates reach the next. Each service call packs its
 * inputs into a CoreRequestContext under named attributes and calls execute with the service's
 * operation constant. Quotes, parties and addresses are built in memory by the helpers; cities,
 * customers and stored quotes are loaded by id.
 */
package selverio.service.impl.tabelacalculofrete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.nfunk.jep.ParseException;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionTabCalcFreteNotFound;
import selverio.model.vo.CalculoFrete;
import selverio.model.vo.Cidade;
import selverio.model.vo.Cliente;
import selverio.model.vo.ClienteFaturamento;
import selverio.model.vo.ComponenteFrete;
import selverio.model.vo.CotacaoFrete;
import selverio.model.vo.CotacaoFreteCarga;
import selverio.model.vo.CotacaoFreteComponente;
import selverio.model.vo.CotacaoFreteDocumento;
import selverio.model.vo.Endereco;
import selverio.model.vo.FormulaCalculoFrete;
import selverio.model.vo.OpcoesFaturamentoTransp;
import selverio.model.vo.OrdemColeta;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PessoaTransporte;
import selverio.model.vo.RemetenteDestinatarioFrete;
import selverio.model.vo.TipoMedidaCargaCte;
import selverio.model.vo.UnidadeFatTransporte;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeMedidaCte;
import selverio.model.vo.TabelaCalculoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cliente.ServiceCliente;
import selverio.service.impl.cotacaofrete.ServiceCotacaoFrete;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.unidadefaturamentocliente.ServiceUnidadeFaturamentoCliente;
import selverio.start.MentorStart;

/**
 * Customers with billing data, billing units and freight tables on the Firebird database, read
 * through the services' execute: the freight table is looked up from the most to the least
 * specific match of origin, destination and customer.
 */
public class ServiceTabelaCalculoFreteTest {

    /**
     * Prefix of the formula inserts in SETUP: each row appends the formula id, the condition, the
     * calculation, the component id and the closing parenthesis, so every formula belongs to table
     * 991563. Component 982001 holds both weight bands, 982002 holds the ad valorem and 982003
     * holds the escort.
     */
    private static final String FORMULA = "insert into formula_calculo_frete (id_tabela_calculo_frete, id_formula_calculo_frete, condicao_aplicacao, calculo, id_componente_frete) values (991563, ";

    /**
     * Rows go in dependency order: uf before cidade, complemento and endereco before pessoa,
     * pessoa and empresa before cliente, and calculo_frete before the update that links it to
     * table 991563. The three tables differ in what they require: 991561 is origin A, destination
     * B and customer 991561; 991562 is destination C and customer 991561 with no origin; 991563 is
     * origin A and destination C with no customer.
     */
    private static final String[] SETUP = {
        "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991561, '97', 'UF FRETE', 0, 'ZF')",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991561, 'ORIGEM A', 991561, current_timestamp)",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991562, 'DESTINO B', 991561, current_timestamp)",
        "insert into cidade (id_cidade, descricao, id_uf, data_atualizacao) values (991563, 'DESTINO C', 991561, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991561, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero, id_cidade) values (991561, 'CENTRO', '35500000', '1', 991561)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991561, 1, current_date, current_timestamp, 0, 'CLIENTE FRETE', 991561, 991561)",
        "insert into complemento (id_complemento, data_atualizacao) values (991562, current_timestamp)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991562, 1, current_date, current_timestamp, 0, 'OUTRO CLIENTE', 991562, 991561)",
        "insert into empresa (id_emp, id_pessoa) values (991561, 991561)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991561, current_timestamp, current_date, 991561, 991561)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991562, current_timestamp, current_date, 991561, 991562)",
        "insert into cliente_faturamento (id_cliente_faturamento, percentual_cofins_sufr, percentual_ipi_sufr, observacao_pedido, id_cliente) values (991561, 0, 0, 'ENTREGA AGENDADA', 991561)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente) values (991562, current_timestamp, 'FILIAL', 991561)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, data_atualizacao, descricao, id_cliente) values (991561, current_timestamp, 'MATRIZ', 991561)",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991561, 'A PARA B DO CLIENTE')",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991562, 'PARA C DO CLIENTE')",
        "insert into tabela_calculo_frete (id_tabela_calculo_frete, descricao) values (991563, 'A PARA C')",
        "insert into calculo_frete_cidades (id_tabela_calculo_frete, id_cidade) values (991561, 991561)",
        "insert into calculo_frete_cidades (id_tabela_calculo_frete, id_cidade) values (991563, 991561)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991561, 991562)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991562, 991563)",
        "insert into calculo_frete_cidades_dest (id_tabela_calculo_frete, id_cidade) values (991563, 991563)",
        "insert into calculo_frete_clientes (id_tabela_calculo_frete, id_cliente) values (991561, 991561)",
        "insert into calculo_frete_clientes (id_tabela_calculo_frete, id_cliente) values (991562, 991561)",
        // A to C: a constant, weight by two bands, ad valorem rounded, an escort only over 100000
        "insert into calculo_frete (id_calculo_frete, data_atualizacao, data_cadastro, id_empresa) values (982001, current_timestamp, current_date, 991561)",
        "insert into constantes_calculo_frete (id_constantes_calculo_frete, descricao, valor, id_calculo_frete) values (982001, 'taxa', '2', 982001)",
        "update tabela_calculo_frete set id_calculo_frete = 982001 where id_tabela_calculo_frete = 991563",
        "insert into componente_frete (id_componente_frete, descricao) values (982001, 'PESO 982001')",
        "insert into componente_frete (id_componente_frete, descricao) values (982002, 'AD VALOREM 982002')",
        "insert into componente_frete (id_componente_frete, descricao) values (982003, 'ESCOLTA 982003')",
        FORMULA + "982001, '@KG@ > 100', '@KG@ * @taxa@', 982001)",
        FORMULA + "982002, '@KG@ <= 100', 'teto(@KG@ / 30) * 50', 982001)",
        FORMULA + "982003, '@valorTotal@ > 0', '@valorTotal@ * 0.01234', 982002)",
        FORMULA + "982004, '@valorTotal@ > 100000', '500', 982003)",
        "insert into cotacao_frete (id_cotacao_frete, data_atualizacao, vr_receber, vr_receber_combinado, id_empresa) values (982001, current_timestamp, 0, 0, 991561)",
        "insert into remetente_destinatario (id_remetente_destinatario, ativo, data_atualizacao, distancia_km) values (982001, 1, current_timestamp, 0)"
    };


    /**
     * Children are deleted before their parents, roughly the reverse of SETUP. The
     * id_calculo_frete link on table 991563 is cleared before calculo_frete 982001 is deleted. The
     * collection orders and their loads are found through quote 982001 because their ids are
     * generated by the service. The variable rows inserted by one test are deleted here as well.
     */
    private static final String[] CLEANUP = {
        "delete from cargas_coletadas where id_ordem_coleta in (select id_ordem_coleta from ordem_coleta where id_cotacao_frete = 982001)",
        "delete from ordem_coleta where id_cotacao_frete = 982001",
        "delete from cotacao_frete where id_cotacao_frete = 982001",
        "delete from remetente_destinatario where id_remetente_destinatario = 982001",
        "delete from valor_var_form_calc_frete where id_valor_var_form_calc_frete = 982001",
        "delete from variavel_formula_calc_frete where id_var_formula_calc_frete = 982001",
        "delete from formula_calculo_frete where id_formula_calculo_frete between 982001 and 982004",
        "delete from componente_frete where id_componente_frete between 982001 and 982003",
        "delete from constantes_calculo_frete where id_constantes_calculo_frete = 982001",
        "update tabela_calculo_frete set id_calculo_frete = null where id_tabela_calculo_frete = 991563",
        "delete from calculo_frete where id_calculo_frete = 982001",
        "delete from calculo_frete_clientes where id_tabela_calculo_frete between 991561 and 991563",
        "delete from calculo_frete_cidades_dest where id_tabela_calculo_frete between 991561 and 991563",
        "delete from calculo_frete_cidades where id_tabela_calculo_frete between 991561 and 991563",
        "delete from tabela_calculo_frete where id_tabela_calculo_frete between 991561 and 991563",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente in (991561, 991562)",
        "delete from cliente_faturamento where id_cliente_faturamento = 991561",
        "delete from cliente where id_cliente in (991561, 991562)",
        "delete from empresa where id_emp = 991561",
        "delete from pessoa where id_pessoa in (991561, 991562)",
        "delete from endereco where id_endereco = 991561",
        "delete from complemento where id_complemento in (991561, 991562)",
        "delete from cidade where id_cidade between 991561 and 991563",
        "delete from uf where id_uf = 991561"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Running CLEANUP before SETUP removes rows left by a run that stopped before remove, so
        // the inserts do not collide on their fixed ids.
        ServiceSql.run(CLEANUP);
        ServiceSql.run(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // This also undoes the formula updates some tests make, because the rows are deleted and
        // later inserted again from SETUP.
        ServiceSql.run(CLEANUP);
    }

    /**
     * Loads both cities and the customer by id through their DAOs and returns the id of the table
     * the lookup picks. With validarTodos at 1 a table must match every datum. A lookup failure
     * reaches the caller as the ExceptionService thrown by execute.
     */
    private static Long tabela(Long origem, Long destino, Long cliente, short validarTodos) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("cidadeOrigem", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), origem));
        r.setAttribute("cidadeDestino", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), destino));
        r.setAttribute("cliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCliente(), cliente));
        r.setAttribute("validarTodosDadosTabela", validarTodos);
        return ((TabelaCalculoFrete) new ServiceTabelaCalculoFrete().execute(r, ServiceTabelaCalculoFrete.FIND_TABELA_CALCULO_FRETE)).getIdentificador();
    }

    @Test
    void billingDataAndUnitsOfTheCustomer() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The attribute holds the person id 991561, not a customer id, and the observation is read
        // from that customer's cliente_faturamento row.
        r.setAttribute("pessoa", 991561L);
        assertEquals("ENTREGA AGENDADA", ((ClienteFaturamento) new ServiceCliente().execute(r, ServiceCliente.FIND_CLIENTE_FATURAMENTO)).getObservacaoPedido());
        r.setAttribute("cliente", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCliente(), 991561L));
        List<Long> ids = new ArrayList<Long>();
        // SETUP inserts unit 991562 first, so the expected order 991561, 991562 is not insertion
        // order. Description order would not give it either, since FILIAL sorts before MATRIZ.
        for (Object u : (List) new ServiceUnidadeFaturamentoCliente().execute(r, ServiceUnidadeFaturamentoCliente.FIND_UNIDADE_FAT_POR_CLIENTE)) {
            ids.add(((UnidadeFatCliente) u).getIdentificador());
        }
        assertEquals(Arrays.asList(991561L, 991562L), ids);
    }

    @Test
    void freightTableFromTheMostToTheLeastSpecificMatch() throws Exception {
        // A to B for customer 991561: table 991561 matches origin, destination and customer.
        assertEquals(991561L, tabela(991561L, 991562L, 991561L, (short) 0));
        // B to C for customer 991561: no table lists origin B, and 991562 matches on destination C
        // and the customer alone.
        assertEquals(991562L, tabela(991562L, 991563L, 991561L, (short) 0));
        // A to C for customer 991562: 991562 is tied to customer 991561, so table 991563 wins on
        // origin and destination.
        assertEquals(991563L, tabela(991561L, 991563L, 991562L, (short) 0));
        // Requiring every datum, origin and destination alone do not do.
        ExceptionService e = assertThrows(ExceptionService.class, () -> tabela(991561L, 991563L, 991562L, (short) 1));
        // execute wraps the lookup's error once, so the not-found exception is the direct cause.
        assertEquals(ExceptionTabCalcFreteNotFound.class, e.getCause().getClass());
    }

    /** A party of the quote: a transport unit of a person living in the city. */
    private static UnidadeFatTransporte unidade(Long cidade) throws Exception {
        // The person and the unit share a single Endereco object, so the city loaded here is seen
        // both through the person and through the unit.
        Pessoa p = new Pessoa();
        p.setEndereco(new Endereco());
        p.getEndereco().setCidade(ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), cidade));
        UnidadeFatTransporte u = new UnidadeFatTransporte();
        u.setPessoaTransporte(new PessoaTransporte());
        u.getPessoaTransporte().setPessoa(p);
        u.setEndereco(p.getEndereco());
        return u;
    }

    /** A quote of loads of the given kilograms and of two invoices worth 1000 and 500. */
    private static CotacaoFrete cotacao(double... kgs) {
        // infTabelaFreteManual at 0 leaves the table to the city lookup. Each load's measure unit
        // is described as KG, which is the name the formulas read as @KG@. The documents total
        // 1500, and their volumes (v / 100) and weights (v / 10) are 10 and 100 for the 1000
        // invoice and 5 and 50 for the 500 invoice.
        CotacaoFrete c = new CotacaoFrete();
        c.setInfTabelaFreteManual((short) 0);
        c.setRemetenteDestinatario(new RemetenteDestinatarioFrete());
        for (double kg : kgs) {
            CotacaoFreteCarga carga = new CotacaoFreteCarga();
            carga.setTipoMedidaCargaCte(new TipoMedidaCargaCte());
            carga.getTipoMedidaCargaCte().setUnidadeMedidaCte(new UnidadeMedidaCte());
            carga.getTipoMedidaCargaCte().getUnidadeMedidaCte().setDescricao("KG");
            carga.setQuantidade(kg);
            c.getCotacaoFreteCarga().add(carga);
        }
        for (double v : new double[] {1000, 500}) {
            CotacaoFreteDocumento d = new CotacaoFreteDocumento();
            d.setVrTotalMercadoria(v);
            d.setQtdTotalItens(1d);
            d.setQtdTotalVolumes(v / 100);
            d.setPesoTotal(v / 10);
            c.getCotacaoFreteDocumento().add(d);
        }
        return c;
    }

    private static Map<Long, Double> componentes(CotacaoFrete c) {
        // Keyed by component id, so a later component with the same id overwrites an earlier one.
        Map<Long, Double> m = new HashMap<Long, Double>();
        for (CotacaoFreteComponente it : c.getCotacaoFreteComponente()) {
            m.put(it.getComponenteFrete().getIdentificador(), it.getValor());
        }
        return m;
    }

    /**
     * ServiceCotacaoFrete.calcularFrete: the table of the sender's and addressee's cities (A to C)
     * prices each component whose condition holds: 60 + 70 kg summed under their unit, times the
     * table's constant; 1% of the invoices, rounded to cents; the escort is left out. No table for
     * the cities: the lookup's error.
     */
    @Test
    void calcularFretePelaTabelaDasCidades() throws Exception {
        CotacaoFrete c = cotacao(60, 70);
        c.getRemetenteDestinatario().setPessoaRemetente(unidade(991561L));
        c.getRemetenteDestinatario().setPessoaDestinatario(unidade(991563L));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("COTACAO_FRETE", c);
        r.setAttribute("OPCOES_FAT_TRANSP", new OpcoesFaturamentoTransp());
        ((OpcoesFaturamentoTransp) r.getAttribute("OPCOES_FAT_TRANSP")).setValidarTodosDadosTabela((short) 0);
        c = (CotacaoFrete) new ServiceCotacaoFrete().execute(r, ServiceCotacaoFrete.CALCULAR_FRETE);
        assertEquals(991563L, c.getTabelaCalculoFrete().getIdentificador());
        // Worked values: 130 kg is over 100, so the weight is 130 × 2 = 260 and the 100 kg band
        // does not apply. Ad valorem is 1500 × 0.01234 = 18.51 after rounding. The escort needs a
        // value total over 100000, so it is absent.
        assertEquals(Map.of(982001L, 260.0, 982002L, 18.51), componentes(c));
        // With the sender in B and the recipient in C, no table lists origin B, and table 991562
        // is tied to a customer that this quote does not name.
        c.getRemetenteDestinatario().setPessoaRemetente(unidade(991562L));
        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceCotacaoFrete().execute(r, ServiceCotacaoFrete.CALCULAR_FRETE));
        // The lookup error is two causes deep here, one level more than when the lookup is called
        // directly at 296.
        assertEquals(ExceptionTabCalcFreteNotFound.class, e.getCause().getCause().getClass());
    }

    /**
     * calcularFreteCidade: the dispatcher's city comes before the sender's (B), so A to C again;
     * 40 kg take the lower band, 50 a started 30 kg. A component the table no longer selects is
     * dropped from the quote; a table informed by hand is kept.
     */
    @Test
    void calcularFreteCidadeExpedidorAntesDoRemetente() throws Exception {
        // Only one band applies to 40 kg: it is not over 100, so the weight is ceil(40 / 30) × 50
        // = 2 × 50 = 100.
        CotacaoFrete c = cotacao(40);
        CotacaoFreteComponente velho = new CotacaoFreteComponente();
        velho.setComponenteFrete(new ComponenteFrete());
        velho.getComponenteFrete().setIdentificador(982003L);
        // Component 982003 is the escort, whose condition fails for a total of 1500, so its
        // absence from the expected map shows the stale entry is removed.
        c.getCotacaoFreteComponente().add(velho);
        assertEquals(Map.of(982001L, 100.0, 982002L, 18.51), freteCidade(c));
        // The quote's own table, when it is informed by hand, instead of the cities' one.
        c = cotacao(40);
        // The flag at 1 makes the service use this in-memory table, which is never stored. Its
        // single formula has condition "1" and prices component 982003 at 40 × 3 = 120. The
        // cities' components 982001 and 982002 do not appear in the result.
        c.setInfTabelaFreteManual((short) 1);
        c.setTabelaCalculoFrete(new TabelaCalculoFrete());
        c.getTabelaCalculoFrete().setCalculoFrete(new CalculoFrete());
        FormulaCalculoFrete f = new FormulaCalculoFrete();
        f.setComponenteFrete(velho.getComponenteFrete());
        f.setCondicaoAplicacao("1");
        f.setCalculo("@KG@ * 3");
        f.setVariavelFormulaCalcFrete(new ArrayList<>());
        c.getTabelaCalculoFrete().getFormulas().add(f);
        assertEquals(Map.of(982003L, 120.0), freteCidade(c));
        // A calculation JEP cannot read (an unknown function) is a parse error, not a NaN value.
        ServiceSql.run("update formula_calculo_frete set calculo = 'raiz(@KG@)' where id_formula_calculo_frete = 982002");
        ExceptionService e = assertThrows(ExceptionService.class, () -> freteCidade(cotacao(40)));
        // The JEP ParseException comes out as the direct cause of the service's exception.
        assertEquals(ParseException.class, e.getCause().getClass());
    }

    /**
     * The cities are the entities loaded by id: sender B, dispatcher A and recipient C. The
     * components are read from the quote that execute returns.
     */
    private static Map<Long, Double> freteCidade(CotacaoFrete c) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("COTACAO_FRETE", c);
        r.setAttribute("CIDADE_REMETENTE", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), 991562L));
        r.setAttribute("CIDADE_EXPEDIDOR", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), 991561L));
        r.setAttribute("CIDADE_DESTINATARIO", ServiceSql.find(CoreDAOFactory.getInstance().getDAOCidade(), 991563L));
        return componentes((CotacaoFrete) new ServiceCotacaoFrete().execute(r, ServiceCotacaoFrete.CALCULAR_FRETE_CIDADE));
    }

    /**
     * A formula's variable takes the calculation of its first value whose condition holds (1% of
     * the 1500 over 1000: 1.5%); with none holding it stands at 1.
     */
    @Test
    void variavelDaFormulaPeloPrimeiroValorQueVale() throws Exception {
        // Formula 982003 prices component 982002 and now multiplies by the variable aliq. aliq has
        // one value row, whose condition is a total over 1000 and whose calculation is total /
        // 100000.
        ServiceSql.run("update formula_calculo_frete set calculo = '@valorTotal@ * @aliq@' where id_formula_calculo_frete = 982003",
                "insert into variavel_formula_calc_frete (id_var_formula_calc_frete, descricao, id_formula_calculo_frete) values (982001, 'aliq', 982003)",
                "insert into valor_var_form_calc_frete (id_valor_var_form_calc_frete, condicao_aplicacao, calculo, id_variavel_form_calc_fr) values (982001, '@valorTotal@ > 1000', '@valorTotal@ / 100000', 982001)");
        // 1500 is over 1000, so aliq = 1500 / 100000 = 0.015 and the component is 1500 × 0.015 =
        // 22.5.
        assertEquals(22.5, freteCidade(cotacao(40)).get(982002L));
        ServiceSql.run("update valor_var_form_calc_frete set condicao_aplicacao = '@valorTotal@ > 5000' where id_valor_var_form_calc_frete = 982001");
        // 1500 is not over 5000, so no value row applies, aliq stands at 1 and the component is
        // 1500 × 1 = 1500.
        assertEquals(1500.0, freteCidade(cotacao(40)).get(982002L));
    }

    /**
     * criarOrdemColeta: the order of the quote, collected at the sender's address, asked by the
     * service taker, with one load a document of its volumes and weight.
     */
    @Test
    void criarOrdemColetaDaCotacao() throws Exception {
        // The quote and its sender/recipient record are the rows stored by SETUP under id 982001.
        // The documents come from cotacao() called with no loads, so they are just the 1000 and
        // 500 invoices.
        CotacaoFrete c = ServiceSql.get(CotacaoFrete.class, 982001L);
        c.setCotacaoFreteDocumento(cotacao().getCotacaoFreteDocumento());
        c.setRemetenteDestinatario(ServiceSql.get(RemetenteDestinatarioFrete.class, 982001L));
        // The expected collection address "RUA A,10.CENTRO.ORIGEM A.ZF" is joined from the street,
        // number, district, city description and state code set here.
        Endereco e = new Endereco();
        e.setLogradouro("RUA A");
        e.setNumero("10");
        e.setBairro("CENTRO");
        e.setCidade(new Cidade());
        e.getCidade().setDescricao("ORIGEM A");
        e.getCidade().setUf(new UnidadeFederativa());
        e.getCidade().getUf().setSigla("ZF");
        c.getRemetenteDestinatario().setPessoaRemetente(new UnidadeFatTransporte());
        c.getRemetenteDestinatario().getPessoaRemetente().setEndereco(e);
        c.setTomadorServico(new UnidadeFatCliente());
        c.getTomadorServico().setCliente(new Cliente());
        c.getTomadorServico().getCliente().setPessoa(new Pessoa());
        // This name is the one expected in the order's solicitante column.
        c.getTomadorServico().getCliente().getPessoa().setNome("CLIENTE FRETE");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("COTACAO_FRETE", c);
        OrdemColeta o = (OrdemColeta) new ServiceCotacaoFrete().execute(r, ServiceCotacaoFrete.CRIAR_ORDEM_COLETA);
        // Each row's columns are concatenated with '|' into one string, so a single list
        // comparison checks the address, requester, sender/recipient id and company. The company
        // 991561 is the one on stored quote 982001.
        List row = ServiceSql.query("select endereco_coleta || '|' || solicitante || '|' || id_remetente_destinatario || '|' || id_empresa from ordem_coleta where id_ordem_coleta = " + o.getIdentificador());
        assertEquals(List.of("RUA A,10.CENTRO.ORIGEM A.ZF|CLIENTE FRETE|982001|991561"), row);
        // One load per document, ordered by weight: the 500 invoice gives 5.00 volumes and 50.00
        // kg, and the 1000 invoice gives 10.00 and 100.00. The fiscal document number column reads
        // 0 because these documents set no number.
        assertEquals(List.of("5.00|50.00|0", "10.00|100.00|0"), ServiceSql.query("select cast(volumes as numeric(9,2)) || '|' || cast(peso as numeric(9,2)) || '|' || numero_documento_fiscal from cargas_coletadas"
                + " where id_ordem_coleta = " + o.getIdentificador() + " order by peso"));
    }
}
