/*
 * Maps an e-mail sending setup to the ENVIO_EMAIL_BI table through JPA and Hibernate annotations
 * on its getters, and exposes the same getters to the query-finder and dynamic-report annotations.
 * A row references a company, an e-mail template and a mail server, and links recipients through a
 * join table. It also owns a list of EnvioEmailBIItem rows whose foreign key is held on the item
 * side. Equality follows the generated identifier, and the update timestamp serves as the
 * optimistic-locking version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ENVIO_EMAIL_BI")
@QueryClassFinder(name = "Envio Email Business Intelligence")
@DinamycReportClass(name = "Envio Email Business Intelligence")
public class EnvioEmailBI implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0 for new instances, as does enviarSempreMesmaHora; a setter or a loaded row can
	 * still replace it, null included.
	 */
	private Short ativo = 0;
	private Date dataCadastro;
	private Date dataInicial;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private ModeloEmail modeloEmail;
	private ServidorEmail servidorEmail;
	private List<EmailPessoa> emailsPessoa;
	private Double intervaloEnvioHoras;
	private Integer formato;
	private List<EnvioEmailBIItem> itensEnvio;	
	private Short enviarSempreMesmaHora = 0;
	private String descricaoTituloEmail;

	/**
	 * Fresh instances get empty lists, a zero interval and a zero format; the interval column is
	 * declared not nullable, so the zero default lets an insert pass when no interval was set.
	 */
	public EnvioEmailBI() {
		emailsPessoa = new ArrayList<>();
		itensEnvio = new ArrayList<>();		
		intervaloEnvioHoras = 0d;
		formato = 0;
	}

	@Id
	@Column(name = "ID_ENVIO_EMAIL_BI")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ENVIO_EMAIL_BI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_HORA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * Hibernate updates this timestamp on each write and checks it on the next one, so an update
	 * made from a copy that holds an older value fails instead of overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * The three many-to-one references are lazy and are fetched on first access, which needs the
	 * entity attached to an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ENVIO_EMAIL_BI_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloEmail.class)
	@JoinColumn(name = "ID_MODELO_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modeloEmail.descricao", name = "Modelo de Email") })
	@DinamycReportMethods(name = "Modelo Email")
	@ForeignKey(name = "FK_ENVIO_EMAIL_BI_MOD_EMAIL")
	public ModeloEmail getModeloEmail() {
		return this.modeloEmail;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ServidorEmail.class)
	@JoinColumn(name = "ID_SERVIDOR_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "servidorEmail.descricao", name = "Servidor de Email") })
	@DinamycReportMethods(name = "Servidor Email")
	@ForeignKey(name = "FK_ENVIO_EMAIL_BI_SERV_EMAIL")
	public ServidorEmail getServidorEmail() {
		return this.servidorEmail;
	}

	/**
	 * Recipient links are written from this side into ENVIO_EMAIL_BI_EMAIL_PESSOA; with no
	 * cascade, every EmailPessoa in the list must already be persisted when this entity is
	 * flushed.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ENVIO_EMAIL_BI_EMAIL_PESSOA", joinColumns = { @JoinColumn(name = "ID_ENVIO_EMAIL_BI") }, inverseJoinColumns = { @JoinColumn(name = "ID_EMAIL_PESSOA") })
	@DinamycReportMethods(name = "Emails")
	@ForeignKey(name = "FK_ENVIO_EMAIL_BI_EMAIL_ENV_EMA", inverseName = "FK_ENVIO_EMAIL_BI_EMAIL_EMAIL_P")
	public List<EmailPessoa> getEmailsPessoa() {
		return emailsPessoa;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}

	public void setServidorEmail(ServidorEmail servidorEmail) {
		this.servidorEmail = servidorEmail;
	}

	public void setEmailsPessoa(List<EmailPessoa> emailsPessoa) {
		this.emailsPessoa = emailsPessoa;
	}

	public String toString() {
		// For identifier 42 this gives "Envio Email Business Intelligence numero: 42"; without an
		// identifier it returns the default Object text.
		return (identificador != null) ? "Envio Email Business Intelligence numero: " + identificador : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if ((!(other instanceof EnvioEmailBI))) {
			return false;
		}
		EnvioEmailBI castOther = (EnvioEmailBI) other;

		// If either side lacks an identifier, equality falls back to object identity. Two
		// separately loaded copies of id 42 are equal, but two unsaved instances are equal only
		// when they are the same object.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, matching equals: all instances with a null identifier share
		// one hash, and the hash changes once persisting assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "invervalo_envio_horas", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Intervalo Envio Horas")	
	public Double getIntervaloEnvioHoras() {
		return intervaloEnvioHoras;
	}

	public void setIntervaloEnvioHoras(Double intervaloEnvioHoras) {
		this.intervaloEnvioHoras = intervaloEnvioHoras;
	}

	@Column(name = "formato")
	@DinamycReportMethods(name = "Formato")
	public Integer getFormato() {
		return formato;
	}

	public void setFormato(Integer formato) {
		this.formato = formato;
	}

	/**
	 * The item's envioEmailBI property owns ID_ENVIO_EMAIL_BI, so an item added here is linked
	 * only if its envioEmailBI is also set to this entity. Cascade ALL saves and deletes items
	 * along with this entity, and DELETE_ORPHAN deletes the row of any item removed from the list.
	 */
	@OneToMany(mappedBy="envioEmailBI")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name="Itens do Envio ")
	public List<EnvioEmailBIItem> getItensEnvio() {
		return itensEnvio;
	}

	/**
	 * On a managed entity, delete-orphan tracks the original collection, so Hibernate rejects a
	 * flush after the list object itself is replaced rather than changed in place.
	 */
	public void setItensEnvio(List<EnvioEmailBIItem> itensEnvio) {
		this.itensEnvio = itensEnvio;
	}	
	@DinamycReportMethods(name="Enviar Sempre na mesma hora")
	@Column(name = "enviar_sempre_mesma_hr")
	public Short getEnviarSempreMesmaHora() {
		return enviarSempreMesmaHora;
	}

	public void setEnviarSempreMesmaHora(Short enviarSempreMesmaHora) {
		this.enviarSempreMesmaHora = enviarSempreMesmaHora;
	}

	@Column(name = "descricao_titulo_email", length=500)
	@DinamycReportMethods(name = "Descricao Titulo Email")
	public String getDescricaoTituloEmail() {
		return descricaoTituloEmail;
	}

	public void setDescricaoTituloEmail(String descricaoTituloEmail) {
		this.descricaoTituloEmail = descricaoTituloEmail;
	}

}
