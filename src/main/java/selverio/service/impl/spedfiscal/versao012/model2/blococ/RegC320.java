package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytical line grouped by CST, CFOP and rate. All amounts start at 0.0 so totals can be
 * accumulated directly. The CST and CFOP codes start null.
 */
public class RegC320 {

	 	
	//Codigo da situação Tributária referente ao ICMS, conforme a Tabela indicada no item 4.3.1
	private String codIncidenciaIcms;
		
	//CFOP
	private String cfop;
		
	//Alíquota do ICMS, quando a alíquota for “zero”.
	private Double aliquotaIcms=0.;
		
	//Valor Total do Item (Quantidade * Unitário)
	//Soma do valor da mercadoria mais valor de IPI, frete e outras despesas,menos valor de descontos.
	private Double valorTotal=0.;
	
	/**
	 * Start at zero, like the other amounts, for summing.
	 */
	private Double valorBCIcms=0.;
	private Double valorIcms=0.;
	
	//Valor não tributável 
	private Double valorNaoTributado=0.;
	
	
	/**
	 * Child C321 lines. The list starts empty and getRegistrosC321 returns it live.
	 */
	private List<RegC321> registrosC321 = new ArrayList<RegC321>();

	
	
	

	/**
	 * No extra setup is needed; the field initialisers already provide the zeros and the empty
	 * list.
	 */
	public RegC320() {
		super();
	}

	public String getCodIncidenciaIcms() {
		return codIncidenciaIcms;
	}

	public void setCodIncidenciaIcms(String codIncidenciaIcms) {
		this.codIncidenciaIcms = codIncidenciaIcms;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorBCIcms() {
		return valorBCIcms;
	}

	public void setValorBCIcms(Double valorBCIcms) {
		this.valorBCIcms = valorBCIcms;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public Double getValorNaoTributado() {
		return valorNaoTributado;
	}

	public void setValorNaoTributado(Double valorNaoTributado) {
		this.valorNaoTributado = valorNaoTributado;
	}

	public List<RegC321> getRegistrosC321() {
		return registrosC321;
	}

	public void setRegistrosC321(List<RegC321> registrosC321) {
		this.registrosC321 = registrosC321;
	}
	
	
	
	

}
