/*
 * Stores a benefit code, a project indicator, the granting act and a validity start and end date;
 * nothing checks that the start precedes the end.
 */
package selverio.service.impl.spedecf.versao009.model.blocox;

import java.util.Date;

//Este registro deve ser preenchido para informar o benefício fiscal usufruído pela pessoa jurídica. 
public class RegX280 {
	
  	private String codigoBeneficioFiscal;
  	private String indicadorProjetos;
  	private String atoConcessorio;
  	/**
  	 * The getters return the stored Date object itself, so calling setTime on a returned date also
  	 * changes this record.
  	 */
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
	 * The setter keeps the caller's Date instance rather than a copy, so later changes to that
	 * object show through here as well.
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
