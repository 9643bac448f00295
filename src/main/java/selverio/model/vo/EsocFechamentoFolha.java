/*
 * Maps ESOC_FECHAMENTO_FOLHA rows, each linking one GrupoEmpresa and a periodoApuracao date to
 * lists of EsocS1010, ESocS1020 and EsocPreEvento records. Saving or deleting a row cascades to
 * its EsocS1010 and ESocS1020 children, whose back-references own the foreign keys. The
 * EsocPreEvento list is only read through the mapping, and those rows are stored separately. Three
 * Short switches start at 0 on a new instance, a timestamp version column guards against
 * concurrent updates, and identity and hashing rest only on the generated id.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Fechamento Folha.
 */
@Entity
@Table(name = "ESOC_FECHAMENTO_FOLHA")
@QueryClassFinder(name = "Esoc Fechamento Folha")
@DinamycReportClass(name = "Esoc Fechamento Folha")
public class EsocFechamentoFolha implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * The lists start empty so a new instance can collect children before its first save.
	 * Hibernate substitutes its own lazy collection when it loads a row.
	 */
	private List<EsocS1010> esocS1010 = new ArrayList<EsocS1010>();
	/**
	 * All three switches default to 0, so a new record writes 0 rather than null to its column
	 * unless a setter changes it.
	 */
	private Short gerarInformacoesComplementares = 0;
	private Short gerarEventos1210 = 0;
	private Short gerarEventos1200 = 0;
	private GrupoEmpresa grupoEmpresa;
	private Date periodoApuracao;
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private List<ESocS1020> esocS1020 = new ArrayList<ESocS1020>();

	/**
	 * The id is drawn from GEN_ESOC_FECHAMENTO_FOLHA at persist time and stays null before that.
	 */
	@Id
	@Column(name = "ID_ESOC_FECHAMENTO_FOLHA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_FECHAMENTO_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is an optimistic lock. Hibernate stamps the column on each write and refuses an update
	 * whose loaded timestamp no longer matches the row, so an edit made from a stale copy fails
	 * instead of overwriting newer data.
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
	 * EsocS1010 owns the link through its esocFechamentoFolha property, so each child added here
	 * must also point back to this record or its foreign key is saved as null. Removing a child
	 * from this list deletes that child's row.
	 */
	@OneToMany(mappedBy = "esocFechamentoFolha", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Esoc S1010")
	public List<EsocS1010> getEsocS1010() {
		return esocS1010;
	}

	/**
	 * Once the row is loaded, change the existing list in place. Handing Hibernate a different
	 * list instance for a delete-orphan collection breaks its tracking of removed children.
	 */
	public void setEsocS1010(List<EsocS1010> esocS1010) {
		this.esocS1010 = esocS1010;
	}

	@Column(name = "GERAR_INFORMACOES_COMPLEMENTAR")
	@DinamycReportMethods(name = "Gerar Informacoes Complementares")
	public Short getGerarInformacoesComplementares() {
		return gerarInformacoesComplementares;
	}

	public void setGerarInformacoesComplementares(Short gerarInformacoesComplementares) {
		this.gerarInformacoesComplementares = gerarInformacoesComplementares;
	}

	@Column(name = "GERAR_EVENTOS1210")
	@DinamycReportMethods(name = "Gerar Eventos1210")
	public Short getGerarEventos1210() {
		return gerarEventos1210;
	}

	public void setGerarEventos1210(Short gerarEventos1210) {
		this.gerarEventos1210 = gerarEventos1210;
	}

	@Column(name = "GERAR_EVENTOS1200")
	@DinamycReportMethods(name = "Gerar Eventos1200")
	public Short getGerarEventos1200() {
		return gerarEventos1200;
	}

	public void setGerarEventos1200(Short gerarEventos1200) {
		this.gerarEventos1200 = gerarEventos1200;
	}

	/**
	 * The GrupoEmpresa is fetched lazily, so reading its fields after the session has closed
	 * raises a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@ForeignKey(name = "FK_ESOC_FECH_FOLHA_GRUPO_EMPRE")
	@DinamycReportMethods(name = "Grupo Empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	/**
	 * The column is a DATE, so any time part of periodoApuracao is lost on save.
	 */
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

	/**
	 * This list has no cascade, unlike the two S-record lists, so EsocPreEvento rows are never
	 * saved or deleted along with this record and must be handled on their own.
	 */
	@OneToMany(mappedBy = "esocFechamentoFolha", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	/**
	 * Here the back-reference on ESocS1020 is named esocFechamento, not esocFechamentoFolha as for
	 * the S1010 list. The same rules about setting it and updating the list in place apply.
	 */
	@OneToMany(mappedBy = "esocFechamento", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Esoc S1020")
	public List<ESocS1020> getEsocS1020() {
		return esocS1020;
	}

	public void setEsocS1020(List<ESocS1020> esocS1020) {
		this.esocS1020 = esocS1020;
	}

	@Override
	public String toString() {
		// An id of 12 prints "Esoc Fechamento Folha: 12"; an unsaved instance falls back to
		// Object.toString.
		return identificador == null ? super.toString() : "Esoc Fechamento Folha: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocFechamentoFolha)) {
			return false;
		}
		EsocFechamentoFolha castOther = (EsocFechamentoFolha) other;
		// Ids are read through the getters, so a lazy Hibernate proxy of this class compares by
		// its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash: a null id gives 629 from HashCodeBuilder's 17 and 37, and id
		// 3 gives 632. The hash therefore shifts when a new instance is first persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
