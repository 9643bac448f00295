/*
 * Describes a Sintegra request bound to XML through JAXB: a start and end date, an inventory date,
 * a responsible name, three Short codes and a company identifier. JAXB reads and writes the
 * private fields directly, in the order the type annotation lists them, so the getters and setters
 * serve only Java callers.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind every non-static, non-transient field and ignore the accessors;
 * propOrder must name each bound field exactly once, so adding or renaming a field without editing
 * this list makes JAXB reject the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "solicitacaoSintegra", propOrder = {
		"dataInicial",
		"dataFinal",
		"dataInventario",
		"responsavel",
		"naturezaOperacao",
		"finalidade",
		"gerarInventario",
		"identificadorEmpresa"
})
@XmlRootElement(namespace="http://webservice.webservicecupom/", name="solicitacao_sintegra")
public class WebSolCupomSintegra {

	// required=true makes the element mandatory in a schema generated from this class; the Java
	// field still starts as null, and unmarshalling does not enforce it unless a schema is
	// attached.
	@XmlElement(required=true)
	private Date dataInicial;

	@XmlElement(required=true)
	private Date dataFinal;

	// Each Date maps to an XML dateTime value.
	@XmlElement(required=true)
	private Date dataInventario;

	@XmlElement(required=true)
	private String responsavel;

	// The three codes are boxed Short values, so an absent element leaves them null rather than 0.
	@XmlElement(required=true)
	private Short naturezaOperacao;

	@XmlElement(required=true)
	private Short finalidade;

	@XmlElement(required=true)
	private Short gerarInventario;

	@XmlElement(required=true)
	private Long identificadorEmpresa;

	public Date getDataInicial(){
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial){
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal(){
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal){
		this.dataFinal = dataFinal;
	}

	public Date getDataInventario(){
		return dataInventario;
	}
	public void setDataInventario(Date dataInventario){
		this.dataInventario = dataInventario;
	}

	public String getResponsavel(){
		return responsavel;
	}
	public void setResponsavel(String responsavel){
		this.responsavel = responsavel;
	}

	public Short getNaturezaOperacao(){
		return naturezaOperacao;
	}
	public void setNaturezaOperacao(Short naturezaOperacao){
		this.naturezaOperacao = naturezaOperacao;
	}

	public Short getFinalidade(){
		return finalidade;
	}
	public void setFinalidade(Short finalidade){
		this.finalidade = finalidade;
	}

	public Short getGerarInventario(){
		return gerarInventario;
	}
	public void setGerarInventario(Short gerarInventario){
		this.gerarInventario = gerarInventario;
	}

	public Long getIdentificadorEmpresa(){
		return identificadorEmpresa;
	}
	public void setIdentificadorEmpresa(Long identificadorEmpresa){
		this.identificadorEmpresa = identificadorEmpresa;
	}
}
