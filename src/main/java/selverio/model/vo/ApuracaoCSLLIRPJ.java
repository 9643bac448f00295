/*
 * Persists one APURACAO_CSLLIRPJ record that ties an Empresa to a period bounded by dataInicial
 * and dataFinal. It owns the ApuracaoCSLLPresumido and ApuracaoIRPJPresumido rows attached to it.
 * Each child row points back here through its own foreign key, so the two lists are the inverse
 * side of the association. Saving, updating or deleting this record cascades to the children, and
 * a row dropped from either list is deleted. Identity is the generated identificador, which equals
 * and hashCode both follow.
 */
package selverio.model.vo;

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
 * Apuracao CSLLIRPJ.
 */
@Entity
@Table(name = "APURACAO_CSLLIRPJ")
@QueryClassFinder(name = "Apuracao CSLLIRPJ")
@DinamycReportClass(name = "Apuracao CSLLIRPJ")
public class ApuracaoCSLLIRPJ implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty rather than null, so children can be added to a new instance before it is
	 * saved.
	 */
	private List<ApuracaoCSLLPresumido> apuracaoCSLLPresumido = new ArrayList<ApuracaoCSLLPresumido>();
	private List<ApuracaoIRPJPresumido> apuracaoIRPJPresumido = new ArrayList<ApuracaoIRPJPresumido>();
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;

	@Id
	@Column(name = "ID_APURACAO_CSLLIRPJ", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_CSLLIRPJ")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this timestamp on insert and on each update as the optimistic-lock version.
	 * An update from a copy that holds an older value fails instead of overwriting newer data.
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
	 * Only the child's apuracaoCSLLIRPJ writes the foreign key, so a child added here must also
	 * have that field set to this instance. On a loaded instance, change the list in place,
	 * because Hibernate tracks the orphan-deleting collection by reference.
	 */
	@OneToMany(mappedBy = "apuracaoCSLLIRPJ", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao CSLLPresumido")
	public List<ApuracaoCSLLPresumido> getApuracaoCSLLPresumido() {
		return apuracaoCSLLPresumido;
	}

	public void setApuracaoCSLLPresumido(List<ApuracaoCSLLPresumido> apuracaoCSLLPresumido) {
		this.apuracaoCSLLPresumido = apuracaoCSLLPresumido;
	}

	@OneToMany(mappedBy = "apuracaoCSLLIRPJ", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao IRPJPresumido")
	public List<ApuracaoIRPJPresumido> getApuracaoIRPJPresumido() {
		return apuracaoIRPJPresumido;
	}

	public void setApuracaoIRPJPresumido(List<ApuracaoIRPJPresumido> apuracaoIRPJPresumido) {
		this.apuracaoIRPJPresumido = apuracaoIRPJPresumido;
	}

	/**
	 * Mapped as a date only, so any time part is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_APURACAO_CSLLIRPJ_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Apuracao CSLLIRPJ: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCSLLIRPJ)) {
			return false;
		}
		ApuracaoCSLLIRPJ castOther = (ApuracaoCSLLIRPJ) other;
		// Ids are read through getters because other may be a lazy Hibernate proxy, which passes
		// instanceof but leaves its own fields unset.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows the identifier, so it changes when the first save assigns one. An
		// unsaved instance put in a hash set, or used as a map key, will not be found there
		// afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
