/*
 * Checks the IPI calculation of entries and exits against fixed values. Small builders assemble an
 * incidence, a fiscal model, a product and a company, and each test reads the outcome from the
 * returned HashMap by key. Entries go through CalculoIPIEntUtilities via the entrada helper, which
 * always passes the same base values and a quantity of 4, so only the flags, the rate source, the
 * entered rate and the rounding mode vary. Exits go through CalculoIPISaiUtilities, and the tests
 * expect that result to be split by the code of the company's type.
 */
package selverio.utilities.impl.calculoimpostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import selverio.constants.ConstantsModeloFiscal;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.IncidenciaIpi;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.Produto;
import selverio.model.vo.TipoEmpresa;

/**
 * The IPI rules the notes, orders and quotations rest on: the base (goods 1000, discount 50,
 * expenses 20, freight 30, insurance 10), the rate source, where the tax goes for entries and
 * exits, the untaxed incidences, the per-quantity tax and the rounding.
 */
public class CalculoIPITest {

    /**
     * One, used as the "on" value for the calculation flags, the recovery flag and the
     * per-quantity flag.
     */
    private static final short S = 1;

    /**
     * An incidence holding only its code and its calculate flag; the tests expect flag 0 to send
     * the base to exempt or to others instead of taxing it.
     */
    private static IncidenciaIpi incidencia(String codigo, int calcula) {
        IncidenciaIpi i = new IncidenciaIpi();
        i.setCodigo(codigo);
        i.setCalculaIpi(calcula);
        return i;
    }

    /**
     * The model's rate, 5 in every test, only shows in a result when the rate type is the entered
     * one and the call passes no rate, as in the 50.0 of the second test.
     */
    private static ModeloFiscalIpi modelo(IncidenciaIpi inc, short tipoAliquota, Double aliquota, short recuperar) {
        ModeloFiscalIpi m = new ModeloFiscalIpi();
        m.setIncidenciaIpi(inc);
        m.setTipoAliquotaIpi(tipoAliquota);
        m.setAliquotaIpi(aliquota);
        m.setRecuperarTributosIPI(recuperar);
        return m;
    }

    private static Produto produto(double aliquota, short porQuantidade) {
        Produto p = new Produto();
        p.setAliquotaIpi(aliquota);
        p.setIpiTributadoQuantidade(porQuantidade);
        return p;
    }

    /**
     * Passes the same flag to all four constructor parameters, so discount, expenses, freight and
     * insurance are either all in the base or all out; the trailing arguments are the fixed values
     * of the class comment, with 4 as the quantity.
     */
    private static HashMap entrada(short flags, ModeloFiscalIpi m, Produto p, Double aliquota, Short modo) throws ExceptionCalculoIPI {
        return new CalculoIPIEntUtilities(flags, flags, flags, flags).calcularIpi(m, m.getIncidenciaIpi(), null, p, aliquota, modo,
                30.0, 10.0, 20.0, 50.0, 1000.0, 4.0);
    }

    /**
     * A company holding only the code of its type; the exit test uses 2 and 3 and expects the tax
     * in industry or in commerce respectively.
     */
    private static Empresa empresa(short tipo) {
        TipoEmpresa t = new TipoEmpresa();
        t.setCodigo(tipo);
        EmpresaDados d = new EmpresaDados();
        d.setTipoEmpresa(t);
        Empresa e = new Empresa();
        e.setEmpresaDados(d);
        return e;
    }

    @Test
    void entryWithRecoveryIsCreditOnTheFullBase() throws Exception {
        ModeloFiscalIpi m = modelo(incidencia("00", 1), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, S);
        HashMap h = entrada(S, m, produto(0, (short) 0), 10.0, (short) 4);
        // 1000 - 50 + 20 + 30 + 10 = 1010, 10% of it.
        assertEquals(1010.0, h.get("ipiTributado"));
        assertEquals(101.0, h.get("ipiIndustria"));
        assertEquals(10.0, h.get("aliquotaIPI"));
        assertEquals(0.0, h.get("ipiObservacao"));
        assertEquals(0.0, h.get("ipiOutros"));
    }

    @Test
    void entryWithoutRecoveryGoesToOthersAndObservation() throws Exception {
        ModeloFiscalIpi m = modelo(incidencia("49", 1), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, (short) 0);
        // Flags 0: discount, expenses, freight and insurance stay out; no rate entered, so the
        // model's 5% applies.
        HashMap h = entrada((short) 0, m, produto(0, (short) 0), null, (short) 4);
        assertEquals(1000.0, h.get("ipiOutros"));
        // The model's 5% of the 1000 base goes to observation, while the base itself goes to
        // others.
        assertEquals(50.0, h.get("ipiObservacao"));
        assertEquals(0.0, h.get("ipiTributado"));
        assertEquals(0.0, h.get("ipiIndustria"));
    }

