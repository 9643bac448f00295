/*
 * Checks the representative coupon commission of ServiceApuracaoComissaoCupomFiscal and the
 * payable title built from it. SETUP stores two companies, each with a representative at 4 %, and
 * items on coupons of company 991501. The second company lets one test show the company filter.
 * Every test uses the March 2026 period, so the April item and the cancelled item stay out of the
 * sum: (1000 + 500) x 4 % = 60. The nested ServiceSql runs fixture statements and loads entities
 * through the service layer, and each test deletes, inserts and deletes again the same fixed ids.
 */
package selverio.service.impl.apuracaocomissaocupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoComissaoCupomFiscal;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Coupon commission of a representative at 4% on rows the test stores on the Firebird database set
 * up by scripts/setup-db.sh: items of 1000 and 500 (and a cancelled one of 100) in a coupon of 10
 * March 2026, and one of 300 in April.
 */
public class ServiceApuracaoComissaoCupomFiscalTest {

    /**
     * Runs the given statements inside the service transaction, or loads one entity by id.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each String of the "sql" attribute as a native update, in list order; returns null
         * since only the side effect matters.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Loads one entity of the class in "classe" with the Long id in "id" from the current
         * Hibernate session; get returns null when no row has that id.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * Column order for item inserts: the id, then the COFINS and PIS rates, the cancelled flag,
     * discount and final value, then the representative and the fiscal coupon.
     */
    private static final String ITEM = "insert into item_cupom_fiscal (id_item_cp_fiscal, aliq_cofins, aliq_pis, cancelado, valor_desconto, valor_final, "
            + "id_representante, id_cupom_fiscal) values ";

    /**
     * Item 991503 has cancelado = 1 and item 991504 belongs to the April coupon 991502; neither is
     * part of the expected 1500.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991501, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991501, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991501, 1, current_date, 0, 'REPRESENTANTE CUPOM', 991501, 991501)",
        "insert into empresa (id_emp, id_pessoa) values (991501, 991501)",
        "insert into representante (id_representante, data_atualizacao, data_cadastro, perc_comissao_cupom_fiscal, id_empresa, id_pessoa) "
            + "values (991501, current_timestamp, current_date, 4, 991501, 991501)",
        "insert into complemento (id_complemento, data_atualizacao) values (572001, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (572001, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (572001, 1, current_date, 0, 'OUTRA EMPRESA CUPOM', 572001, 572001)",
        "insert into empresa (id_emp, id_pessoa) values (572001, 572001)",
        "insert into representante (id_representante, data_atualizacao, data_cadastro, perc_comissao_cupom_fiscal, id_empresa, id_pessoa) "
            + "values (572001, current_timestamp, current_date, 4, 572001, 572001)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_empresa) values (991501, '2026-03-10', 1, 991501)",
        "insert into cupom (id_cupom, data_emissao, nr_coo, id_empresa) values (991502, '2026-04-10', 2, 991501)",
        "insert into cupom_fiscal (id_cupom_fiscal, cancelado, valor_cofins, valor_prev_impostos, id_cupom) values (991501, 0, 0, 0, 991501)",
        "insert into cupom_fiscal (id_cupom_fiscal, cancelado, valor_cofins, valor_prev_impostos, id_cupom) values (991502, 0, 0, 0, 991502)",
        ITEM + "(991501, 0, 0, 0, 0, 1000, 991501, 991501)",
        ITEM + "(991502, 0, 0, 0, 0, 500, 991501, 991501)",
        ITEM + "(991503, 0, 0, 1, 0, 100, 991501, 991501)",
        ITEM + "(991504, 0, 0, 0, 0, 300, 991501, 991502)"
    };

    /**
     * Children first: items, fiscal coupons, coupons, then representatives before their companies
     * and persons, and persons before addresses and complements.
     */
    private static final String[] CLEANUP = {
        "delete from item_cupom_fiscal where id_item_cp_fiscal between 991501 and 991504",
        "delete from cupom_fiscal where id_cupom_fiscal between 991501 and 991502",
        "delete from cupom where id_cupom between 991501 and 991502",
        "delete from representante where id_representante in (991501, 572001)",
        "delete from empresa where id_emp in (991501, 572001)",
        "delete from pessoa where id_pessoa in (991501, 572001)",
        "delete from endereco where id_endereco in (991501, 572001)",
        "delete from complemento where id_complemento in (991501, 572001)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void commissionIsThePercentageOfTheRepresentativesCouponSalesInThePeriod() throws Exception {
        CoreRequestContext request = periodo();
        List<ItemApuracaoComissaoCupomFiscal> itens = (List<ItemApuracaoComissaoCupomFiscal>) new ServiceApuracaoComissaoCupomFiscal().execute(request,
                ServiceApuracaoComissaoCupomFiscal.CALCULAR_APURACOES_COMISSAO_CUPOM_FISCAL);
        // Without a company filter, other representatives in the database may be listed, so the
        // entry with the fixture id is picked; if it occurred twice, the last one would win.
        ItemApuracaoComissaoCupomFiscal item = null;
        for (ItemApuracaoComissaoCupomFiscal i : itens) {
            if (i.getRepresentante().getIdentificador() == 991501L) {
                item = i;
            }
        }
        assertNotNull(item);
        // 1000 + 500 from the March coupon; the cancelled 100 and April's 300 are left out.
        assertEquals(1500.0, item.getValorCupomFiscal(), 0.0001);
        assertEquals(0.0, item.getValorNFCe(), 0.0001);
        // 4 % of 1500.
        assertEquals(60.0, item.getValorComissao(), 0.0001);
    }

