/*
 * Persists a request to exclude an eSocial event as one row of EXCLUSAO_EVENTOS_ESOCIAL. The row
 * points at the event to exclude, its event type, the company and the employee, and keeps the
 * reason, receipt number and assessment period. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these accessors rather than the fields. The
 * id is drawn from the GEN_EXCLUSAO_EVENTOS_ESOCIAL sequence on persist. Because equals, hashCode
 * and toString all key off that id, an instance behaves differently before and after it is saved.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Exclusao Eventos Esocial.
 */
@Entity
@Table(name = "EXCLUSAO_EVENTOS_ESOCIAL")
@QueryClassFinder(name = "Exclusao Eventos Esocial")
@DinamycReportClass(name = "Exclusao Eventos Esocial")
public class ExclusaoEventosEsocial implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private String motivo;
	private Empresa empresa;
	private EsocEvento esocEventoAExcluir;
	private TipoEventoEsocial tipoEventoEsocial;
	private String numeroRecibo;
	private Date periodoApuracao;
	private Colaborador colaborador;

	/**
	 * Null until the provider persists the row and draws the next value from the named sequence;
	 * equals, hashCode and toString read it, so their results change at that moment.
	 */
	@Id
	@Column(name = "ID_EXCLUSAO_EVENTOS_ESOCIAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXCLUSAO_EVENTOS_ESOCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version column for optimistic locking: the provider stamps it on each update and rejects an
	 * update whose stamp no longer matches the row, so application code should not set it.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day on the Date given here is
	 * dropped when stored, and the same holds for periodoApuracao.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "MOTIVO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	@DinamycReportMethods(name = "Motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Lazy many-to-one: the company is loaded on first access, which needs an open persistence
	 * session; the event, event type and employee links below are mapped the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_EXCLUS_EVENT_ESOCIAL_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEvento.class)
	@JoinColumn(name = "ID_ESOC_EVENTO_A_EXCLUIR")
	@ForeignKey(name = "FK_EXCL_EVE_ESO_ESOC_EVEN_A_EXC")
	@DinamycReportMethods(name = "Esoc Evento AExcluir")
	public EsocEvento getEsocEventoAExcluir() {
		return esocEventoAExcluir;
	}

	public void setEsocEventoAExcluir(EsocEvento esocEventoAExcluir) {
		this.esocEventoAExcluir = esocEventoAExcluir;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoEventoEsocial.class)
	@JoinColumn(name = "ID_TIPO_EVENTO_ESOCIAL")
	@ForeignKey(name = "FK_EXCL_EVE_ESO_TIPO_EVEN_ESOCI")
	@DinamycReportMethods(name = "Tipo Evento Esocial")
	public TipoEventoEsocial getTipoEventoEsocial() {
		return tipoEventoEsocial;
	}

	public void setTipoEventoEsocial(TipoEventoEsocial tipoEventoEsocial) {
		this.tipoEventoEsocial = tipoEventoEsocial;
	}

	@Column(name = "NUMERO_RECIBO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroRecibo", name = "Numero Recibo") })
	@DinamycReportMethods(name = "Numero Recibo")
	public String getNumeroRecibo() {
		return numeroRecibo;
	}

	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoApuracao", name = "Periodo Apuracao") })
	@DinamycReportMethods(name = "Periodo Apuracao")
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_EXCLUS_EVENT_ESOCIAL_COLABOR")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Override
	public String toString() {
		// Before the first save this falls back to Object's class-and-hash text; afterwards id 42
		// gives "Exclusao Eventos Esocial: 42".
		return identificador == null ? super.toString() : "Exclusao Eventos Esocial: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also returns false for null and accepts subclasses, such as lazy proxies of
		// this entity, whose id is then read through the getter rather than a field.
		if (!(other instanceof ExclusaoEventosEsocial)) {
			return false;
		}
		ExclusaoEventosEsocial castOther = (ExclusaoEventosEsocial) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, so all unsaved instances share one value and it
		// changes when the id is assigned; an instance added to a HashSet or used as a HashMap key
		// before persisting must be re-added after the save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
