/*
 * Checks CalculoPisCofins against fixed figures. The calcular helper always passes the same rates
 * (PIS 1.65, COFINS 7.6), the same base values, ICMS 180 and 10 units with per-unit values 0.25
 * and 1.5. Each test therefore varies only the constructor settings, the CST code and the
 * per-quantity flag, and reads results through the class's key constants.
 */
package selverio.utilities.impl.calculoimpostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.model.vo.IncidenciaPisCofins;

/**
 * PIS/COFINS rules the notes and orders rest on, on goods 1000 with discount 50, expenses 20,
 * freight 30, insurance 10 and ICMS 180.
 */
public class CalculoPisCofinsTest {

    private static final short S = 1;

    /**
     * Wraps the bare CST code in an incidence that holds nothing else.
     */
    private static IncidenciaPisCofins cst(String codigo) {
        IncidenciaPisCofins i = new IncidenciaPisCofins();
        i.setCodigo(codigo);
        return i;
    }

    private static HashMap calcular(CalculoPisCofins c, String cst, Short porQtde) throws ExceptionCalculoPisCofins {
        return c.calculoPisCofins(S, (short) 0, S, (short) 0, cst(cst), 1.65, 0.0, 7.6, 0.0, 30.0, 10.0, 20.0, 50.0, 1000.0,
                4, porQtde, 10.0, 0.25, 1.5, 180.0, 0.0, 0.0, 0.0);
    }

    @Test
    void taxedBaseLeavesOutTheIcmsWhenFlagged() throws Exception {
        // 1000 - 50 + 20 + 30 + 10 = 1010, less ICMS 180 = 830: PIS 1.65% = 13.695 -> 13.70 half
        // up, COFINS 7.6% = 63.08.
        HashMap h = calcular(new CalculoPisCofins(S, S, S, S, null, null, S, (short) 0, (short) 0, (short) 0), "01", (short) 0);
        assertEquals(830.0, h.get(CalculoPisCofins.VALOR_BC_PIS));
        assertEquals(13.70, h.get(CalculoPisCofins.VALOR_PIS));
        assertEquals(63.08, h.get(CalculoPisCofins.VALOR_COFINS));
        // The ICMS stays in the base when its flag is 0.
        h = calcular(new CalculoPisCofins(S, S, S, S, null, null, (short) 0, (short) 0, (short) 0, (short) 0), "01", (short) 0);
        // 1010 * 7.6 / 100 = 76.76, on the base that keeps the ICMS.
        assertEquals(1010.0, h.get(CalculoPisCofins.VALOR_BC_COFINS));
        assertEquals(76.76, h.get(CalculoPisCofins.VALOR_COFINS));
    }

    @Test
    void valuesBelowTheMinimumAreZero() throws Exception {
        // The fifth and sixth constructor arguments act as minimums: PIS 13.70 is below 60 and
        // drops to 0, while COFINS 63.08 is above 20 and stays.
        HashMap h = calcular(new CalculoPisCofins(S, S, S, S, 60.0, 20.0, S, (short) 0, (short) 0, (short) 0), "01", (short) 0);
        assertEquals(0.0, h.get(CalculoPisCofins.VALOR_PIS));
        assertEquals(63.08, h.get(CalculoPisCofins.VALOR_COFINS));
    }

    @Test
    void quantityIncidenceAndUntaxedAndUnknownCodes() throws Exception {
        CalculoPisCofins c = new CalculoPisCofins(S, S, S, S, null, null, S, (short) 0, (short) 0, (short) 0);
        // CST 03: 10 units at 0.25 (PIS) and 1.50 (COFINS) per unit; the base is the quantity.
        HashMap h = calcular(c, "03", S);
        assertEquals(2.5, h.get(CalculoPisCofins.VALOR_PIS));
        assertEquals(15.0, h.get(CalculoPisCofins.VALOR_COFINS));
        assertEquals(10.0, h.get(CalculoPisCofins.VALOR_BC_PIS));
        // CST 03 without the per-quantity flag fails rather than falling back to the value base.
        assertThrows(ExceptionCalculoPisCofins.class, () -> calcular(c, "03", (short) 0));
        // CST 06 (zero rate) computes nothing.
        h = calcular(c, "06", (short) 0);
        assertEquals(0.0, h.get(CalculoPisCofins.VALOR_PIS));
        // The base is zeroed as well, not only the tax values.
        assertEquals(0.0, h.get(CalculoPisCofins.VALOR_BC_COFINS));
        // A CST code outside the handled ones fails with ExceptionCalculoPisCofins.
        assertThrows(ExceptionCalculoPisCofins.class, () -> calcular(c, "10", (short) 0));
    }
}
