/*
 * Maps one row of PRE_PROD_PREV_MANUTENCAO, which links a company, a colour-grade entry and a
 * pre-procedure to a planned quantity, to a JPA entity read and written through its getters.
 * Identity works in layers. Once either side has a generated id, equality compares ids. Without
 * ids, two rows that both have a grade are equal by product name, reached through gradeCor, and
 * otherwise only the same object is equal. The three associations are lazy, so toString and equals
 * can load the grade chain while a session is open.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRE_PROD_PREV_MANUTENCAO")
@QueryClassFinder(name = "Pre Produto Prev. Manutencao")
@DinamycReportClass(name = "Pre Produto Prev. Manutencao")
public class PreProdutoPrevManutencao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private GradeCor gradeCor;
	private Double qtdPrevista;
	private PreProcedimento preProcedimento;

	/**
	 * Starting qtdPrevista at 0.0 gives QTD_PREVISTA, a non-null column, a value even if
	 * setQtdPrevista is never called.
	 */
	public PreProdutoPrevManutencao() {
		qtdPrevista = 0.0;
	}

	/**
	 * The id stays null until the sequence assigns it at persist time, and that null is what sends
	 * equals down its fallback branches.
	 */
	@Id
	@Column(name = "ID_PRE_PROD_PREV_MANUTENCAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRE_PROD_PREV_MANUTENCAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date in DATA_CADASTRO, so any time of day on the
	 * Date is not stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * A lazy many-to-one may return an uninitialised proxy, and reading its fields needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRE_PROD_PREV_MANUT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "QTD_PREVISTA", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Qtd Prevista")
	public Double getQtdPrevista() {
		return qtdPrevista;
	}

	public void setQtdPrevista(Double qtdPrevista) {
		this.qtdPrevista = qtdPrevista;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_PROCEDIMENTO")
	@DinamycReportMethods(name = "Pre Procedimento")
	@ForeignKey(name = "FK_PRE_PROD_PREV_MANUT_PRE_PROC")
	public PreProcedimento getPreProcedimento() {
		return preProcedimento;
	}

	public void setPreProcedimento(PreProcedimento preProcedimento) {
		this.preProcedimento = preProcedimento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade de cor")
	@ForeignKey(name = "FK_PRE_PROD_PREV_MANUT_GG")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * Empty while gradeCor is null. Otherwise its produtoGrade and that produto's entry must be
	 * non-null. With a lazy gradeCor this may also trigger loading.
	 */
	@Override
	public String toString() {
		return gradeCor == null ? "" : gradeCor.getProdutoGrade().getProduto().getNome();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreProdutoPrevManutencao))
			return false;
		PreProdutoPrevManutencao castOther = (PreProdutoPrevManutencao) other;
		// Ids are compared whenever either side has one.
		if (castOther.getIdentificador() != null || this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.identificador, castOther.getIdentificador()).isEquals();
		}
		// Only when both sides have a grade does equals go on to toString, so its non-null chain
		// is needed only in that case; for example, if one side's grade is null, the result is
		// reference identity.
		if (this.getGradeCor() == null || castOther.getGradeCor() == null) {
			return this == castOther;
		}
		// Without either id, two instances are equal when their toString results match, which here
		// means the same product name. This inherits the toString precondition.
		return this.toString().equals(castOther.toString());
	}

	/**
	 * Only the id is hashed, so every id-less instance gets the same hash. Name-based equality
	 * above therefore never contradicts hashCode, but such instances all collide in hash
	 * collections.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
