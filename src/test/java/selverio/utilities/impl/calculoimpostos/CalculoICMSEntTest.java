package selverio.utilities.impl.calculoimpostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.helper.impl.staticobjects.HelperStaticObjects;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModeloFiscalIcms;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * ICMS of an entry by incidence, on goods 1000 with discount 50, expenses 20, freight 30 and
 * insurance 10 at 18%, for a company with no tax options stored.
 */
public class CalculoICMSEntTest {

    /**
     * 1 is the "yes" value of every short flag.
     */
    private static final short S = 1;

    /**
     * The tax options come from the InterfaceStaticObjects component, found by the context's
     * component scan; naming it here has the on-demand test compile build it.
     */
    static final Class<?> OPCOES = HelperStaticObjects.class;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    private static ModeloFiscalIcms modelo(String cst, short recuperar) {
        IncidenciaIcms inc = new IncidenciaIcms();
        inc.setCodigo(cst);
        ModeloFiscalIcms m = new ModeloFiscalIcms();
        m.setIncidenciaIcms(inc);
        m.setRecuperarTributosIcms(recuperar);
        m.setTipoAliquotaIcms((short) 2);
        // Accessory expenses share the reduction; the last test turns this off.
        m.setIncluiDespAcessCalcRed(S);
        return m;
    }

    private static HashMap icms(short frete, ModeloFiscalIcms m, short ipiCompoe, double percRed) throws Exception {
        ModeloFiscalIpi ipi = new ModeloFiscalIpi();
        ipi.setIpiCompoeBcIcms(ipiCompoe);
        Empresa e = new Empresa();
        // A company id with no tax options stored.
        e.setIdentificador(991999L);
        EmpresaContabilidade ec = new EmpresaContabilidade();
        ec.setEmpresa(e);
        // The second flag decides whether freight enters the base; 0 moves the 30 to ICMS outros.
        CalculoICMSEntUtilities c = new CalculoICMSEntUtilities(S, frete, S, S, S, S, S, S, S, S);
        // IPI 50, rate 18, then freight 30, insurance 10, expenses 20, discount 50 and goods 1000.
        // Exceptions come out of TxService.tx wrapped in ExceptionService.
        return (HashMap) TxService.tx(() -> c.valoresIcms(m, ipi, 50.0, 0.0, 18.0, percRed, null, (short) 4,
                30.0, 10.0, 20.0, 50.0, 1000.0, ec, 0.0, 0.0, 1.0, null));
    }

    @Test
    void fullTaxationRecoveredOrNot() throws Exception {
        // 1000 - 50 + 20 + 30 + 10 = 1010 taxed; 18% of it is 181.8.
        HashMap h = icms(S, modelo("000", S), (short) 0, 0);
        assertEquals(1010.0, h.get(CalculoICMSEntUtilities.ICMS_TRIBUTADO));
        assertEquals(181.8, h.get(CalculoICMSEntUtilities.VALOR_ICMS));
        // Without recovery, the base goes to outros and the tax to ICMS_SEM_APROV, with no
        // creditable ICMS.
        h = icms(S, modelo("000", (short) 0), (short) 0, 0);
        assertEquals(1010.0, h.get(CalculoICMSEntUtilities.ICMS_OUTROS));
        assertEquals(181.8, h.get(CalculoICMSEntUtilities.ICMS_SEM_APROV));
        assertEquals(0.0, h.get(CalculoICMSEntUtilities.VALOR_ICMS));
    }

    @Test
    void ipiInTheBaseAndExcludedFreight() throws Exception {
        // IPI industria of 50 composes the base: 1060 at 18%.
        assertEquals(190.8, icms(S, modelo("000", S), S, 0).get(CalculoICMSEntUtilities.VALOR_ICMS));
        // Freight left out of the base goes to ICMS outros.
        HashMap h = icms((short) 0, modelo("000", S), (short) 0, 0);
        // 1010 less the 30 of freight.
        assertEquals(980.0, h.get(CalculoICMSEntUtilities.ICMS_TRIBUTADO));
        assertEquals(30.0, h.get(CalculoICMSEntUtilities.ICMS_OUTROS));
    }

    @Test
    void reductionExemptionAndUnknownIncidence() throws Exception {
        // CST 20 with 40% reduction: 1010 - 404 taxed at 18% = 109.08, 404 exempt.
        HashMap h = icms(S, modelo("020", S), (short) 0, 40);
        // 40% of 1010 is 404 exempt; 606 stays taxed.
        assertEquals(606.0, h.get(CalculoICMSEntUtilities.ICMS_TRIBUTADO));
        assertEquals(404.0, h.get(CalculoICMSEntUtilities.ICMS_ISENTO));
        assertEquals(109.08, h.get(CalculoICMSEntUtilities.VALOR_ICMS));
        h = icms(S, modelo("040", S), (short) 0, 0);
        assertEquals(1010.0, h.get(CalculoICMSEntUtilities.ICMS_ISENTO));
        assertEquals(0.0, h.get(CalculoICMSEntUtilities.VALOR_ICMS));
        // An unhandled CST fails with ExceptionCalculoICMS as the cause of the wrapping
        // ExceptionService.
        ExceptionService e = assertThrows(ExceptionService.class, () -> icms(S, modelo("080", S), (short) 0, 0));
        assertInstanceOf(ExceptionCalculoICMS.class, e.getCause());
    }

    @Test
    void reductionOnTheGoodsOnlyLeavesNothingInOutros() throws Exception {
        // CST 20, 40% on the goods only (950 - 380), the 60 of accessories taxed in full: the
        // whole 1010 is in the base, so nothing goes to ICMS outros.
        ModeloFiscalIcms m = modelo("020", S);
        m.setIncluiDespAcessCalcRed((short) 0);
        HashMap h = icms(S, m, (short) 0, 40);
        // 950 - 380 = 570, plus the full 60 of accessories, gives 630.
        assertEquals(630.0, h.get(CalculoICMSEntUtilities.ICMS_TRIBUTADO));
        assertEquals(0.0, h.get(CalculoICMSEntUtilities.ICMS_OUTROS));
    }
}
