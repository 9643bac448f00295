/*
 * Carries one X280 record: three descriptive strings and a validity period given as start and end
 * dates, all null until set.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

import java.util.Date;

public class RegX280 {
	private String codigoBeneficioFiscal;
	private String indicadorProjetos;
	private String atoConcessorio;
	/**
	 * Date is mutable and the getters return the stored instance, so changing a returned Date
	 * changes this record too.
	 */
	private Date dataVigenciaInicial;
	/**
	 * Nothing checks that the end date falls on or after the start date.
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
