/*
 * A mutable record for one benefit entry: a benefit code, a projects indicator, the text of the
 * granting act, and start and end validity dates; it runs no checks.
 */
package selverio.service.impl.spedecf.versao010.model.blocox;

import java.util.Date;

public class RegX280 {
	private String codigoBeneficioFiscal;
	private String indicadorProjetos;
	private String atoConcessorio;
	/**
	 * java.util.Date is mutable and is kept by reference, so changing a Date after passing it in
	 * also changes this record.
	 */
	private Date dataVigenciaInicial;
	/**
	 * Nothing here requires the end date to fall after the start date, or either date to be set.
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
