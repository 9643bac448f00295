/*
 * Holds one RegP200 record: a period string, a revenue code, four Double totals and a list of
 * child RegP210 adjustments. The constructor sets the four totals to 0, while periodoReferencia
 * and codigoReceita stay null until they are set. The child list starts empty. setRegistrosP210
 * replaces the list reference rather than merging into it.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocop;

import java.util.ArrayList;
import java.util.List;

public class RegP200 {
    
    private String periodoReferencia;
    private Double valorTotalContApurado;
    private Double valorTotalAjustesReducao;
    private Double valorTotalAjustesAcrescimo;
    private Double valorTotalContDev;
    private String codigoReceita;
    private List<RegP210> registrosP210 = new ArrayList<RegP210>();

    /**
     * The totals get their zeros here rather than where they are declared. Each new instance
     * therefore reads 0 for all four totals, never null. A total set explicitly to null afterwards
     * would fail on unboxing.
     */
    public RegP200() {
    	valorTotalAjustesAcrescimo = 0d;
    	valorTotalAjustesReducao = 0d;
    	valorTotalContApurado = 0d;
        valorTotalContDev = 0d;
    }
    
    public String getPeriodoReferencia() {
        return periodoReferencia;
    }

    public void setPeriodoReferencia(String periodoReferencia) {
        this.periodoReferencia = periodoReferencia;
    }

    /**
     * Nothing here sums the RegP210 children into the totals. They change only through their
     * setters, so a caller that adds adjustments must update valorTotalAjustesReducao,
     * valorTotalAjustesAcrescimo and the other totals itself.
     */
    public Double getValorTotalContApurado() {
        return valorTotalContApurado;
    }

    public void setValorTotalContApurado(Double valorTotalContApurado) {
        this.valorTotalContApurado = valorTotalContApurado;
    }

    public Double getValorTotalAjustesReducao() {
        return valorTotalAjustesReducao;
    }

    public void setValorTotalAjustesReducao(Double valorTotalAjustesReducao) {
        this.valorTotalAjustesReducao = valorTotalAjustesReducao;
    }

    public Double getValorTotalAjustesAcrescimo() {
        return valorTotalAjustesAcrescimo;
    }

    public void setValorTotalAjustesAcrescimo(Double valorTotalAjustesAcrescimo) {
        this.valorTotalAjustesAcrescimo = valorTotalAjustesAcrescimo;
    }

    public Double getValorTotalContDev() {
        return valorTotalContDev;
    }

    public void setValorTotalContDev(Double valorTotalContDev) {
        this.valorTotalContDev = valorTotalContDev;
    }

    public String getCodigoReceita() {
        return codigoReceita;
    }

    public void setCodigoReceita(String codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    /**
     * Returns the live list. Adding to it or removing from it changes this record's children
     * directly.
     */
    public List<RegP210> getRegistrosP210() {
        return registrosP210;
    }

    public void setRegistrosP210(List<RegP210> registrosP210) {
        this.registrosP210 = registrosP210;
    }


}
