/*
 * Describes a credit title linked to a fiscal document: the issuer indicator, title type and
 * description, title number, number of installments and total value. Its installment records are
 * kept in the regC141 list, whose RegC141 type comes from the versao020 package.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;

public class RegC140 {

    /**
     * indicadorEmitente is a primitive short, so it defaults to 0 and can never be null, unlike
     * the boxed fields below, which start null.
     */
    private short indicadorEmitente;//IND_EMIT;
    private String indicadorTipoTitulo;//IND_TIT;
    private String descricaoTitulo;//DESC_TIT;
    private Long numeroTitulo;//NUM_TIT;
    private Short numeroParcelas;//QTD_PARC;
    private Double valorTitulos;//VL_TIT;
    /**
     * Starts empty, and the getter returns this list itself, so installments are added through it.
     * numeroParcelas is not kept in step with the list's size.
     */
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
