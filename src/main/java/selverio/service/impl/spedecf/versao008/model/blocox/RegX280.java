/*
 * Holds one entry: three text codes plus a start date and an end date, with no check that any
 * field is set or that the start comes before the end.
 */
package selverio.service.impl.spedecf.versao008.model.blocox;

import java.util.Date;

public class RegX280 {

	private String codigoBeneficioFiscal;
	private String indicadorProjetos;
	private String atoConcessorio;
	/**
	 * The Date objects are stored and returned as the same instances, so changing a Date after
	 * passing it in or reading it out alters the value held here.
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
