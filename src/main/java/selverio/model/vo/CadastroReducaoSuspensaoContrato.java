/*
 * Groups the per-collaborator CadastroReducaoColaborador entries of one Empresa in table
 * CADAST_REDUC_SUSPENS_CONTRA, together with tipoAdesao and qtadeDias, both defaulting to 0. The
 * parent controls its children's lifecycle through a cascading one-to-many, while each child holds
 * the foreign key. A Timestamp version column applies optimistic locking to the parent row.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
 * Cadastro Reducao Suspensao Contrato.
 */
@Entity
@Table(name = "CADAST_REDUC_SUSPENS_CONTRA")
@QueryClassFinder(name = "Cadastro Reducao Suspensao Contrato")
@DinamycReportClass(name = "Cadastro Reducao Suspensao Contrato")
public class CadastroReducaoSuspensaoContrato implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts as an empty list, so a new instance returns an empty list instead of null. A loaded
	 * instance holds the collection that Hibernate supplied.
	 */
	private List<CadastroReducaoColaborador> reducoes = new ArrayList<CadastroReducaoColaborador>();
	private Empresa empresa;
	private Short tipoAdesao = 0;
	private Integer qtadeDias = 0;

	@Id
	@Column(name = "ID_CADAST_REDUC_SUSPENS_CONTRA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADAST_REDUC_SUSPENS_CONTRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate stamps this column on each update and rejects the update of a stale copy.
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
	 * Cascade ALL saves, updates and deletes children together with this row. DELETE_ORPHAN
	 * deletes a child's row when the child is removed from this list. Because of mappedBy, each
	 * added child must also have its cadastroReducaoSuspensaoContrato set, since the child writes
	 * the link column.
	 */
	@OneToMany(mappedBy = "cadastroReducaoSuspensaoContrato", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Reducoes")
	public List<CadastroReducaoColaborador> getReducoes() {
		return reducoes;
	}

	/**
	 * On a loaded instance, change the existing list rather than passing in a new one. Hibernate
	 * tracks orphans through the collection it loaded and rejects a replaced delete-orphan
	 * collection at flush.
	 */
	public void setReducoes(List<CadastroReducaoColaborador> reducoes) {
		this.reducoes = reducoes;
	}

	/**
	 * LAZY means the Empresa is fetched on first access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_CADA_REDUC_SUSPE_CONT_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "TIPO_ADESAO")
	@DinamycReportMethods(name = "Tipo Adesao")
	public Short getTipoAdesao() {
		return tipoAdesao;
	}

	public void setTipoAdesao(Short tipoAdesao) {
		this.tipoAdesao = tipoAdesao;
	}

	@Column(name = "QTADE_DIAS")
	@DinamycReportMethods(name = "Qtade Dias")
	public Integer getQtadeDias() {
		return qtadeDias;
	}

	public void setQtadeDias(Integer qtadeDias) {
		this.qtadeDias = qtadeDias;
	}

	@Override
	public String toString() {
		// Id 4 prints "Cadastro Reducao Suspensao Contrato: 4".
		return identificador == null ? super.toString() : "Cadastro Reducao Suspensao Contrato: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroReducaoSuspensaoContrato)) {
			return false;
		}
		CadastroReducaoSuspensaoContrato castOther = (CadastroReducaoSuspensaoContrato) other;
		// If either side is unsaved, only the same object is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends on identificador alone and ignores the reducoes list, so loading the
	 * children never changes it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
