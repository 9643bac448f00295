/*
 * Maps PERIODO_FATURAMENTO rows, each a named period with a required day count, an optional
 * company and a registration date. Descriptions must be unique across the whole table, not per
 * company, because the unique constraint covers DESCRICAO alone. State is accessed through the
 * annotated getters, ids come from sequence GEN_PERIODO_FATURAMENTO, DATA_ATUALIZACAO is the
 * optimistic-lock version, and equality uses only the id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PERIODO_FATURAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_PERIODO_FATURAMENTO", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Período Faturamento")
@DinamycReportClass(name = "Periodo Faturamento")
public class PeriodoFaturamento implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Long dias;

	public PeriodoFaturamento() {
	}

	// Fills only the id and the description and leaves dias and dataCadastro null. Both of those
	// columns are not-null, so they must be set before this object is saved.
	public PeriodoFaturamento(Long identificador, String descricao) {
		this.identificador = identificador;
		this.descricao = descricao;
	}

	// A required day count stored in DIAS; the mapping puts no range on it.
	@Column(name = "DIAS", nullable = false)
	@DinamycReportMethods(name = "Dias")
	public Long getDias() {
		return dias;
	}

	public void setDias(Long dias) {
		this.dias = dias;
	}

	// The join is lazy and nullable, so a period may exist with no company, and reading one
	// outside a session may hit an unloaded proxy.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PERIODO_FAT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// The version column is compared and replaced on each update, so saving from a stale copy
	// fails rather than overwriting a newer change.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// TemporalType.DATE drops the time part when the value is stored.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro"), })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Limited to 60 characters. Uniqueness is declared both here and in the table constraint, so a
	// second row with the same text breaks UNQ1_PERIODO_FATURAMENTO.
	@Column(name = "DESCRICAO", length = 60, nullable = false, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição"), })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Generated from the sequence on first save; equals and hashCode depend on it.
	@Id
	@Column(name = "ID_PERIODO_FATURAMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PERIODO_FATURAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Id. Periodo Faturamento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Matches on the id only. Null and other classes fail the instanceof test, and two periods
	// with null ids compare equal.
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof PeriodoFaturamento))
			return false;
		PeriodoFaturamento castOther = (PeriodoFaturamento) other;

		if (castOther == null)
			return false;

		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Follows the id, so the value changes once an id is generated.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Returns only the description, so a period built with the no-argument constructor returns
	// null here.
	@Override
	public String toString() {
		return descricao;
	}

}
