/*
 * Describes a SPED Fiscal request bound to XML through JAXB: a period given by two dates, a
 * version, a file type, inventory settings and a company id. Field access and propOrder fix which
 * members become elements and in what order, so the accessors are for Java callers only.
 */
package selverio.service.impl.sincronizacupom.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every bound field must appear exactly once in propOrder; a field added or renamed without
 * updating this list makes JAXB refuse to build a context for the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "solicitacaoSpedFiscal", propOrder = {
		"dataInicial",
		"dataFinal",
		"versaoSped",
		"tipoArquivo",
		"dataInventario",
		"gerarInventario",
		"tipoInventario",
		"motivoInventario",
		"idEmpresa"
})
@XmlRootElement(namespace = "http://webservice.webservicecupom/", name = "solicitacao_spedfiscal")
public class WebSolCupomSpedFiscal {

	// required=true marks each element mandatory only in a generated schema; the fields still
	// default to null and plain unmarshalling accepts documents that omit them.
	@XmlElement(required = true)
	private Date dataInicial;

	@XmlElement(required = true)
	private Date dataFinal;

	// versaoSped and motivoInventario are Long while the type and inventory flags are Short, so
	// callers must box values of the matching width.
	@XmlElement(required = true)
	private Long versaoSped;

	@XmlElement(required = true)
	private Short tipoArquivo;

	@XmlElement(required = true)
	private Date dataInventario;

	@XmlElement(required = true)
	private Short gerarInventario;

	@XmlElement(required = true)
	private Short tipoInventario;

	@XmlElement(required = true)
	private Long motivoInventario;

	@XmlElement(required = true)
	private Long idEmpresa;

	public Date getDataInicial() {
		return dataInicial;
	}

	// The parameter is named periodo but is stored as dataInicial.
	public void setDataInicial(Date periodo) {
		dataInicial = periodo;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Long getVersaoSped() {
		return versaoSped;
	}

	public void setVersaoSped(Long versaoSped) {
		this.versaoSped = versaoSped;
	}

	public Short getTipoArquivo() {
		return tipoArquivo;
	}

	public void setTipoArquivo(Short tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	public Date getDataInventario() {
		return dataInventario;
	}

	public void setDataInventario(Date dataInventario) {
		this.dataInventario = dataInventario;
	}

	public Short getGerarInventario() {
		return gerarInventario;
	}

	public void setGerarInventario(Short gerarInventario) {
		this.gerarInventario = gerarInventario;
	}

	public Short getTipoInventario() {
		return tipoInventario;
	}

	public void setTipoInventario(Short tipoInventario) {
		this.tipoInventario = tipoInventario;
	}

	public Long getMotivoInventario() {
		return motivoInventario;
	}

	public void setMotivoInventario(Long motivoInventario) {
		this.motivoInventario = motivoInventario;
	}

	public Long getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Long idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
}
