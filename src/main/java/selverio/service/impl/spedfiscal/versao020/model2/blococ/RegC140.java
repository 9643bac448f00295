/*
 * Holds one record's title data: five nullable fields, a primitive short indicator, and a list of
 * RegC141 children that starts empty and is returned live by its getter.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC140 {
    /**
     * Unlike the other fields, indicadorEmitente is a primitive short. It reads 0 on a fresh
     * instance instead of null, and passing a null Short to its setter throws NullPointerException
     * during unboxing.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    /**
     * numeroParcelas is never compared with the size of regC141, so the two values can differ.
     */
    private Short numeroParcelas;
    private Double valorTitulos;
    private List<RegC141> regC141 = new ArrayList<>();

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
