/*
 * Holds one title record: issuer indicator, title type and description, title number, installment
 * count and total value, plus the list of its RegC141 installments. Children are attached by
 * adding to the list from getRegC141 or by replacing it through setRegC141.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC140 {

    /**
     * Primitive short, unlike the wrapper fields, so it reads 0 on a new instance and can never be
     * null.
     */
    private short indicadorEmitente;

    private String indicadorTipoTitulo;

    private String descricaoTitulo;

    private Long numeroTitulo;

    private Short numeroParcelas;

    private Double valorTitulos;

    /**
     * Starts as an empty ArrayList, so installments can be added without a null check. The getter
     * hands out this live list and the setter swaps in the caller's list, which may be null.
     * Nothing ties numeroParcelas to its size.
     */
    private List<RegC141> regC141 = new ArrayList<>();

    public short getIndicadorEmitente() {
        return indicadorEmitente;
    }

    public void setIndicadorEmitente(final short indicadorEmitente) {
        this.indicadorEmitente = indicadorEmitente;
    }

    public String getIndicadorTipoTitulo() {
        return indicadorTipoTitulo;
    }

    public void setIndicadorTipoTitulo(final String indicadorTipoTitulo) {
        this.indicadorTipoTitulo = indicadorTipoTitulo;
    }

    public String getDescricaoTitulo() {
        return descricaoTitulo;
    }

    public void setDescricaoTitulo(final String descricaoTitulo) {
        this.descricaoTitulo = descricaoTitulo;
    }

    public Long getNumeroTitulo() {
        return numeroTitulo;
    }

    public void setNumeroTitulo(final Long numeroTitulo) {
        this.numeroTitulo = numeroTitulo;
    }

    public Short getNumeroParcelas() {
        return numeroParcelas;
    }

    public void setNumeroParcelas(final Short numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public Double getValorTitulos() {
        return valorTitulos;
    }

    public void setValorTitulos(final Double valorTitulos) {
        this.valorTitulos = valorTitulos;
    }

    public List<RegC141> getRegC141() {
        return regC141;
    }

    public void setRegC141(final List<RegC141> regC141) {
        this.regC141 = regC141;
    }
}
