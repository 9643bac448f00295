/*
 * JPA entity that records a change to a product formula grade: the grade changed, the status it
 * had before, and the day of the change. A timestamp version guards concurrent updates. Equality,
 * hashing and toString follow the generated id.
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
 * Alteracao Formulacao Produto.
 */
@Entity
@Table(name = "ALTERACAO_FORMULAC_PRODUTO")
@QueryClassFinder(name = "Alteracao Formulacao Produto")
@DinamycReportClass(name = "Alteracao Formulacao Produto")
public class AlteracaoFormulacaoProduto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * statusAnterior starts at 0 rather than null for a record created in code, so an unset status
	 * saves as 0.
	 */
	private Short statusAnterior = 0;
	private GradeFormulaProduto gradeFormulaProduto;
	private Date dataModificacao;

	@Id
	@Column(name = "ID_ALTERACAO_FORMULAC_PRODUTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ALTERACAO_FORMULAC_PRODUTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this timestamp on each update and checks it there, so a save from a stale
	 * copy fails instead of overwriting.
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

	@Column(name = "STATUS_ANTERIOR")
	@DinamycReportMethods(name = "Status Anterior")
	public Short getStatusAnterior() {
		return statusAnterior;
	}

	public void setStatusAnterior(Short statusAnterior) {
		this.statusAnterior = statusAnterior;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeFormulaProduto.class)
	@JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
	@ForeignKey(name = "FK_ALT_FORM_PRO_GRA_FORMU_PRODU")
	@DinamycReportMethods(name = "Grade Formula Produto")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	/**
	 * TemporalType.DATE stores only the calendar day. For example, a change at 15:40 is saved as
	 * that day and loads back at midnight.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MODIFICACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataModificacao", name = "Data Modificacao") })
	@DinamycReportMethods(name = "Data Modificacao")
	public Date getDataModificacao() {
		return dataModificacao;
	}

	public void setDataModificacao(Date dataModificacao) {
		this.dataModificacao = dataModificacao;
	}

	@Override
	public String toString() {
		// Uses Object's default form until the entity has been saved and has an id.
		return identificador == null ? super.toString() : "Alteracao Formulacao Produto: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AlteracaoFormulacaoProduto)) {
			return false;
		}
		AlteracaoFormulacaoProduto castOther = (AlteracaoFormulacaoProduto) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// An unsaved side makes this compare by identity, so two new records with equal fields
			// are still different.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved records share one fixed hash, which changes once the sequence assigns an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
