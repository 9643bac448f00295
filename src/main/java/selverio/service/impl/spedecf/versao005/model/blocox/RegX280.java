/*
 * Stores five fields, three Strings and two dates, with no check between them.
 */
package selverio.service.impl.spedecf.versao005.model.blocox;

import java.util.Date;

public class RegX280 {
	private String codigoBeneficioFiscal;	
	private String indicadorProjetos;	
	private String atoConcessorio;
	/**
	 * java.util.Date is mutable and the getter returns the stored object itself, so changing a
	 * returned date changes this record too.
	 */
	private Date dataVigenciaInicial;
	/**
	 * Nothing checks that the final date falls on or after dataVigenciaInicial, and either date
	 * may stay null.
	 */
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
