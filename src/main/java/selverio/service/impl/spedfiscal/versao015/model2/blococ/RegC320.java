/*
 * Holds one RegC320 total keyed by an incidence code, a CFOP and an ICMS rate, with four amounts
 * and a list of RegC321 children. Unlike RegC190, it overrides neither equals nor hashCode, so two
 * instances with the same key stay distinct in collections.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC321;

public class RegC320 {

    private String codIncidenciaIcms;
    private String cfop;

    /**
     * Rate and amounts start at 0.0, so getters return 0.0 rather than null until a setter stores
     * another value.
     */
    private Double aliquotaIcms = 0.0;
    private Double valorTotal = 0.0;
    private Double valorBCIcms = 0.0;
    private Double valorIcms = 0.0;
    private Double valorNaoTributado = 0.0;

    /**
     * Starts as an empty list that the getter returns itself, so children can be added in place;
     * the setter swaps in the given list, null included.
     */
    private List<RegC321> registrosC321 = new ArrayList<RegC321>();

    public String getCodIncidenciaIcms() {
        return codIncidenciaIcms;
    }

    public void setCodIncidenciaIcms(String codIncidenciaIcms) {
        this.codIncidenciaIcms = codIncidenciaIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getValorNaoTributado() {
        return valorNaoTributado;
    }

    public void setValorNaoTributado(Double valorNaoTributado) {
        this.valorNaoTributado = valorNaoTributado;
    }

    public List<RegC321> getRegistrosC321() {
        return registrosC321;
    }

    public void setRegistrosC321(List<RegC321> registrosC321) {
        this.registrosC321 = registrosC321;
    }

}
