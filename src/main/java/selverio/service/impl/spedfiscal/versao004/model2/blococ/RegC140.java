/*
 * Describes a C140 register title, with its installments held in the regC141 list of RegC141
 * entries. Only indicadorEmitente is a primitive short. It reads 0 until set, while every other
 * field, including the installment list, reads null.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.List;

public class RegC140 {

    /**
     * Being primitive, it can't be null, so the default 0 looks the same as an explicit 0.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    private Short numeroParcelas;
    private Double valorTitulos;
    /**
     * Stored by reference, and the caller keeps the list. Nothing ties its size to numeroParcelas
     * or its amounts to valorTitulos.
     */
    private List<RegC141> regC141;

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
