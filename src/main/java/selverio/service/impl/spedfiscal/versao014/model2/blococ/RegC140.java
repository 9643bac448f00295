/*
 * Holds the scalar fields of a RegC140 record plus a list of RegC141 child entries. The list
 * starts empty and is exposed directly, so children are added either by appending to the list the
 * getter returns or by replacing the list through the setter.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.ArrayList;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC141;

public class RegC140 {

	/**
	 * Unlike the other numeric fields, this is a primitive short, so it reads 0 until set and can
	 * never be null, while the wrapper fields read null when unset.
	 */
	private short indicadorEmitente;
	private String indicadorTipoTitulo;
	private String descricaoTitulo;
	private Long numeroTitulo;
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
	/**
	 * Stores the given list itself, so passing null makes getRegC141 return null instead of an
	 * empty list.
	 */
	public void setRegC141(List<RegC141> regC141) {
		this.regC141 = regC141;
	}
	
}
