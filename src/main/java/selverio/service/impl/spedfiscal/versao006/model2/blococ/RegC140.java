/*
 * Mutable bean for one title record, with its child RegC141 entries held in a list. Fields are set
 * and read through accessors with no checks, and the child list starts empty.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC140 {

    /**
     * This is a primitive short, unlike the other numeric fields, so it defaults to 0 and can
     * never be null. An unset value therefore cannot be told apart from an explicit 0.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    /**
     * Nothing ties numeroParcelas to the size of the RegC141 list, or valorTitulos to any sum over
     * the children. Keeping them consistent is left to whoever fills the object.
     */
    private Short numeroParcelas;
    private Double valorTitulos;

    private List<RegC141> regC141 = new ArrayList<RegC141>();

    public RegC140() {

    }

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
