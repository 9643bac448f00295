/*
 * Holds one record's code, indicator and act text plus a start and an end date, as a mutable bean
 * with no validation.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

import java.util.Date;

public class RegX280 {
	
	private String codigoBeneficioFiscal;
	private String indicadorProjetos;
	private String atoConcessorio;
	/**
	 * Both dates are java.util.Date objects stored and returned by reference, so changing a
	 * returned Date changes this record; nothing checks that the start date comes before the end
	 * date.
	 */
	private Date dataVigenciaInicial;
	private Date dataVigenciaFinal;
	
	public String getCodigoBeneficioFiscal(){
		return codigoBeneficioFiscal;
	}
	
	public void setCodigoBeneficioFiscal(String codigoBeneficioFiscal){
		this.codigoBeneficioFiscal = codigoBeneficioFiscal;
	}
	
	public String getIndicadorProjetos(){
		return indicadorProjetos;
	}
	
	public void setIndicadorProjetos(String indicadorProjetos){
		this.indicadorProjetos = indicadorProjetos;
	}
	
	public String getAtoConcessorio(){
		return atoConcessorio;
	}
	
	public void setAtoConcessorio(String atoConcessorio){
		this.atoConcessorio = atoConcessorio;
	}
	
	public Date getDataVigenciaInicial(){
		return dataVigenciaInicial;
	}
	
	public void setDataVigenciaInicial(Date dataVigenciaInicial){
		this.dataVigenciaInicial = dataVigenciaInicial;
	}
	
	public Date getDataVigenciaFinal(){
		return dataVigenciaFinal;
	}
	
	public void setDataVigenciaFinal(Date dataVigenciaFinal){
		this.dataVigenciaFinal = dataVigenciaFinal;
	}

}
