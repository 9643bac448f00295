package selverio.service.impl.spedcontabil.ano2026;

import selverio.service.impl.spedcontabil.comum.AbstractSpedContabilWritter;
import selverio.service.impl.spedcontabil.comum.SpedContabilConsult;

/**
 * Escritor da ECD (Sped Contabilidade) para a versao de leiaute 9.00, usando
 * o {@link SpedContabilBDConsult2026} como fonte dos dados.
 */
public class SpedContabilWritter2026 extends AbstractSpedContabilWritter {

    /**
     * The returned string is written into register I010 by the base class, so it must match the
     * layout this subclass's query source produces.
     */
    @Override
    protected String getVersaoLeiaute() {
        return "9.00";
    }

    /**
     * Each call creates a new query source; the base class calls this once per file generation.
     */
    @Override
    protected SpedContabilConsult criarConsult() {
        return new SpedContabilBDConsult2026();
    }
}
