/*
 * JPA entity for COD_ATIVIDADE_EC_PIS_COFINS: a code that is unique in the table, a description, a
 * rate, a start and end date, and the Ncm rows that point back to it. The identifier comes from a
 * database sequence. The query-finder annotations expose code, description, rate and both dates as
 * search fields. The report annotations label the same getters and the Ncm list. Equality uses the
 * identifier once it exists and falls back to object identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The unique constraint on CODIGO means a second row with the same code is rejected by the
 * database on flush. It is not checked in this class.
 */
@QueryClassFinder(name = "Cod. Atividade Economica Pis/Cofins")
@Entity
@Table(name = "COD_ATIVIDADE_EC_PIS_COFINS", uniqueConstraints = { 
		@UniqueConstraint(name = "UNQ1_COD_ATIVID_EC_PIS_COFINS", columnNames = { "CODIGO" }),  })
@DinamycReportClass(name = "Cod. Atividade Economica Pis/Cofins")
public class CodigoAtividadeEcPisCofins implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	// Defaults to 0.0 because the mapped column is declared not-null. A new instance can therefore
	// be saved even if no rate is set.
	private Double aliquota = 0.0;
	private Date dataInicialEscrituracao;
	private Date dataFinalEscrituracao;
	// Starts as an empty list, so a fresh instance returns an empty collection rather than null
	// until setNcm replaces it.
	private List<Ncm> ncm = new ArrayList<Ncm>();

	// Leave the identifier null on new instances. With AUTO strategy the provider chooses how to
	// use the GEN_COD_ATIVIDADE_EC_PIS_COFINS sequence to fill it on persist.
	@Id
	@Column(name = "ID_COD_ATIVIDADE_EC_PIS_COFINS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COD_ATIVIDADE_EC_PIS_COFINS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 10)
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "DESCRICAO", length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ALIQUOTA", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "ALIQUOTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aliquota", name = "Aliquota") })
	public Double getAliquota() {
		return aliquota;
	}

	public void setAliquota(Double aliquota) {
		this.aliquota = aliquota;
	}


	// TemporalType.DATE stores only the calendar date, so any time of day set on the Date is
	// dropped when written.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicialEscrituracao", name = "Data Inicial") })
	public Date getDataInicialEscrituracao() {
		return dataInicialEscrituracao;
	}

	public void setDataInicialEscrituracao(Date dataInicialEscrituracao) {
		this.dataInicialEscrituracao = dataInicialEscrituracao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalEscrituracao", name = "Data Final") })
	public Date getDataFinalEscrituracao() {
		return dataFinalEscrituracao;
	}

	public void setDataFinalEscrituracao(Date dataFinalEscrituracao) {
		this.dataFinalEscrituracao = dataFinalEscrituracao;
	}

	// If either identifier is null, the comparison falls back to Object.equals, which is reference
	// identity. For example, two unsaved instances with code "A" are unequal. Once both carry id 5
	// they are equal whatever their other fields hold.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CodigoAtividadeEcPisCofins))
			return false;
		if (this.getIdentificador() == null || ((CodigoAtividadeEcPisCofins) other).getIdentificador() == null)
			return super.equals(other);
		CodigoAtividadeEcPisCofins castOther = (CodigoAtividadeEcPisCofins) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Uses only the identifier, so the value returned for an instance changes when its id is
	// assigned.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// mappedBy makes each Ncm's codigoAtividadeEcPisCofins property the owner of the link. Adding
	// to this list without setting that property on the Ncm does not change the foreign key.
	// Persist, save-update, merge and refresh cascade to listed Ncm. The list loads lazily with a
	// separate select on first access, which needs an open Hibernate session.
	@OneToMany(mappedBy="codigoAtividadeEcPisCofins", fetch=FetchType.LAZY)
	@Cascade({CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE, CascadeType.MERGE})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Ncm")
	public List<Ncm> getNcm() {
		return ncm;
	}

	public void setNcm(List<Ncm> ncm) {
		this.ncm = ncm;
	}
	
}
