/*
 * Holds one RegX280 record: three strings and a validity window of two java.util.Date values. All
 * are null until set and none is checked against another, so a final date earlier than the initial
 * one is stored as given.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

import java.util.Date;

public class RegX280 {

	private String codigoBeneficioFiscal;
	private String indicadorProjetos;
	private String atoConcessorio;
	private Date dataVigenciaInicial;
	private Date dataVigenciaFinal;

	public String getCodigoBeneficioFiscal() {
		return codigoBeneficioFiscal;
	}

	public void setCodigoBeneficioFiscal(String codigoBeneficioFiscal) {
		this.codigoBeneficioFiscal = codigoBeneficioFiscal;
	}

	public String getIndicadorProjetos() {
		return indicadorProjetos;
	}

	public void setIndicadorProjetos(String indicadorProjetos) {
		this.indicadorProjetos = indicadorProjetos;
	}

	public String getAtoConcessorio() {
		return atoConcessorio;
	}

	public void setAtoConcessorio(String atoConcessorio) {
		this.atoConcessorio = atoConcessorio;
	}

	public Date getDataVigenciaInicial() {
		return dataVigenciaInicial;
	}

	/**
	 * The Date reference is stored as passed and the getter returns that same object, so calling
	 * setTime on it from either side changes this record too.
	 */
	public void setDataVigenciaInicial(Date dataVigenciaInicial) {
		this.dataVigenciaInicial = dataVigenciaInicial;
	}

	public Date getDataVigenciaFinal() {
		return dataVigenciaFinal;
	}

	public void setDataVigenciaFinal(Date dataVigenciaFinal) {
		this.dataVigenciaFinal = dataVigenciaFinal;
	}

}