    @Test
    void rateSourceAndPerQuantityTax() throws Exception {
        // Product rate.
        HashMap h = entrada(S, modelo(incidencia("00", 1), ConstantsModeloFiscal.ALIQ_IPI_PRODUTO, 5.0, S), produto(8, (short) 0), 10.0, (short) 4);
        // The product's 8% wins over both the entered 10% and the model's 5%: 1010 * 8 / 100 =
        // 80.8.
        assertEquals(80.8, h.get("ipiIndustria"));
        // No incidence: the base is taxed at 0.
        h = entrada(S, modelo(incidencia("00", 1), ConstantsModeloFiscal.ALIQ_IPI_SEM_INCIDENCIA, 5.0, S), produto(8, (short) 0), 10.0, (short) 4);
        assertEquals(1010.0, h.get("ipiTributado"));
        assertEquals(0.0, h.get("ipiIndustria"));
        // Taxed by quantity: 4 units at 2.5 each.
        h = entrada(S, modelo(incidencia("00", 1), ConstantsModeloFiscal.ALIQ_IPI_PRODUTO, 5.0, S), produto(2.5, S), null, (short) 4);
        // With the product taxed per quantity, the value base plays no part: 4 units * 2.5 = 10.
        assertEquals(10.0, h.get("ipiIndustria"));
    }

    @Test
    void untaxedIncidencesSplitIntoExemptAndOthers() throws Exception {
        ModeloFiscalIpi isenta = modelo(incidencia("02", 0), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, S);
        HashMap h = entrada(S, isenta, produto(0, (short) 0), 10.0, (short) 4);
        assertEquals(1010.0, h.get("ipiIsento"));
        assertEquals(0.0, h.get("ipiIndustria"));
        // An exempt incidence reports a rate of 0 even though 10 was entered.
        assertEquals(0.0, h.get("aliquotaIPI"));
        // Suspension (05) is not exempt.
        h = entrada(S, modelo(incidencia("05", 0), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, S), produto(0, (short) 0), 10.0, (short) 4);
        assertEquals(1010.0, h.get("ipiOutros"));
        assertEquals(0.0, h.get("ipiIsento"));
        // A model with no incidence makes the entry fail with ExceptionCalculoIPI instead of
        // returning a map.
        assertThrows(ExceptionCalculoIPI.class, () -> entrada(S, modelo(null, ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, S), produto(0, (short) 0), 10.0, (short) 4));
    }

    @Test
    void roundingModeOfTheEntry() throws Exception {
        ModeloFiscalIpi m = modelo(incidencia("00", 1), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, S);
        // 1010 * 0.0125 / 100 = 0.12625: half up and half even both give 0.13; down gives 0.12.
        assertEquals(0.13, entrada(S, m, produto(0, (short) 0), 0.0125, (short) 4).get("ipiIndustria"));
        assertEquals(0.12, entrada(S, m, produto(0, (short) 0), 0.0125, (short) 1).get("ipiIndustria"));
        // A null rounding mode is accepted, and the rate comes back exactly as passed.
        assertEquals(0.0125, entrada(S, m, produto(0, (short) 0), 0.0125, null).get("aliquotaIPI"));
    }

    @Test
    void exitTaxGoesToIndustryOrCommerceByCompanyType() throws Exception {
        ModeloFiscalIpi m = modelo(incidencia("50", 1), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, (short) 0);
        CalculoIPISaiUtilities calc = new CalculoIPISaiUtilities(S, S, S, S);
        HashMap industria = calc.calcularIpi(m, produto(0, (short) 0), 15.0, 30.0, 10.0, 20.0, 50.0, 1000.0, 4.0, empresa((short) 2));
        assertEquals(1010.0, industria.get("ipiTributado"));
        // 1010 * 15 / 100 = 151.5, using the 15% passed to the call rather than the model's 5%;
        // company type 2 puts it in industry.
        assertEquals(151.5, industria.get("ipiIndustria"));
        assertEquals(0.0, industria.get("ipiComercio"));
        HashMap comercio = calc.calcularIpi(m, produto(0, (short) 0), 15.0, 30.0, 10.0, 20.0, 50.0, 1000.0, 4.0, empresa((short) 3));
        assertEquals(151.5, comercio.get("ipiComercio"));
        assertEquals(0.0, comercio.get("ipiIndustria"));
        // An exit with an immune incidence (54) records the base as exempt.
        HashMap imune = calc.calcularIpi(modelo(incidencia("54", 0), ConstantsModeloFiscal.ALIQ_IPI_INFORMADA, 5.0, (short) 0),
                produto(0, (short) 0), 15.0, 30.0, 10.0, 20.0, 50.0, 1000.0, 4.0, empresa((short) 2));
        assertEquals(1010.0, imune.get("ipiIsento"));
    }
}
