/*
 * Holds one title entry (issuer indicator, type code and description, number, installment count,
 * total value) together with its child RegC141 entries, which are imported from the versao020
 * package.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;

public class RegC140 {

	/**
	 * indicadorEmitente is a primitive short, so unlike every other scalar here it defaults to 0
	 * and can never be null.
	 */
	private short indicadorEmitente;
	/**
	 * Kept as a String so two-digit codes keep their leading zero.
	 */
	private String indicadorTipoTitulo; // 01-Duplicata; 02-Cheque; 03-Promissória;04-Recibo; 05-Outros.
	private String descricaoTitulo;
	private Long numeroTitulo;
	/**
	 * numeroParcelas and valorTitulos start null, and nothing checks the RegC141 list size against
	 * numeroParcelas.
	 */
	private Short numeroParcelas;
	private Double valorTitulos;
	/**
	 * The child list starts empty and is returned live, so children are added through
	 * getRegC141().add.
	 */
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
