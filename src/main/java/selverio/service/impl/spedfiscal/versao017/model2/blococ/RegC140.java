/*
 * Holds six scalar values together with a list of RegC141 children, which come from the versao020
 * blococ package. Callers add children through the live list from getRegC141. Alternatively they
 * can replace it with setRegC141, which keeps the caller's list object instead of copying it.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;

public class RegC140 {

    /**
     * indicadorEmitente is a primitive short, so unlike the boxed fields it can never be null. It
     * reads 0 on a fresh instance, which a reader cannot tell apart from an explicitly set 0.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    private Short numeroParcelas;
    /**
     * valorTitulos starts null, so unboxing it before setValorTitulos runs throws
     * NullPointerException.
     */
    private Double valorTitulos;
    
    private List<RegC141> regC141 = new ArrayList<RegC141>();

    public short getIndicadorEmitente() {
        return indicadorEmitente;
    }

    public void setIndicadorEmitente(short indicadorEmitente) {
        this.indicadorEmitente = indicadorEmitente;
    }

    public String getIndicadorTipoTitulo() {
        return indicadorTipoTitulo;
    }

    public void setIndicadorTipoTitulo(String indicadorTipoTitulo) {
        this.indicadorTipoTitulo = indicadorTipoTitulo;
    }

    public String getDescricaoTitulo() {
        return descricaoTitulo;
    }

    public void setDescricaoTitulo(String descricaoTitulo) {
        this.descricaoTitulo = descricaoTitulo;
    }

    public Long getNumeroTitulo() {
        return numeroTitulo;
    }

    public void setNumeroTitulo(Long numeroTitulo) {
        this.numeroTitulo = numeroTitulo;
    }

    public Short getNumeroParcelas() {
        return numeroParcelas;
    }

    public void setNumeroParcelas(Short numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public Double getValorTitulos() {
        return valorTitulos;
    }

    public void setValorTitulos(Double valorTitulos) {
        this.valorTitulos = valorTitulos;
    }

    public List<RegC141> getRegC141() {
        return regC141;
    }

    public void setRegC141(List<RegC141> regC141) {
        this.regC141 = regC141;
    }

}
