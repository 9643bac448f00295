package selverio.service.impl.spedcontabil.comum.model;

import java.util.Date;
import java.util.List;

/**
 * Holds one I200 record (a lot of accounting entries) with its I250 items. The lot value is the
 * sum the consult adds up from the items; regI250 stays null until set.
 */
public class RegI200 {

	private Long numero;
	private Date dataLancamento;
	/**
	 * Starts at 0.0, so item values can be added without a null check. The four-argument
	 * constructor may still set it to null.
	 */
	private Double valorLancamento = 0.0;
	private Integer indicadorLancamento;
	/**
	 * An untyped list of I250 items, null until set, even after the four-argument constructor.
	 */
	private List regI250;

	public RegI200() {
	}

	public RegI200(Long numero, Date dataLancamento, Double valorLancamento, Integer indicadorLancamento) {
		this.numero = numero;
		this.dataLancamento = dataLancamento;
		this.valorLancamento = valorLancamento;
		this.indicadorLancamento = indicadorLancamento;
	}

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public Double getValorLancamento() {
		return valorLancamento;
	}

	public void setValorLancamento(Double valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

	public Integer getIndicadorLancamento() {
		return indicadorLancamento;
	}

	public void setIndicadorLancamento(Integer indicadorLancamento) {
		this.indicadorLancamento = indicadorLancamento;
	}

	public List getRegI250() {
		return regI250;
	}

	public void setRegI250(List regI250) {
		this.regI250 = regI250;
	}
}
