/*
 * Maps a compensation group of CompensacaoChequeTerceiros records for one Empresa, with a
 * registration date, a free-text note and a version timestamp used for optimistic locking. Each
 * cheque's grupoCompensacao reference owns the foreign key, and the group drives saving, deleting
 * and orphan removal of its cheques. Equality depends on whether both sides have identifiers:
 * saved instances compare by identifier, while a comparison with an unsaved instance is by
 * reference only.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_COMPENSACAO_TERCEIROS")
@QueryClassFinder(name = "Grupo Compensação Terceiros")
@DinamycReportClass(name = "Grupo Compensacao Terceiros")
public class GrupoCompensacaoTerceiros implements Serializable {
	
	private Long identificador;
	/**
	 * Initialized empty so a new group can collect cheques before it is saved.
	 */
	private List<CompensacaoChequeTerceiros> compensacaoChequesTerceiros = new ArrayList<CompensacaoChequeTerceiros>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String observacao;

	/**
	 * Cascading is declared through both the JPA cascade and Hibernate's own annotation; together
	 * they cascade every operation and delete a cheque dropped from the list. A cheque joins the
	 * group in the database only when its grupoCompensacao points here. FetchMode.SELECT with LAZY
	 * loads the list with its own query on first access rather than through a join with the group.
	 */
	@OneToMany(mappedBy = "grupoCompensacao", cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Compensacao Cheque Terceiros")
	public List<CompensacaoChequeTerceiros> getCompensacaoChequesTerceiros() {
		return compensacaoChequesTerceiros;
	}

	public void setCompensacaoChequesTerceiros(List<CompensacaoChequeTerceiros> compensacaoChequesTerceiros) {
		this.compensacaoChequesTerceiros = compensacaoChequesTerceiros;
	}

	/**
	 * Hibernate advances this value on each update and checks it in the where clause, so after a
	 * concurrent change to the same row the later update fails with a stale-state error.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Only the date part is stored, and the column must be set before the first flush.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data de Cadastro", field = "dataCadastro") })
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required company, fetched lazily, so reading it outside an open session can fail.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_COMPENSACAO_TERCEIROS_")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Null until persist takes the next value of GEN_GRUPO_COMPENSACAO_TERCEIROS.
	 */
	@Id
	@Column(name = "ID_GRUPO_COMPENSACAO_TERCEIROS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_COMPENSACAO_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoCompensacaoTerceiros)) {
			return false;
		} else if (this.getIdentificador() == null || ((GrupoCompensacaoTerceiros) other).getIdentificador() == null) {
			return super.equals(other);
		}
		GrupoCompensacaoTerceiros castOther = (GrupoCompensacaoTerceiros) other;
		// Both identifiers are set here, so two separately loaded instances with identifier 5 are
		// equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Not split like equals: every unsaved group hashes to the same value, 17 * 37 = 629 from
		// HashCodeBuilder's defaults with a null appended. That agrees with identity equality but
		// places all new groups in one hash bucket, and the value changes once an identifier is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Optional note, limited to 500 characters by the column.
	 */
	@Column(name = "OBSERVACAO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