    @Test
    void onlyTheRepresentativesOfTheGivenCompanyAreCalculated() throws Exception {
        CoreRequestContext request = periodo();
        Empresa empresa = new Empresa();
        empresa.setIdentificador(991501L);
        // Restricting to company 991501 drops representative 572001 of company 572001, leaving
        // exactly one item.
        request.setAttribute("empresa", empresa);
        List<ItemApuracaoComissaoCupomFiscal> itens = (List<ItemApuracaoComissaoCupomFiscal>) new ServiceApuracaoComissaoCupomFiscal().execute(request,
                ServiceApuracaoComissaoCupomFiscal.CALCULAR_APURACOES_COMISSAO_CUPOM_FISCAL);
        assertEquals(1, itens.size());
        assertEquals(991501L, itens.get(0).getRepresentante().getIdentificador());
        assertEquals(60.0, itens.get(0).getValorComissao(), 0.0001);
    }

    @Test
    void commissionTitleIsADebitToTheRepresentativeNamingThePeriod() throws Exception {
        // The representative is loaded as a stored entity rather than built by hand, so it carries
        // the person id 991501 the title is expected to name.
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", Representante.class);
        carga.setAttribute("id", 991501L);
        CoreRequestContext request = periodo();
        request.setAttribute("representante", new ServiceSql().execute(carga, "carregar"));
        request.setAttribute("valorTitulo", 60.0);
        Titulo titulo = (Titulo) new ServiceApuracaoComissaoCupomFiscal().execute(request,
                ServiceApuracaoComissaoCupomFiscal.GERAR_TITULO_REPRESENTANTE_APURACAO_CUPOM_FISCAL);
        assertEquals(60.0, titulo.getValor(), 0.0001);
        // pagRec 0 is what the title carries for this debit to the representative.
        assertEquals((short) 0, titulo.getPagRec().shortValue());
        assertEquals(991501L, titulo.getPessoa().getIdentificador());
        // The note names the period from dataInicial to dataFinal in yyyy/MM/dd form.
        assertEquals("Comissão Rep. 2026/03/01 a 2026/03/31.", titulo.getObservacao());
        // The first management accounting entry carries the full title value.
        assertEquals(60.0, titulo.getLancCtbGerencial().get(0).getValor(), 0.0001);
    }

    /**
     * GregorianCalendar months count from 0, hence Calendar.MARCH; both dates fall at midnight.
     */
    private static CoreRequestContext periodo() {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", new GregorianCalendar(2026, Calendar.MARCH, 1).getTime());
        request.setAttribute("dataFinal", new GregorianCalendar(2026, Calendar.MARCH, 31).getTime());
        return request;
    }

    /**
     * Sends the array as the "sql" list to executarSql through the service's execute.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
