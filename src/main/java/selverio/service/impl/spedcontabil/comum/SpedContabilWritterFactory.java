/*
 * Picks the SPED Contabil writer for a given year; callers must use the static get, since the
 * constructor is private.
 */
package selverio.service.impl.spedcontabil.comum;

import selverio.service.impl.spedcontabil.ano2026.SpedContabilWritter2026;

public class SpedContabilWritterFactory {

    private SpedContabilWritterFactory() {
    }

    public static AbstractSpedContabilWritter get(Integer ano) {
        if (ano == null) {
            throw new IllegalArgumentException("Ano nao informado para geracao do SPED Contabil.");
        }

        // Only 2025 yields a writer, a SpedContabilWritter2026; null or any other year throws
        // IllegalArgumentException.
        switch (ano) {
            case 2025:
                return new SpedContabilWritter2026();
            default:
                throw new IllegalArgumentException("Nao ha gerador de SPED Contabil migrado para a estrutura comum para o ano " + ano + ".");
        }
    }
}
