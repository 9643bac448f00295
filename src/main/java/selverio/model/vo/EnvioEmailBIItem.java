/*
 * Maps one item of an EnvioEmailBI to the ENVIO_EMAIL_BI_ITEM table, linking it to a
 * BusinessIntelligence row and a BusinessIntelligenceFormGer row, and storing a file name. It
 * holds the owning side of the parent's itensEnvio list, so the parent foreign key is written from
 * this class's envioEmailBI property. Annotations sit on the getters, so the entity uses property
 * access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ENVIO_EMAIL_BI_ITEM")
@QueryClassFinder(name = "Envio Email Email BI Item")
@DinamycReportClass(name = "Envio Email Email BI Item")
public class EnvioEmailBIItem implements Serializable {
	
	private Long identificador;
	private BusinessIntelligence businessIntelligence;
	private EnvioEmailBI envioEmailBI;	
	private BusinessIntelligenceFormGer formatoGeracao;
	private String nomeArquivo;
	
	
	public EnvioEmailBIItem() {
		
	}	
	
	/**
	 * The id comes from the GEN_ENVIO_EMAIL_BI_ITEM sequence and is null until the item is
	 * persisted, for example through the parent's cascade.
	 */
	@Id
	@Column(name = "ID_ENVIO_EMAIL_BI_ITEM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ENVIO_EMAIL_BI_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * All three references are lazy and load on first access within an open session; none
	 * cascades, so the referenced rows must already exist.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
	@DinamycReportMethods(name = "Business Intelligence")
	@ForeignKey(name="FK_ENVIO_EMAIL_BI_ITEM_BI")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}
	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}
	/**
	 * Only this property fills ID_ENVIO_EMAIL_BI, so an item placed in the parent's list while
	 * this is still null is saved without a parent.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ENVIO_EMAIL_BI")
	@DinamycReportMethods(name = "Envio Email BI")
	@ForeignKey(name="FK_ENVIO_EMAIL_BI_ITEM_ENV_EMAI")
	public EnvioEmailBI getEnvioEmailBI() {
		return envioEmailBI;
	}
	public void setEnvioEmailBI(EnvioEmailBI envioBI) {
		this.envioEmailBI = envioBI;
	}	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_business_int_form_ger")
	@DinamycReportMethods(name = "Business Intelligence Formato Geracao")
	@ForeignKey(name="FK_ENVIO_EMAIL_BI_ITEM_FORM_GER")
	public BusinessIntelligenceFormGer getFormatoGeracao() {
		return formatoGeracao;
	}
	public void setFormatoGeracao(BusinessIntelligenceFormGer formatoGeracao) {
		this.formatoGeracao = formatoGeracao;
	}
	/**
	 * The column holds at most 300 characters.
	 */
	@Column(name = "nome_arquivo", length=300)
	@DinamycReportMethods(name = "Nome Arquivo")
	public String getNomeArquivo() {
		return nomeArquivo;
	}
	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

}
