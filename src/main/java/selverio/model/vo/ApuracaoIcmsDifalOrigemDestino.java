/*
 * Maps an assessment header to the APUR_ICMS_DIFAL_ORIG_DEST table, holding the period bounds and
 * a lazily loaded list of ApuracaoIcmsDifalOrigemDestinoUF detail rows that are cascaded with it.
 * The unique constraint on ID_EMPRESA and PERIODO allows one header per company and period.
 * Equality follows the sequence-generated identifier once both sides have one, and falls back to
 * object identity before that.
 */
package selverio.model.vo;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APUR_ICMS_DIFAL_ORIG_DEST", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_APUR_ICMS_DIFAL_ORIG_DEST", columnNames = {
		"ID_EMPRESA", "PERIODO" }) })
@DinamycReportClass(name = "Apuracao Icms Difal Origem Destino")
public class ApuracaoIcmsDifalOrigemDestino implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataInicial, dataFinal;
	// Starts as an empty list so detail rows can be added before the header is saved. Each row
	// must reference this header through its apuracaoIcmsDifalOrigemDestino property for the link
	// to be stored.
	private List<ApuracaoIcmsDifalOrigemDestinoUF> apuracoes = new ArrayList<ApuracaoIcmsDifalOrigemDestinoUF>();
	private Date periodo;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_ICMS_DIFAL_ORIG_DEST")
	@Column(name = "ID_APUR_ICMS_DIFAL_ORIG_DEST", nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version timestamp maintained by the JPA provider for optimistic locking; an update carrying
	// a stale value is rejected.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AP_ICMS_DIF_ORIG_DEST_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	// Cascade is declared through both JPA (ALL) and Hibernate (ALL plus DELETE_ORPHAN).
	// Persisting, merging or deleting the header therefore reaches the rows, and a row removed
	// from the list is deleted on flush. FetchMode.SELECT loads the rows with a separate query on
	// first access.
	@OneToMany(mappedBy = "apuracaoIcmsDifalOrigemDestino", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracoes")
	public List<ApuracaoIcmsDifalOrigemDestinoUF> getApuracoes() {
		return apuracoes;
	}

	public void setApuracoes(List<ApuracaoIcmsDifalOrigemDestinoUF> apuracoes) {
		this.apuracoes = apuracoes;
	}

	// Returns Object's class-name-and-hash text, which calls the overridden hashCode and so
	// reflects the identifier.
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoIcmsDifalOrigemDestino))
			return false;
		// If either side lacks an identifier, Object.equals is used, so an unsaved instance
		// matches only itself. Once both are persisted, equal identifiers mean equal objects.
		if (getIdentificador() == null || ((ApuracaoIcmsDifalOrigemDestino) other).getIdentificador() == null)
			return super.equals(other);
		ApuracaoIcmsDifalOrigemDestino castOther = (ApuracaoIcmsDifalOrigemDestino) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Derived from the identifier alone, so the value changes when the identifier is assigned on
	// persist.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Paired with ID_EMPRESA in the table's unique constraint, so a company has at most one header
	// per periodo value.
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}
}
