/*
 * Describes one title record with an issuer indicator, a title type and description, a title
 * number, an installment count, a total value, and a child list of RegC141 entries. The child list
 * starts empty and is returned live, so entries are attached by adding to getRegC141(). No code
 * here ties the list size to numeroParcelas or the child values to valorTitulos.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;

public class RegC140 {

    /**
     * Unlike the other fields, indicadorEmitente is a primitive short. It reads 0 until set and
     * can never be null, while numeroParcelas and valorTitulos stay null until assigned.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    private Short numeroParcelas;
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
