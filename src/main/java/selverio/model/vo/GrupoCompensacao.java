/*
 * Maps a compensation group of CompensacaoCheque records belonging to one Empresa, with a
 * registration date and a version timestamp. The group drives the lifecycle of its cheques through
 * the cascade on getCompensacaoCheques, while each cheque's grupoCompensacao reference holds the
 * foreign key. The dataAtualizacao column serves as the optimistic lock, so concurrent edits of
 * the same group are detected on update. Equality and hashing rest on the generated identifier
 * alone.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@SuppressWarnings("serial")
@Table(name = "GRUPO_COMPENSACAO")
@QueryClassFinder(name = "Grupo Compensacao")
@DinamycReportClass(name = "Grupo Compensacao")
public class GrupoCompensacao implements Serializable {

	private Long identificador;

	/**
	 * Starts empty so cheques can be attached before the group's first save.
	 */
	private List<CompensacaoCheque> compensacaoCheques = new ArrayList<CompensacaoCheque>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	/**
	 * nullable = false describes the column; in memory the value is null until persist draws one
	 * from GEN_GRUPO_COMPENSACAO.
	 */
	@Id
	@Column(name = "ID_GRUPO_COMPENSACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_COMPENSACAO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
	@DinamycReportMethods(name = "Id. Grupo Compensacao")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cheques load only when the list is first read. Saving, updating or deleting the group
	 * cascades to every cheque in the list, and a cheque removed from it is deleted; a cheque is
	 * written as part of this group only when its own grupoCompensacao is set.
	 */
	@OneToMany(mappedBy = "grupoCompensacao", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Compensacao Cheques")
	public List<CompensacaoCheque> getCompensacaoCheques() {
		return compensacaoCheques;
	}

	public void setCompensacaoCheques(List<CompensacaoCheque> compensacaoCheques) {
		this.compensacaoCheques = compensacaoCheques;
	}

	/**
	 * TemporalType.DATE stores only the day, so any time of day in the Date is lost after a
	 * reload; because of nullable = false the date must be set before the first flush.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = @QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro"))
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets and advances this timestamp on each update and adds it to the update's where
	 * clause; if another transaction changed the row first, no row matches and the update fails
	 * with a stale-state error, so callers should leave the value to Hibernate.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The company is required by the column and loaded lazily, so reading it outside an open
	 * session can fail.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GRUPO_COMPENSACAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Returns "null" while the group is unsaved, because the identifier is still
	 * null.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GrupoCompensacao)) {
			return false;
		}
		GrupoCompensacao castOther = (GrupoCompensacao) other;
		// Two groups with null identifiers compare equal here, unlike GrupoCompensacaoTerceiros,
		// which falls back to reference identity in that case.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The value changes once the identifier is assigned on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
