/*
 * Checks that GERAR_BOLETO_TITULO refuses a boleto whose billing portfolio has no BI. The
 * portfolio is built in memory with only a name, and the call must throw ExceptionService.
 */
package selverio.service.impl.boletotitulo;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.CarteiraCobranca;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * The print of boletos through the BI of their billing portfolio, through the service's execute.
 */
public class ServiceBoletoTituloTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void gerarBoletoTituloRecusaCarteiraSemBI() {
        CarteiraCobranca carteira = new CarteiraCobranca();
        carteira.setNome("CARTEIRA SEM BI");
        BoletoTitulo boleto = new BoletoTitulo();
        boleto.setCarteiraCobranca(carteira);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("boletos", Arrays.asList(boleto));
        r.setAttribute("tipoNumero", (short) 0);

        ExceptionService e = assertThrows(ExceptionService.class, () -> new ServiceBoletoTitulo().execute(r, ServiceBoletoTitulo.GERAR_BOLETO_TITULO));
        // Only the presence of BI in the message is checked, not its full text.
        assertTrue(e.getMessage().contains("BI"));
    }
}
